/*
 * Lets the user mark which products they have. onCreate loads all products into a ListView through
 * a ProductListAdapter. Each row tap flips that row's checkmark, copies the new state into the
 * list item and writes it to the database at once. Leaving by the home button or by back always
 * sets RESULT_OK, the signal ProductsPresentFragment checks before reloading its list.
 */
package com.lanvivo.mjay.thestove.content;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.TheStoveDataBase;
import com.lanvivo.mjay.thestove.adapters.ProductListAdapter;
import com.lanvivo.mjay.thestove.common.CommonActionBarActivity;
import com.lanvivo.mjay.thestove.list_items.ProductListItem;

import java.util.ArrayList;

public class ProductsCheckerActivity extends CommonActionBarActivity
        implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_checker);
        setToolbar((Toolbar)findViewById(R.id.toolbar));

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        TheStoveDataBase dbh = new TheStoveDataBase(this);
        Cursor dataSet = dbh.getProducts();
        ArrayList<ProductListItem> list = ProductListItem.getList(dataSet);
        ProductListAdapter adapter = new ProductListAdapter(this, list, ProductListAdapter.TYPE_CHECKED);
        dbh.close();

        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home :
                setResult(RESULT_OK);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller still receives
        // RESULT_OK on this path.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ProductListAdapter adapter = (ProductListAdapter) adapterView.getAdapter();
        ProductListItem item = adapter.getItem(i);
        CheckedTextView v = (CheckedTextView) view.findViewById(R.id.checked_text);

        // The checkmark is toggled on the row's view first, and its new value then drives both the
        // item and the stored flag, so the view, the item and the database agree after every tap.
        v.setChecked(!v.isChecked());
        item.setPresent(v.isChecked());

        TheStoveDataBase dbh = new TheStoveDataBase(this);
        dbh.setProductPresent(item.getId(), item.isPresent());
        dbh.close();
    }
}
