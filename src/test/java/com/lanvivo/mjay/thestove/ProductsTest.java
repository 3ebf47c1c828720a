/*
 * Robolectric tests of the products section, opened with drawer key 4. They edit the products at
 * hand on a separate checker screen and reset the list through a confirmation dialog. They also
 * search recipes by the products at hand, with results ordered by how many ingredients each recipe
 * misses.
 */
package com.lanvivo.mjay.thestove;

import static com.lanvivo.mjay.thestove.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivo.mjay.thestove.content.ProductsCheckerActivity;
import com.lanvivo.mjay.thestove.list_items.ProductListItem;
import com.lanvivo.mjay.thestove.list_items.RecipeListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private static String name(ListAdapter adapter, int position) {
        // Throws ClassCastException if the row holds an item of another type.
        return ((ProductListItem) adapter.getItem(position)).getName();
    }

    @Test
    public void productsAtHandAreEditedAndReset() {
        MainActivity activity = startMain();
        openSection(activity, 4);
        ListAdapter present = shownList(activity).getAdapter();
        assertEquals(4, present.getCount());
        assertEquals("Картофель", name(present, 0));

        shadowOf(activity).clickMenuItem(R.id.action_edit);
        // The edit menu starts the checker, whose recorded intent is then run by hand through an
        // ActivityController.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        ActivityController<ProductsCheckerActivity> checker =
                Robolectric.buildActivity(ProductsCheckerActivity.class, edit).setup();
        ListView all = (ListView) checker.get().findViewById(R.id.listView);
        assertEquals("Вода", name(all.getAdapter(), 1));
        // Row 1 is tapped once and row 3 twice, so the two taps on row 3 cancel out and only
        // "Вода" changes, raising the list from 4 to 5.
        tap(all, 1);
        tap(all, 3);
        tap(all, 3);
        assertTrue(((ProductListItem) all.getAdapter().getItem(1)).isPresent());
        // Back from the checker sets RESULT_OK. The result is then handed to the main activity by
        // hand, and the list is reread after idling.
        checker.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(checker.get()).getResultCode());
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        idle();
        present = shownList(activity).getAdapter();
        assertEquals(5, present.getCount());
        assertEquals("Вода", name(present, 0));

        // Reset first asks for confirmation, and the positive button empties the list and shows a
        // toast.
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Сброс списка", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shownList(activity).getAdapter().isEmpty());
        assertEquals("Список сброшен", ShadowToast.getTextOfLatestToast());

        // Searching with an empty list only shows a toast and leaves the section's title as it
        // was.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals("Список продуктов в наличии пуст", ShadowToast.getTextOfLatestToast());
        assertEquals("Поиск", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void searchByProductsListsRecipesFewestMissingFirst() {
        MainActivity activity = startMain();
        openSection(activity, 4);
        shownList(activity);
        // The search button loads results in the background, so the test waits until the first row
        // is a recipe.
        activity.findViewById(R.id.imageSearch).performClick();
        idle();
        waitUntil(() -> shownList(activity).getAdapter().getItem(0) instanceof RecipeListItem);
        ListView list = shownList(activity);
        ListAdapter adapter = list.getAdapter();
        assertEquals("Результат", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.panel_title).getVisibility());
        assertEquals(18, adapter.getCount());
        RecipeListItem first = (RecipeListItem) adapter.getItem(0);
        assertEquals(12, first.getId());
        int missing = 0;
        // The missing counts never decrease down the list, so recipe 12 misses the fewest of the
        // 18.
        for (int i = 0; i < adapter.getCount(); i++) {
            RecipeListItem item = (RecipeListItem) adapter.getItem(i);
            assertTrue(item.getMissingIngredientsIds().size() >= missing);
            missing = item.getMissingIngredientsIds().size();
        }
        View row = adapter.getView(0, null, list);
        TextView text = (TextView) row.findViewById(R.id.textMissingIngredients);
        // A non-empty text with no ", " separator means the first result lists exactly one missing
        // ingredient.
        assertEquals(1, text.getText().toString().split(", ").length);
        assertFalse(text.getText().toString().isEmpty());
    }
}
