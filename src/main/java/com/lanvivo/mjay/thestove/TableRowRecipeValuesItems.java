/*
 * Inflates two table rows, one holding a product title and one holding four nutrient cells, and
 * keeps their text views so callers can set text without looking the views up again. The rows are
 * inflated with no parent and are not attached, so the caller must add both rows to a table.
 */
package com.lanvivo.mjay.thestove;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TableRow;
import android.widget.TextView;

public class TableRowRecipeValuesItems {
    private TableRow tableRowTitle;
    private TableRow tableRowValues;
    private TextView tvTitle;
    private TextView tvProteins;
    private TextView tvFats;
    private TextView tvCarbs;
    private TextView tvKkal;

    /**
     * The inflater comes from the given context; if a layout lacks one of these ids, findViewById
     * returns null and that getter returns null.
     */
    public TableRowRecipeValuesItems(Context context) {
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tableRowTitle = (TableRow) inf.inflate(R.layout.table_row_recipe_product, null, false);
        tableRowValues = (TableRow) inf.inflate(R.layout.table_row_recipe_product_values, null, false);
        tvTitle = (TextView) tableRowTitle.findViewById(R.id.textProductName);
        tvProteins = (TextView) tableRowValues.findViewById(R.id.textProteins);
        tvFats = (TextView) tableRowValues.findViewById(R.id.textFats);
        tvCarbs = (TextView) tableRowValues.findViewById(R.id.textCarbs);
        tvKkal = (TextView) tableRowValues.findViewById(R.id.textKkal);
    }

    public TableRow getTableRowTitle() {
        return tableRowTitle;
    }

    public TableRow getTableRowValues() {
        return tableRowValues;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvProteins() {
        return tvProteins;
    }

    public TextView getTvFats() {
        return tvFats;
    }

    public TextView getTvCarbs() {
        return tvCarbs;
    }

    public TextView getTvKkal() {
        return tvKkal;
    }
}
