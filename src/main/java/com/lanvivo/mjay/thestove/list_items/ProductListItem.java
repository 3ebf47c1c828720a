/*
 * Holds one product row (id, title and a present flag) read from a database cursor, and turns a
 * whole cursor into a list of such items.
 */
package com.lanvivo.mjay.thestove.list_items;

import android.database.Cursor;

import com.lanvivo.mjay.thestove.Utils;

import java.util.ArrayList;

public class ProductListItem {
    private String name;
    private boolean present;
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isPresent() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    /**
     * Reads only the cursor's current row. A null cursor yields an item with id 0, a null name and
     * present false. The stored integer flag becomes a boolean through Utils.intToBool.
     */
    public static ProductListItem getItem(Cursor dataSet) {
        ProductListItem result = new ProductListItem();
        if(dataSet != null) {
            result.setId(dataSet.getInt(dataSet.getColumnIndex("_id")));
            result.setName(dataSet.getString(dataSet.getColumnIndex("title")));
            int check = dataSet.getInt(dataSet.getColumnIndex("present"));
            result.setPresent(Utils.intToBool(check));
        }
        return result;
    }

    /**
     * Advances with moveToNext from wherever the cursor stands, so a fresh cursor gives every row
     * while an already moved one skips earlier rows. The cursor is left past its last row and is
     * not closed. A null cursor gives an empty list.
     */
    public static ArrayList<ProductListItem> getList(Cursor dataSet) {
        ArrayList<ProductListItem> result = new ArrayList<>();
        if(dataSet != null) {
            while(dataSet.moveToNext()) {
                result.add(getItem(dataSet));
            }
        }
        return result;
    }
}
