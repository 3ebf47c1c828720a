package com.lanvivo.mjay.thestove.common;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.vk.sdk.VKSdk;

/**
 * Base activity with a Toolbar as its action bar, keyboard hiding and the VK sign-in check.
 */
public class CommonActionBarActivity extends ActionBarActivity {

    private Toolbar toolbar;

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Makes the toolbar the action bar and shows its Up arrow, answered on android.R.id.home.
     */
    public void setToolbar(Toolbar iToolbar) {
        toolbar = iToolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void hideKeyBoard() {
        View v = getCurrentFocus();
        if (v != null) {
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true when signed in to VK; otherwise starts the sign-in if iAuthorize is set and
     * returns false.
     */
    public boolean vkAuthorization(boolean iAuthorize) {
        boolean result = VKSdk.isLoggedIn();
        if (!result && iAuthorize) {
            VKSdk.authorize("wall");
        }
        return result;
    }
}
