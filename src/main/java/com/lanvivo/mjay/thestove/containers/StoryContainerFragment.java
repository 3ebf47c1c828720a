/*
 * Hosts the history tab: once the activity is created it builds a RecipesFragment whose arguments
 * select the STORY source, turn on auto_update and set the history title, and passes it to
 * showFragment.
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

public class StoryContainerFragment extends ContainerFragment {


    @Override
    protected int getContainerId() {
        return R.id.history_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_story_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecipesFragment fragment = new RecipesFragment();
        Bundle args = new Bundle();
        // Stored as the ordinal int, so reordering the RecipeSourceType constants changes which
        // source this value names.
        args.putInt(RecipesFragment.ARG_SOURCE_TYPE, RecipeSourceType.STORY.ordinal());
        args.putBoolean(ContentFragment.ARG_AUTO_UPDATE, true);
        args.putString(ContentFragment.ARG_TITLE, getResources().getString(R.string.title_history));
        fragment.setArguments(args);

        showFragment(fragment);
    }

}
