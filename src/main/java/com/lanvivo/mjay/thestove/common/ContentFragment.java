/*
 * Base for fragments shown inside a ContainerFragment, holding a title and an "updated" flag that
 * drives data loading. onCreate reads the title and the auto-update setting from the arguments.
 * onStart asks the container to report its visibility, which reaches visibilityChanged and, when
 * the fragment is shown, updateData. onDestroy clears the flag, so a recreated fragment loads
 * again.
 */
package com.lanvivo.mjay.thestove.common;

import android.os.Bundle;

public class ContentFragment extends CustomFragment {

    public static final String ARG_TITLE = "title";
    public static final String ARG_AUTO_UPDATE = "auto_update";

    private String title = "";
    private boolean autoUpdate = false;
    private boolean updated = false;
    private ContainerFragment container = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String iTitle){
        this.title = iTitle;
        // Refreshing the action bar goes through the attached MainActivity, so the title can only
        // be set while the fragment has an activity.
        getMainActivity().updateActionBar();
    }

    public void updateData(){
        // The base version only marks the data as loaded.
        if(!this.isUpdated())
            this.updated = true;
    }

    public boolean containerIsVisible() {
        ContainerFragment container = this.getContainer();
        return (container != null && container.isVisible());
    }

    public void visibilityChanged(boolean hidden) {
        if(!hidden) {
            // When shown, data reloads every time if autoUpdate or updateCondition is true, and
            // otherwise only while not yet updated; with autoUpdate false and updated true nothing
            // happens.
            if (this.isAutoUpdate() || this.updateCondition()) updateData();
            else if (!this.isUpdated()) updateData();
        }
    }

    protected boolean updateCondition(){
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if(args != null)
        {
            // Bundle.getString returns null for a missing key, so the title can become null.
            this.setTitle(args.getString(ContentFragment.ARG_TITLE));
            this.setAutoUpdate(args.getBoolean(ContentFragment.ARG_AUTO_UPDATE,false));
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        ContainerFragment fragment = getContainer();
        if(fragment != null)
            fragment.contentFragmentStarted(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        updated = false;
    }


    protected void showFragment(ContentFragment iContentFragment){
        // Goes to the activity's active container, which is not necessarily the one stored in
        // container.
        getActiveContainer().showFragment(iContentFragment);
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean updateAfterCreate) {
        this.autoUpdate = updateAfterCreate;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean value)
    {
        updated = value;
    }

    public ContainerFragment getContainer() {
        return container;
    }

    public void setContainer(ContainerFragment container) {
        this.container = container;
    }
}
