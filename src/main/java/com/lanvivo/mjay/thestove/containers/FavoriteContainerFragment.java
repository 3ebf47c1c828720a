/*
 * Hosts the favorites tab: after the activity is created it builds one RecipesFragment whose
 * arguments bundle selects the FAVORITE source, turns on auto_update and carries the favorites
 * title, then passes it to showFragment.
 */
package com.lanvivo.mjay.thestove.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.common.ContainerFragment;
import com.lanvivo.mjay.thestove.common.ContentFragment;
import com.lanvivo.mjay.thestove.content.RecipesFragment;
import com.lanvivo.mjay.thestove.enums.RecipeSourceType;

public class FavoriteContainerFragment extends ContainerFragment {


    @Override
    protected int getContainerId() {
        return R.id.favorite_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecipesFragment fragment = new RecipesFragment();
        Bundle args = new Bundle();
        // The source travels as the enum's ordinal, so this int depends on the declaration
        // position of FAVORITE within RecipeSourceType and changes if the constants are reordered.
        args.putInt(RecipesFragment.ARG_SOURCE_TYPE, RecipeSourceType.FAVORITE.ordinal());
        args.putBoolean(ContentFragment.ARG_AUTO_UPDATE, true);
        args.putString(ContentFragment.ARG_TITLE, getResources().getString(R.string.title_favorite));
        fragment.setArguments(args);
        showFragment(fragment);

    }
}
