/*
 * Shows a single-choice list of sort fields and an ascending-order checkbox. Both are filled from
 * the sort settings held in TheStoveDataBase each time Show is called. Two switch statements
 * translate between a list position and a stored field name, so their cases must follow the order
 * of the recipe_sorting_values string array. Pressing the positive button writes back only the
 * settings that differ from the stored ones, and calls the listener only if at least one of them
 * changed.
 */
package com.lanvivo.mjay.thestove.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.TheStoveDataBase;

/**
 * The dialog and its views are built once in the constructor and reused for every Show; the
 * instance itself handles the dialog's button clicks.
 */
public class SortingRecipesDialog implements DialogInterface.OnClickListener{
    private AlertDialog dialog;
    /**
     * May be null; applying then only stores the settings without notifying anyone.
     */
    private OnSortingRecipesDialogApply callbacks;
    private ListView listView;
    private CheckBox checkBox;

    public SortingRecipesDialog(Context iContext, OnSortingRecipesDialogApply iCallbacks) {
        callbacks = iCallbacks;

        AlertDialog.Builder builder = new AlertDialog.Builder(iContext);
        @SuppressLint("InflateParams")
        View layout = LayoutInflater.from(iContext).inflate(R.layout.dialog_sorting_recipes, null);
        listView = layout.findViewById(R.id.listView);
        checkBox = layout.findViewById(R.id.checkbox);

        String[] items = iContext.getResources().getStringArray(R.array.recipe_sorting_values);
        // Each row gets a radio button, and row i must line up with the case numbers in
        // getItemPosition and getSelectedSortField.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(iContext,
                android.R.layout.simple_list_item_single_choice, items);

        listView.setAdapter(adapter);

        builder.setTitle("Сортировка");
        builder.setPositiveButton("Применить", this);
        builder.setView(layout);

        dialog = builder.create();
    }

    /**
     * Maps the stored sort field to a row: complexity 1, proteins 2, fats 3, carbs 4, kkal 5. Any
     * other name, the title field included, gives row 0. The stored name must be non-null, because
     * a switch on a String dereferences it.
     */
    private int getItemPosition() {
        int position = 0;
        String fieldName = TheStoveDataBase.getSortFieldName();
        switch (fieldName) {
            case TheStoveDataBase.TABLE_RECIPE.TFN_COMPLEXITY:
                position = 1;
                break;
            case TheStoveDataBase.TABLE_RECIPE.TFN_PROTEINS:
                position = 2;
                break;
            case TheStoveDataBase.TABLE_RECIPE.TFN_FATS:
                position = 3;
                break;
            case TheStoveDataBase.TABLE_RECIPE.TFN_CARBS:
                position = 4;
                break;
            case TheStoveDataBase.TABLE_RECIPE.TFN_KKAL:
                position = 5;
                break;
        }
        return position;
    }

    /**
     * Inverse of getItemPosition. The default label shares case 0, so any unexpected position,
     * such as -1 when no row is checked, falls back to the title field.
     */
    private String getSelectedSortField() {
        String fieldName;
        switch (listView.getCheckedItemPosition()) {
            default:
            case 0:
                fieldName = TheStoveDataBase.TABLE_RECIPE.TFN_TITLE;
                break;
            case 1:
                fieldName = TheStoveDataBase.TABLE_RECIPE.TFN_COMPLEXITY;
                break;
            case 2:
                fieldName = TheStoveDataBase.TABLE_RECIPE.TFN_PROTEINS;
                break;
            case 3:
                fieldName = TheStoveDataBase.TABLE_RECIPE.TFN_FATS;
                break;
            case 4:
                fieldName = TheStoveDataBase.TABLE_RECIPE.TFN_CARBS;
                break;
            case 5:
                fieldName = TheStoveDataBase.TABLE_RECIPE.TFN_KKAL;
                break;
        }
        return fieldName;
    }

    /**
     * Compares with SORT_TYPE_ASC, leading space included, so any other stored sort type counts as
     * descending.
     */
    private boolean getSortByAsc() {
        return TheStoveDataBase.getSortType().equals(TheStoveDataBase.SORT_TYPE_ASC);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the positive button is set on the builder; any other code just dismisses.
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                boolean sortingChanged = false;

                // поле сортировки
                String newSortFieldName = getSelectedSortField();
                // Stores the field only when it differs, so reselecting the current field does not
                // count as a change.
                if (!TheStoveDataBase.getSortFieldName().equals(newSortFieldName)) {
                    TheStoveDataBase.setSortFieldName(newSortFieldName);
                    sortingChanged = true;
                }

                // порядок сортировки
                if (checkBox.isChecked()) {
                    // A checked box means ascending. For example, if ascending is stored and the
                    // box is unchecked, DESC is stored and sortingChanged becomes true.
                    if (!getSortByAsc()) {
                        TheStoveDataBase.setSortType(TheStoveDataBase.SORT_TYPE_ASC);
                        sortingChanged = true;
                    }
                } else {
                    if (getSortByAsc()) {
                        TheStoveDataBase.setSortType(TheStoveDataBase.SORT_TYPE_DESC);
                        sortingChanged = true;
                    }
                }

                // Fires once per apply, even when both the field and the order changed.
                if(callbacks!= null && sortingChanged)
                    callbacks.OnSortingRecipesApply();

                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }

    /**
     * Resets the checkbox and the checked row from the stored settings, so choices left unapplied
     * last time do not carry over.
     */
    public void Show() {
        checkBox.setChecked(getSortByAsc());
        listView.setItemChecked(getItemPosition(), true);
        dialog.show();
    }

    /**
     * Invoked after an apply has changed the stored sort settings.
     */
    public interface OnSortingRecipesDialogApply {
        void OnSortingRecipesApply();
    }
}
