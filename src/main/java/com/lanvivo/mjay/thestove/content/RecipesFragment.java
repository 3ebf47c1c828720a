/*
 * Lists recipes from one source, which is category, history, favorites, name search, group or
 * ingredient search, chosen by fragment arguments or setSource. updateData clears the list,
 * snapshots the sort order and starts LoadData. LoadData shows a spinner, queries the database on
 * a background thread, holds for at least 700 ms, and sets the adapter on the UI thread. Tapping a
 * recipe opens RecipeActivity with its id and the source ordinal. The sorting dialog reloads the
 * list on apply, and the sorting item is hidden for the STORY source.
 */
package com.lanvivo.mjay.thestove.content;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanvivo.mjay.thestove.AdSupport;
import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.TheStoveDataBase;
import com.lanvivo.mjay.thestove.adapters.RecipeListAdapter;
import com.lanvivo.mjay.thestove.common.ListContentFragment;
import com.lanvivo.mjay.thestove.dialogs.SortingRecipesDialog;
import com.lanvivo.mjay.thestove.enums.RecipeGroup;
import com.lanvivo.mjay.thestove.enums.RecipeSourceType;
import com.lanvivo.mjay.thestove.list_items.RecipeListItem;

import java.util.ArrayList;

public class RecipesFragment extends ListContentFragment
        implements SortingRecipesDialog.OnSortingRecipesDialogApply {

    /**
     * Argument keys; the type is stored as a RecipeSourceType ordinal.
     */
    public static final String ARG_SOURCE_TYPE = "source_type";
    public static final String ARG_SOURCE_INT_PARAM = "source_int_param";
    public static final String ARG_SOURCE_INT_ARRAY_PARAM = "source_int_array_param";
    public static final String ARG_SOURCE_STR_PARAM = "source_str_param";

    /**
     * Defaults used when no arguments are supplied.
     */
    private RecipeSourceType sourceType = RecipeSourceType.CATEGORY;
    private int sourceIParam = -1;
    private int[] sourceIArrayParam = null;
    private String sourceSParam = "";
    /**
     * Sort order text in effect at the last load, compared in updateCondition.
     */
    private String recipesOrderText = "";

    private SortingRecipesDialog sortingRecipesDialog = null;

    private AdSupport adSupport;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recipesOrderText = TheStoveDataBase.getRecipesOrderText();

        adSupport = new AdSupport(getActivity());
    }

    @Override
    public void updateData() {
        super.updateData();

        clear();
        // Refreshing the snapshot before loading makes updateCondition compare against the order
        // this load uses.
        recipesOrderText = TheStoveDataBase.getRecipesOrderText();
        new LoadData().execute();
    }

    /**
     * Leaves the int array parameter unchanged and reloads right away.
     */
    public void setSource(RecipeSourceType iType, int iIParam, String iSParam) {
        sourceType = iType;
        sourceIParam = iIParam;
        sourceSParam = iSParam;
        updateData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            int sourceTypeOrdinal = args.getInt(ARG_SOURCE_TYPE, RecipeSourceType.CATEGORY.ordinal());
            sourceType = RecipeSourceType.valueOf(sourceTypeOrdinal);
            sourceIParam = args.getInt(ARG_SOURCE_INT_PARAM, -1);
            sourceIArrayParam = args.getIntArray(ARG_SOURCE_INT_ARRAY_PARAM);
            // Bundle.getString returns null for an absent key, which replaces the empty-string
            // default.
            sourceSParam = args.getString(ARG_SOURCE_STR_PARAM);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adSupport.resume();
    }

    @Override
    public void onPause() {
        adSupport.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adSupport.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RecipeListAdapter adapter = (RecipeListAdapter) adapterView.getAdapter();
        Object o = adapter.getItem(position);
        // Only RecipeListItem entries open a recipe, and other adapter entries are ignored.
        if (o instanceof RecipeListItem) {
            RecipeListItem item = (RecipeListItem) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), RecipeActivity.class);
            intent.putExtra(RecipeActivity.ARG_RECIPE_ID, item.getId());
            // The source ordinal lets RecipeActivity skip saving to history when opened from the
            // STORY list.
            intent.putExtra(RecipeActivity.ARG_RECIPE_SOURCE, sourceType.ordinal());
            startActivity(intent);
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    public SortingRecipesDialog getSortingRecipesDialog() {
        if (sortingRecipesDialog == null) {
            sortingRecipesDialog = new SortingRecipesDialog(getActivity(), this);
        }
        return sortingRecipesDialog;
    }

    public void ShowSortingRecipesDialog() {
        getSortingRecipesDialog().Show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated only when the navigation drawer is closed and this container is
        // visible, but super is called in every case.
        if (!getMainActivity().isNavigationOpen() && containerIsVisible()) {
            inflater.inflate(R.menu.recipes, menu);

            if (sourceType.equals(RecipeSourceType.STORY)) {
                menu.findItem(R.id.action_sorting).setVisible(false);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case R.id.action_sorting:
                if (containerIsVisible()) {
                    ShowSortingRecipesDialog();
                    res = true;
                } else {
                    // When the container is hidden, the event goes to the superclass instead.
                    res = super.onOptionsItemSelected(item);
                }
                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    @Override
    public void OnSortingRecipesApply() {
        updateData();
    }

    @Override
    protected boolean updateCondition() {
        return !recipesOrderText.equals(TheStoveDataBase.getRecipesOrderText())
                && !(getListView().getAdapter() == null || getListView().getAdapter().isEmpty());
    }

    /**
     * onPreExecute shows the spinner on the UI thread, doInBackground queries and builds the
     * adapter, and onPostExecute installs it and hides the spinner.
     */
    class LoadData extends AsyncTask<Void, Void, RecipeListAdapter> {
        /**
         * Milliseconds.
         */
        private final int MIN_LOADING_TIME = 700;

        private ProgressDialog progressDialog = null;

        @Override
        protected RecipeListAdapter doInBackground(Void... params) {
            long startTime = System.currentTimeMillis();

            TheStoveDataBase dbh = new TheStoveDataBase(getActivity());
            Cursor dataSet = null;
            // CATEGORY uses the int parameter, NAME and GROUP use the string, and INGREDIENTS
            // fetches every recipe.
            switch (sourceType) {
                case CATEGORY:
                    dataSet = dbh.getRecipesByCategory(sourceIParam);
                    break;
                case STORY:
                    dataSet = dbh.getRecipesByStory();
                    break;
                case FAVORITE:
                    dataSet = dbh.getFavoriteRecipes();
                    break;
                case NAME:
                    dataSet = dbh.getRecipesByName(sourceSParam);
                    break;
                case GROUP:
                    RecipeGroup rg = RecipeGroup.valueOf(sourceSParam);
                    dataSet = dbh.getRecipesByGroup(rg);
                    break;
                case INGREDIENTS:
                    dataSet = dbh.getRecipes();
                    break;
            }
            ArrayList<Object> list;
            // Ingredient search filters the full recipe cursor against the int array parameter.
            if (sourceType.equals(RecipeSourceType.INGREDIENTS))
                //searching recipes by ingredients
                list = RecipeListItem.getListByIngredients(dataSet, sourceIArrayParam);
            else
                //other: returns a full list of items obtained from the cursor
                list = RecipeListItem.getList(dataSet);
            dbh.close();

            RecipeListAdapter adapter = new RecipeListAdapter(getActivity(), adSupport, list);

            long finishTime = System.currentTimeMillis();
            long loadingTime = finishTime - startTime;
            // Example: a load taking 250 ms sleeps 450 ms more, so the spinner stays up for at
            // least 700 ms.
            if (loadingTime < MIN_LOADING_TIME) {
                try {
                    Thread.sleep(MIN_LOADING_TIME - loadingTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return adapter;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setLoadingState(true);
        }

        @Override
        protected void onPostExecute(RecipeListAdapter result) {
            super.onPostExecute(result);
            getListView().setAdapter(result);

            setLoadingState(false);

            // An empty result shows a short toast.
            if (result.isEmpty())
                Toast.makeText(getActivity(), "Данные не найдены", Toast.LENGTH_SHORT).show();
        }

        /**
         * The dialog is created once per task, is not cancelable, and hiding it before it exists
         * does nothing.
         */
        public void setLoadingState(boolean iShow) {
            if (iShow) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("Обработка...");
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    }


}
