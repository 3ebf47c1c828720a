/*
 * Lists the subcategories of one catalog entry and opens their recipes. The parent id arrives in
 * the arguments under ARG_PARENT_ID and is kept in pid, which updateData uses to query the child
 * categories. Tapping a row builds a RecipesFragment with the CATEGORY source, the row's id as
 * source_int_param and its name as title.
 */
package com.lanvivo.mjay.thestove.content;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.lanvivo.mjay.thestove.TheStoveDataBase;
import com.lanvivo.mjay.thestove.adapters.CategoryListAdapter;
import com.lanvivo.mjay.thestove.common.ListContentFragment;
import com.lanvivo.mjay.thestove.enums.RecipeSourceType;
import com.lanvivo.mjay.thestove.list_items.CategoryListItem;

import java.util.ArrayList;

public class CategoryFragment extends ListContentFragment {
    public static final String ARG_PARENT_ID = "parent_id";
    /**
     * Parent category id for the query; it is 0 until onActivityCreated reads it, and also 0 when
     * the argument is missing, which is the same id CatalogFragment queries for the top level.
     */
    private int pid;

    @Override
    public void updateData() {
        super.updateData();

        TheStoveDataBase dbh = new TheStoveDataBase(getActivity());
        Cursor dataSet = dbh.getCategories(pid);
        ArrayList<CategoryListItem> list = CategoryListItem.getList(dataSet);
        dbh.close();
        CategoryListAdapter adapter = new CategoryListAdapter(getActivity(), list);
        getListView().setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pid = getArguments().getInt(ARG_PARENT_ID, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        CategoryListAdapter adapter = (CategoryListAdapter) adapterView.getAdapter();
        CategoryListItem item = adapter.getItem(i);

        RecipesFragment fragment = new RecipesFragment();
        Bundle args = new Bundle();
        args.putInt(RecipesFragment.ARG_SOURCE_TYPE, RecipeSourceType.CATEGORY.ordinal());
        args.putInt(RecipesFragment.ARG_SOURCE_INT_PARAM, item.getId());
        args.putString(ARG_TITLE, item.getName());
        fragment.setArguments(args);

        showFragment(fragment);
    }

}
