/*
 * Shows the sorting dialog on a bare activity and checks how it maps to the static sort in
 * TheStoveDataBase. List position 0 is title, 3 is fats and 5 is kcal, and a checked box means
 * ascending. The callback counts in applied how often a change was applied.
 */
package com.lanvivo.mjay.thestove.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.TheStoveDataBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SortingRecipesDialogTest {
    /**
     * Counts callback calls; each test gets a new instance, so it starts at 0.
     */
    private int applied;
    private final SortingRecipesDialog sorting = new SortingRecipesDialog(
            Robolectric.buildActivity(Activity.class).setup().get(), () -> applied++);

    @After
    public void restoreSort() {
        TheStoveDataBase.setSortFieldName("title");
        TheStoveDataBase.setSortType(" ASC");
    }

    private AlertDialog show() {
        sorting.Show();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void apply(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showChecksCurrentFieldAndOrder() {
        AlertDialog dialog = show();
        // The default title ascending shows as position 0 with the box checked.
        assertEquals(0, ((ListView) dialog.findViewById(R.id.listView)).getCheckedItemPosition());
        assertTrue(((CheckBox) dialog.findViewById(R.id.checkbox)).isChecked());
        TheStoveDataBase.setSortFieldName("fats");
        TheStoveDataBase.setSortType(" DESC");
        // Showing again picks up the changed static sort, so the dialog reads the current setting
        // each time it opens.
        dialog = show();
        assertEquals(3, ((ListView) dialog.findViewById(R.id.listView)).getCheckedItemPosition());
        assertFalse(((CheckBox) dialog.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void applySetsSortAndCallsBackOnlyOnChange() {
        // Applying position 5 with the box unchecked stores "kkal" and " DESC" and calls back
        // once.
        AlertDialog dialog = show();
        ((ListView) dialog.findViewById(R.id.listView)).setItemChecked(5, true);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(false);
        apply(dialog);
        assertEquals("kkal", TheStoveDataBase.getSortFieldName());
        assertEquals(" DESC", TheStoveDataBase.getSortType());
        assertEquals(1, applied);
        // Applying without changes leaves the count at 1.
        apply(show());
        assertEquals(1, applied);
        dialog = show();
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // A change of order alone counts as a change and calls back.
        apply(dialog);
        assertEquals(" ASC", TheStoveDataBase.getSortType());
        assertEquals("kkal", TheStoveDataBase.getSortFieldName());
        assertEquals(2, applied);
    }
}
