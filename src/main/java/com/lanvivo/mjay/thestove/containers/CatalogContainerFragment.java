/*
 * Hosts the catalog tab: it inflates its own layout, names the view that holds child content, and
 * once the activity exists hands a CatalogFragment titled from the catalog string resource to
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
import com.lanvivo.mjay.thestove.content.CatalogFragment;

public class CatalogContainerFragment extends ContainerFragment {

    @Override
    protected int getContainerId() {
        return R.id.catalog_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_container, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super.onActivityCreated, so whatever the base class prepares there is in
        // place before showFragment receives the child.
        CatalogFragment fragment = new CatalogFragment();
        Bundle args = new Bundle();
        args.putString(ContentFragment.ARG_TITLE, getResources().getString(R.string.title_catalog));
        fragment.setArguments(args);
        showFragment(fragment);
    }
}
