/*
 * Keeps a back stack, story, of content fragments that are shown one at a time in a container
 * view. showFragment removes the current top from the fragment manager, adds the new fragment,
 * links it back to this container and appends it. goToFragment, goToRoot, goToPrevFragment and
 * onBackPressed move back by showing an earlier entry again and trimming the list. The title and
 * breadcrumbs are read from the entries, and hide or show changes are passed on to the top entry.
 */
package com.lanvivo.mjay.thestove.common;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

abstract public class ContainerFragment extends CustomFragment{

    /**
     * The last element is the fragment on screen; the earlier ones are the path that led to it.
     */
    private ArrayList<ContentFragment> story = new ArrayList<ContentFragment>();

    protected abstract int getContainerId();

    public String getTitle(){
        ContentFragment fragment = getActiveFragment();
        if (fragment != null) return fragment.getTitle();
        return "";
    }

    public String getBreadCrumbs()
    {
        String result = "";
        String separator = "/";
        // Breadcrumbs cover every entry except the top: titles A, B, C give limit 2 and "A/B", and
        // a story of one or zero entries gives "".
        int limit = story.size() - 1;
        for(int i = 0;i < limit;i++)
        {
            result += story.get(i).getTitle();
            if(i < limit - 1)
                result += separator;
        }
        return result;
    }

    protected void showFragment(ContentFragment iContentFragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(story.size() > 0) ft.remove(story.get(story.size()-1));
        ft.add(getContainerId(), iContentFragment);
        ft.commit();
        iContentFragment.setContainer(this);
        story.add(iContentFragment);
    }

    public void goToFragment(int iStoryIndex){
        if(iStoryIndex < story.size()-1){
            // Re-show the target at the end of the story, then drop everything from its old position up to the previous top
            showFragment(story.get(iStoryIndex));
            // With story [A, B, C] and index 0, showFragment gives [A, B, C, A], and removing
            // indexes 2, 1 and 0 leaves [A]; an index at or past the top does nothing.
            for (int i = story.size() - 2; i >= iStoryIndex; i--) {
                story.remove(i);
            }
        }
    }

    private void goToPrevFragment(){
        if(haveStory())
            goToFragment(story.size() - 2);
    }

    public boolean haveStory(){
        return story.size() > 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ContentFragment fragment = getActiveFragment();
        // The change is forwarded only once the main activity reports it has started.
        if(fragment != null && getMainActivity().isStarted())
            fragment.visibilityChanged(hidden);
    }

    public boolean onBackPressed(){
        boolean check = haveStory();
        if(check) goToPrevFragment();
        // Returns true when the back press went to an earlier fragment, and false when there was
        // nowhere to go back to.
        return check;
    }

    protected ContentFragment getActiveFragment(){
        return story.size() > 0 ? story.get(story.size() - 1) : null;
    }

    public void contentFragmentStarted(ContentFragment fragment) {
        // Called from ContentFragment.onStart, so fragment that has just started gets the
        // container's current hidden state.
        fragment.visibilityChanged(isHidden());
    }

    public void goToRoot(){
        goToFragment(0);
    }
}
