/*
 * Shows the top level of the recipe catalog as a list and opens a CategoryFragment for the tapped
 * entry. updateData reads the categories for parent id 0 from the database into list items, closes
 * the database and installs a fresh CategoryListAdapter. A tap passes the entry's id and name on
 * as the child's parent_id and title.
 */
package com.lanvivo.mjay.thestove.content;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvivo.mjay.thestove.TheStoveDataBase;
import com.lanvivo.mjay.thestove.adapters.CategoryListAdapter;
import com.lanvivo.mjay.thestove.common.ListContentFragment;
import com.lanvivo.mjay.thestove.list_items.CategoryListItem;

import java.util.ArrayList;

public class CatalogFragment extends ListContentFragment  {

    @Override
    public void updateData() {
        super.updateData();

        TheStoveDataBase dbh = new TheStoveDataBase(getActivity());
        Cursor dataSet = dbh.getCategories(0);
        ArrayList<CategoryListItem> list = CategoryListItem.getList(dataSet);
        // The database is closed only after getList has consumed the cursor, since the cursor
        // reads through that open connection.
        dbh.close();
        CategoryListAdapter adapter = new CategoryListAdapter(getActivity(), list);
        getListView().setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        CategoryListAdapter adapter = (CategoryListAdapter) adapterView.getAdapter();
        CategoryListItem item = adapter.getItem(i);

        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt(CategoryFragment.ARG_PARENT_ID, item.getId());
        args.putString(ARG_TITLE, item.getName());
        fragment.setArguments(args);

        showFragment(fragment);
    }

}
