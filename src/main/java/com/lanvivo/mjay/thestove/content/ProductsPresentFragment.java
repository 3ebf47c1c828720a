/*
 * Shows the products marked as present and starts a recipe search by them. updateData loads the
 * present products from the database into a ProductListAdapter. The toolbar menu can reset that
 * list through a confirmation dialog built once in onActivityCreated, open ProductsCheckerActivity
 * to edit it, or call showRecipes. showRecipes turns the listed product ids into an INGREDIENTS
 * RecipesFragment, and the list reloads when the editor returns RESULT_OK or a reset is confirmed.
 */
package com.lanvivo.mjay.thestove.content;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.TheStoveDataBase;
import com.lanvivo.mjay.thestove.adapters.ProductListAdapter;
import com.lanvivo.mjay.thestove.common.ListContentFragment;
import com.lanvivo.mjay.thestove.enums.RecipeSourceType;
import com.lanvivo.mjay.thestove.list_items.ProductListItem;

import java.util.ArrayList;

public class ProductsPresentFragment extends ListContentFragment implements DialogInterface.OnClickListener {

    /**
     * Built once and reused for each reset request; this fragment answers both of its buttons
     * through onClick.
     */
    private AlertDialog resetDialog;

    @Override
    public void updateData() {
        super.updateData();

        TheStoveDataBase dbh = new TheStoveDataBase(getActivity());
        Cursor dataSet = dbh.getPresentProducts();
        ArrayList<ProductListItem> list = ProductListItem.getList(dataSet);
        dbh.close();
        ProductListAdapter adapter = new ProductListAdapter(getActivity(), list, ProductListAdapter.TYPE_SIMPLE);
        getListView().setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.list_reset));
        builder.setMessage(getResources().getString(R.string.present_product_list_reset_message));
        builder.setPositiveButton(getResources().getString(R.string.reset), this);
        builder.setNegativeButton(getResources().getString(R.string.cancel), this);

        resetDialog = builder.create();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is added only when navigation is closed and containerIsVisible is true, so the
        // reset, search and edit actions stay off the toolbar otherwise.
        if (!getMainActivity().isNavigationOpen() && containerIsVisible())
            inflater.inflate(R.menu.products_present, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        int id = item.getItemId();

        if (id == R.id.action_reset) {
            resetDialog.show();
        } else if (id == R.id.action_search) {
            showRecipes();
        } else if (id == R.id.action_edit) {
            Intent intent = new Intent(getActivity(), ProductsCheckerActivity.class);
            // Request code 0 is not checked on return; onActivityResult reloads for any RESULT_OK.
            startActivityForResult(intent, 0);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            TheStoveDataBase dbh = new TheStoveDataBase(getActivity());
            // Resets the stored present flags, then calls updateData so the list shows the reset
            // state at once.
            dbh.resetPresentProducts();
            dbh.close();
            updateData();
            Toast.makeText(getActivity(), "Список сброшен", Toast.LENGTH_SHORT).show();
        } else {
            dialogInterface.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor always returns RESULT_OK when left by home or back, so every visit reloads
        // the list with the saved changes.
        if (resultCode == Activity.RESULT_OK)
            updateData();
    }

    public void showRecipes() {
        ListView listView = getListView();
        ListAdapter adapter = listView.getAdapter();

        // A missing adapter or an empty list means there are no products to search by, so only a
        // toast is shown.
        if (adapter != null && !adapter.isEmpty()) {
            RecipesFragment fragment = new RecipesFragment();
            Bundle args = new Bundle();
            args.putInt(RecipesFragment.ARG_SOURCE_TYPE, RecipeSourceType.INGREDIENTS.ordinal());
            args.putIntArray(RecipesFragment.ARG_SOURCE_INT_ARRAY_PARAM, getIngredientsIds());
            args.putString(ARG_TITLE, getResources().getString(R.string.result));
            fragment.setArguments(args);
            showFragment(fragment);
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.no_products),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies each row's product id in list order; for example, rows with ids 5, 9 and 12 give {5,
     * 9, 12}. It reads the adapter installed by updateData, and showRecipes calls it only after
     * its non-empty check.
     */
    public int[] getIngredientsIds() {
        ProductListAdapter adapter = (ProductListAdapter) getListView().getAdapter();
        int[] result = new int[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            result[i] = adapter.getItem(i).getId();
        }
        return result;
    }

}
