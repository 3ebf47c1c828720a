/*
 * Lets the user pick a recipe group from a spinner and shows the matching recipes. onCreateView
 * wires the spinner to this fragment, and onActivityCreated places one RecipesFragment in the
 * container and keeps a reference to it. Each spinner selection then re-points that same fragment
 * at a GROUP source rather than creating a new one.
 */
package com.lanvivo.mjay.thestove.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.common.ContainerFragment;
import com.lanvivo.mjay.thestove.common.ContentFragment;
import com.lanvivo.mjay.thestove.content.RecipesFragment;
import com.lanvivo.mjay.thestove.enums.RecipeGroup;
import com.lanvivo.mjay.thestove.enums.RecipeSourceType;

public class SearchByCategoryContainerFragment extends ContainerFragment
        implements AdapterView.OnItemSelectedListener {

    private Spinner spinner;
    /**
     * Created once in onActivityCreated and reused by every spinner selection, which calls
     * setSource on it.
     */
    private RecipesFragment recipesFragment;

    @Override
    protected int getContainerId() {
        return R.id.search_by_category_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_by_category_container, container, false);

        spinner = (Spinner) v.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recipesFragment = new RecipesFragment();
        Bundle args = new Bundle();
        args.putString(ContentFragment.ARG_TITLE, getResources().getString(R.string.search));
        recipesFragment.setArguments(args);
        recipesFragment.setUpdated(true);
        showFragment(recipesFragment);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Spinner positions map in order: 0 to HIGH_CALORIE, 1 to LOW_CALORIE, 2 to PROTEIN; any
        // other position leaves group null and the current results untouched.
        RecipeGroup group = null;
        switch (position) {
            case 0 : group = RecipeGroup.HIGH_CALORIE; break;
            case 1 : group = RecipeGroup.LOW_CALORIE; break;
            case 2 : group = RecipeGroup.PROTEIN; break;
        }
        if (group != null)
            recipesFragment.setSource(RecipeSourceType.GROUP, 0, group.toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }
}
