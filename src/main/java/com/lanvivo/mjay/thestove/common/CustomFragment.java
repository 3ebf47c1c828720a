/*
 * Shared base for the app's fragments, with shortcuts that reach the host activity. The host is
 * cast to MainActivity, or to ActionBarActivity for the action bar, so the casts throw if another
 * activity hosts it; the fragment-manager shortcut needs an attached activity.
 */
package com.lanvivo.mjay.thestove.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.lanvivo.mjay.thestove.MainActivity;

public class CustomFragment extends Fragment {

    protected MainActivity getMainActivity()
    {
        return (MainActivity) getActivity();
    }

    protected ContainerFragment getActiveContainer(){
        return getMainActivity().getActiveContainer();
    }

    protected FragmentManager getSupportFragmentManager() {
        return getActivity().getSupportFragmentManager();
    }

    protected ActionBar getActionBar(){
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves menu item handling to the activity and other fragments.
        return false;
    }

    public void hideKeyBoard(){
        getMainActivity().hideKeyBoard();
    }
}
