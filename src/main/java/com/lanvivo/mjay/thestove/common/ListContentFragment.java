package com.lanvivo.mjay.thestove.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvivo.mjay.thestove.R;

/**
 * A content fragment whose view is a list; the fragment answers the list's item clicks.
 */
public class ListContentFragment extends ContentFragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        return v;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Empties the list by taking its adapter away.
     */
    public void clear() {
        listView.setAdapter(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
