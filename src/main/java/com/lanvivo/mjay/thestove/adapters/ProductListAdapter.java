/*
 * Shows product names in one of two modes fixed at construction: TYPE_SIMPLE rows with a plain
 * text view, or TYPE_CHECKED rows whose check mark follows the product's isPresent value. The mode
 * decides the layout that is inflated, which holder field is filled and read, and whether rows are
 * enabled.
 */
package com.lanvivo.mjay.thestove.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.list_items.ProductListItem;

import java.util.ArrayList;

public class ProductListAdapter extends ArrayAdapter<ProductListItem> {

    /**
     * Replaced by the constructor; a value other than the two constants behaves like TYPE_SIMPLE
     * in getView and leaves rows disabled.
     */
    private int itemType = TYPE_SIMPLE;

    public ProductListAdapter(Context context, ArrayList<ProductListItem> iProductListItems, int iItemType) {
        // Resource 0 is passed because getView inflates its own layouts and never uses the
        // ArrayAdapter default.
        super(context, 0, iProductListItems);
        itemType = iItemType;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only rows in checked mode can be selected; every row in simple mode is disabled.
        return this.itemType == TYPE_CHECKED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductListItem item = this.getItem(position);
        ViewHolder holder;
        // Each row looks up its views once, when it is inflated, and keeps them in the tag. Since
        // the mode never changes, a recycled view always holds the field that this mode reads.
        if(convertView == null) {
            holder = new ViewHolder();
            if(this.itemType == TYPE_CHECKED)
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_product_checking, parent, false);
                holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checked_text);
            }
            else
            {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_product, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
            }
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        if(this.itemType == TYPE_CHECKED){
                holder.checkedTextView.setText(item.getName());
                holder.checkedTextView.setChecked(item.isPresent());
        }
        else{
           holder.textView.setText(item.getName());
        }
        return convertView;
    }

    public static final int TYPE_SIMPLE = 0;
    public static final int TYPE_CHECKED = 1;

    static class ViewHolder{
        public TextView textView = null;
        public CheckedTextView checkedTextView = null;
    }
}
