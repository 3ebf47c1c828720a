/*
 * Builds the navigation drawer list from an XML resource and shows it as section headers and
 * items. The constructor passes the list from getListItem to ArrayAdapter; that method turns each
 * "item" tag into a type-1 entry and each "section" tag into a type-0 entry through createItem.
 * getView picks the section or item layout by that type and writes the entry's name into the row's
 * text view, while getViewTypeCount and getItemViewType keep recycled rows within one layout.
 */
package com.lanvivo.mjay.thestove.adapters;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.list_items.NavigationDrawerItem;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NavigationDrawerAdapter extends ArrayAdapter<NavigationDrawerItem> {

    public NavigationDrawerAdapter(Context context) throws XmlPullParserException, IOException {
        super(context, R.layout.item_navigation_drawer, getListItem(context));
    }

    /**
     * Only the "name" and "id" attributes are read and other attributes are ignored; an absent
     * attribute leaves the item's default, and a non-numeric id makes Integer.parseInt throw
     * NumberFormatException.
     */
    protected static NavigationDrawerItem createItem(int iType, XmlPullParser parser){
        NavigationDrawerItem item = new NavigationDrawerItem();
        item.setType(iType);
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            if(parser.getAttributeName(i).equals("name")) item.setName(parser.getAttributeValue(i));
            if(parser.getAttributeName(i).equals("id")) item.setId(Integer.parseInt(parser.getAttributeValue(i)));
        }
        return  item;
    }

    // Item types: 0 = section, 1 = item
    protected static ArrayList<NavigationDrawerItem> getListItem(Context context) throws XmlPullParserException, IOException {
            XmlResourceParser parser = context.getResources().getXml(R.xml.items_navigation_drawer);
            ArrayList<NavigationDrawerItem> result = new ArrayList<NavigationDrawerItem>();
            // Starts at the parser's current event and calls next at the end of each pass, so each
            // event is visited once; end tags, text and other tag names add nothing, and entries
            // keep their order in the XML.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch(parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        if(parser.getName().equals("item")) result.add(createItem(1,parser));
                        else if(parser.getName().equals("section")) result.add(createItem(0,parser));
                        break;
                }
                parser.next();
            }
            parser.close();
            return result;

    }

    // The list recycles a row only into a row of the same type, so each keeps its own layout.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored by createItem, 0 or 1, is used directly as the view type, so it must
        // stay below the count of 2.
        return getItem(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationDrawerItem item = this.getItem(position);
        // A view is inflated only when nothing is recycled; a reused convertView is of the same
        // type and gets this item's text below.
        if(convertView == null){
            switch (item.getType()){
                case 0:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.section_navigation_drawer, parent, false);
                break;
                case 1:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_navigation_drawer, parent, false);
                break;
            }
        }

        assert convertView != null;
        // Both layouts must contain a TextView with id text, since the same lookup serves sections
        // and items.
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(item.getName());

        // Only section text views are made clickable, so a tap on a header is taken by the text
        // view instead of reaching the list as a row click.
        text.setClickable(item.getType() == 0);

        return convertView;
    }
}
