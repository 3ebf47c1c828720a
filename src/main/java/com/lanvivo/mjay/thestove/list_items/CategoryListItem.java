/*
 * Holds one category's id and name and builds these items from a database cursor. getItem reads
 * the "_id" and "title" columns of the cursor's current row. getList walks the cursor forward from
 * its current position and returns an empty list for a null cursor.
 */
package com.lanvivo.mjay.thestove.list_items;

import android.database.Cursor;

import java.util.ArrayList;

public class CategoryListItem {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static CategoryListItem getItem(Cursor dataSet) {
        CategoryListItem result = new CategoryListItem();
        result.setId(dataSet.getInt(dataSet.getColumnIndex("_id")));
        result.setName(dataSet.getString(dataSet.getColumnIndex("title")));
        return result;
    }

    public static ArrayList<CategoryListItem> getList(Cursor dataSet) {
        ArrayList<CategoryListItem> result = new ArrayList<>();
        if (dataSet != null) {
            // moveToNext starts at the row after the current one, so a cursor already moved onto a
            // row loses that row.
            while (dataSet.moveToNext()) {
                result.add(getItem(dataSet));
            }
        }
        return result;
    }
}
