/*
 * Drives MainActivity through the TestSupport helpers the way a user would: it opens drawer
 * sections by key, taps rows, types search text, and uses toolbar items and the sorting dialog. It
 * then checks the adapter of the list being shown. The expected ids come from the data the app's
 * database starts with. The sort field and order are static in TheStoveDataBase and so are shared
 * by every test. That is why they are reset after each test.
 */
package com.lanvivo.mjay.thestove;

import static com.lanvivo.mjay.thestove.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvivo.mjay.thestove.content.RecipeActivity;
import com.lanvivo.mjay.thestove.list_items.AdListItem;
import com.lanvivo.mjay.thestove.list_items.RecipeListItem;
import com.lanvivo.mjay.thestove.list_items.TitleListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipeListsTest {

    /**
     * If the sort setting were not restored, a test that sorts by kcal would change the row order
     * that later tests expect.
     */
    @After
    public void resetSorting() {
        TheStoveDataBase.setSortFieldName(TheStoveDataBase.TABLE_RECIPE.TFN_TITLE);
        TheStoveDataBase.setSortType(TheStoveDataBase.SORT_TYPE_ASC);
    }

    /**
     * Keeps only recipe rows, in adapter order, and skips ad and date-title rows.
     */
    private static List<Integer> recipeIds(ListAdapter adapter) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RecipeListItem) {
                result.add(((RecipeListItem) adapter.getItem(i)).getId());
            }
        }
        return result;
    }

    /**
     * Firing IME_ACTION_SEARCH on the field acts like the keyboard's search key. The helper then
     * waits until the section's list has an adapter.
     */
    private static ListView search(MainActivity activity, String text) {
        EditText editText = (EditText) activity.findViewById(R.id.editText);
        editText.setText(text);
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return shownList(activity);
    }

    @Test
    public void recipeListShowsRowsAdsAndProgress() {
        MainActivity activity = startMain();
        tap(shownList(activity), 1);
        tap(shownList(activity), 2);
        // After the second tap, the newest dialog is the progress dialog shown while the
        // subcategory loads. Once shownList has waited for the data, that dialog must already be
        // dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ListView list = shownList(activity);
        assertFalse(progress.isShowing());

        ListAdapter adapter = list.getAdapter();
        // The 14 rows are the 13 salads plus one ad row at position 12.
        assertEquals(14, adapter.getCount());
        assertTrue(adapter.getItem(12) instanceof AdListItem);
        assertEquals(13, recipeIds(adapter).size());
        RecipeListItem item = (RecipeListItem) adapter.getItem(0);
        // Passing a null convertView makes the adapter inflate a new row, so the check covers the
        // binding of title, portions info, kcal, proteins and image.
        View row = adapter.getView(0, null, list);
        assertEquals(item.getName(), ((TextView) row.findViewById(R.id.textTitle)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.textInfo)).getText().toString().startsWith("Порций: "));
        assertEquals(item.getKkal().toString(), ((TextView) row.findViewById(R.id.textKkal)).getText().toString());
        assertEquals(item.getProteins().toString(), ((TextView) row.findViewById(R.id.textProteins)).getText().toString());
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.imageView)).getDrawable());
        assertNotNull(adapter.getView(12, null, list).findViewById(R.id.layout));
    }

    @Test
    public void favouritesListRefreshesWhenShownAgain() {
        // The controller is kept so the activity can be stopped and later restarted, as when the
        // user leaves for another screen and comes back.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        openSection(activity, 2);
        ListView list = shownList(activity);
        // The favourites section starts with recipe 2 only.
        assertEquals(Arrays.asList(2), recipeIds(list.getAdapter()));

        // The user opens the favourite, takes it off the favourites and comes back.
        tap(list, 0);
        // Robolectric records the started intent instead of launching it, so the test builds
        // RecipeActivity itself from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        controller.pause().stop();
        ActivityController<RecipeActivity> recipe = Robolectric.buildActivity(RecipeActivity.class, intent).setup();
        shadowOf(recipe.get()).clickMenuItem(R.id.action_favorite);
        recipe.pause().stop().destroy();
        // Resuming the main activity reloads the favourites, which are now empty, and shows the
        // "no data" toast.
        controller.restart().start().resume();
        waitUntil(() -> ShadowToast.showedToast("Данные не найдены"));
        assertEquals(0, shownList(activity).getAdapter().getCount());
    }

    @Test
    public void historyListsOpenedRecipesUnderDateTitles() {
        // Android's clock here is Robolectric's; set it to the time the database records.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        MainActivity activity = startMain();
        openSection(activity, 3);
        // The history starts with recipes 20 and 14, newest first.
        assertEquals(Arrays.asList(20, 14), recipeIds(shownList(activity).getAdapter()));
        openSection(activity, 1);
        ListView salads = openSalads(activity);
        // The id is read before the tap so that the expected history order can name it.
        int opened = ((RecipeListItem) salads.getAdapter().getItem(3)).getId();
        tap(salads, 3);
        // Only setting up the opened RecipeActivity comes between the two history checks, and the
        // opened recipe then heads the list.
        Robolectric.buildActivity(RecipeActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

        openSection(activity, 3);
        ListAdapter story = shownList(activity).getAdapter();
        // Date titles sit at rows 0, 2 and 4, so each of the three recipes sits under its own date
        // heading, and the newest is under "today".
        assertEquals("Сегодня", ((TitleListItem) story.getItem(0)).getTitle());
        assertEquals(Arrays.asList(opened, 20, 14), recipeIds(story));
        assertTrue(story.getItem(2) instanceof TitleListItem);
        assertTrue(story.getItem(4) instanceof TitleListItem);
        // Title rows are disabled, so tapping a date heading does nothing.
        assertFalse(story.isEnabled(0));
        idle();
        // The sorting item is hidden while the history is shown.
        assertFalse(activity.getToolbar().getMenu().findItem(R.id.action_sorting).isVisible());
    }

    @Test
    public void searchByNameFindsSkipsRepeatsAndRejectsBlankText() {
        MainActivity activity = startMain();
        openSection(activity, 5);
        ListView list = search(activity, "салат");
        ListAdapter found = list.getAdapter();
        assertFalse(found.isEmpty());
        for (int i = 0; i < found.getCount(); i++) {
            // Every row found contains the query ignoring case.
            assertTrue(((RecipeListItem) found.getItem(i)).getName().toLowerCase().contains("салат"));
        }

        // The same query again, from the toolbar item, is not reloaded.
        ((EditText) activity.findViewById(R.id.editText)).setText(" САЛАТ ");
        // " САЛАТ " differs only by case and surrounding spaces, so searching again keeps the very
        // same adapter object instead of loading anew.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        idle();
        assertSame(found, list.getAdapter());

        search(activity, "Ничегоподобного");
        waitUntil(() -> ShadowToast.showedToast("Данные не найдены"));
        assertTrue(ShadowToast.showedToast("Данные не найдены"));

        // Blank text clears the list to a null adapter and shows the empty-search toast instead of
        // querying.
        search(activity, "  ");
        assertNull(list.getAdapter());
        assertEquals("Строка поиска пуста", ShadowToast.getTextOfLatestToast());

        // After the blank text, the name searched before it runs again.
        ShadowToast.reset();
        // The toasts were reset just before, so this check can only pass on a new "no data" toast.
        search(activity, "Ничегоподобного");
        waitUntil(() -> ShadowToast.showedToast("Данные не найдены"));
        assertTrue(ShadowToast.showedToast("Данные не найдены"));

        search(activity, "борщ");
        // The reset item empties both the search field and the list.
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        assertEquals("", ((EditText) activity.findViewById(R.id.editText)).getText().toString());
        assertNull(list.getAdapter());
    }

    /**
     * The ids are sorted so that the comparison does not depend on the current sort order.
     */
    private static List<Integer> sortedIds(MainActivity activity) {
        List<Integer> ids = recipeIds(shownList(activity).getAdapter());
        ids.sort(null);
        return ids;
    }

    @Test
    public void searchByGroupListsEachSpinnerGroup() {
        MainActivity activity = startMain();
        openSection(activity, 6);
        // The first spinner group is listed by title: 11, 9, 21 and 12.
        assertEquals(Arrays.asList(11, 9, 21, 12), recipeIds(shownList(activity).getAdapter()));
        List<List<Integer>> groups = Arrays.asList(Arrays.asList(1, 5, 8, 13, 14, 15, 16),
                Arrays.asList(6, 7, 9, 12, 17, 18, 21));
        // Spinner positions 1 and 2 give the same sets that TheStoveDataBaseTest expects for
        // LOW_CALORIE and PROTEIN, before its added rows.
        for (int position = 1; position <= 2; position++) {
            List<Integer> expected = groups.get(position - 1);
            ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
            // Changing the selection starts a background load, so the test waits until the list
            // matches.
            waitUntil(() -> sortedIds(activity).equals(expected));
            assertEquals(expected, sortedIds(activity));
        }
    }

    @Test
    public void sortingReordersListsAndReloadsOthersLater() {
        MainActivity activity = startMain();
        openSection(activity, 6);
        // This list is captured under the default title order, before the sort changes.
        List<Integer> highCalorie = recipeIds(shownList(activity).getAdapter());
        openSection(activity, 1);
        openSalads(activity);

        // In the dialog, checking item 5 and unchecking the box selects kcal in descending order,
        // as SortingRecipesDialogTest shows.
        shadowOf(activity).clickMenuItem(R.id.action_sorting);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ListView) dialog.findViewById(R.id.listView)).setItemChecked(5, true);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ListAdapter sorted = shownList(activity).getAdapter();
        // Compares the 11 adjacent pairs among rows 0 to 11 and stops before the ad row at 12.
        for (int i = 1; i < 12; i++) {
            assertTrue(((RecipeListItem) sorted.getItem(i - 1)).getKkal()
                    >= ((RecipeListItem) sorted.getItem(i)).getKkal());
        }

        // Going back to the group section shows the list reloaded in the new order: 9, 21, 11, 12
        // by descending kcal.
        openSection(activity, 6);
        List<Integer> reloaded = recipeIds(shownList(activity).getAdapter());
        assertNotEquals(highCalorie, reloaded);
        assertEquals(Arrays.asList(9, 21, 11, 12), reloaded);
    }
}
