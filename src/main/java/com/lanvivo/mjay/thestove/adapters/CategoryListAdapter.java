/*
 * Turns a list of category items into list rows. It inflates the category row layout only when no
 * recycled view is given, then sets that row's text view to the item's name.
 */
package com.lanvivo.mjay.thestove.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.list_items.CategoryListItem;

import java.util.ArrayList;

/**
 * Shows each category as a row with its name.
 */
public class CategoryListAdapter extends ArrayAdapter<CategoryListItem> {

    public CategoryListAdapter(Context context, ArrayList<CategoryListItem> iCategoryListItems) {
        super(context, R.layout.list_item_category, iCategoryListItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only its text is replaced, so any field a row
        // shows must be set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_category, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        textView.setText(getItem(position).getName());
        return convertView;
    }
}
