/*
 * Runs RecipeListItem's list builders over in-memory cursors under Robolectric and checks the
 * layout of the result, which mixes recipe items with ad and date-title rows. Each test builds a
 * cursor with cursor(), turns it into a list and encodes the layout with kinds(). The clock is
 * Robolectric's, so the dates in the history test match what the code under test sees.
 */
package com.lanvivo.mjay.thestove.list_items;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.text.format.DateUtils;

import com.lanvivo.mjay.thestove.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class RecipeListItemTest {

    /**
     * Row i gets _id i + 1, title "r" + (i + 1), fixed nutrition values and extras[i] in the one
     * extra column, so the number of extras sets the row count.
     */
    private static MatrixCursor cursor(String extraColumn, Object... extras) {
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "complexity", "portions",
                "proteins", "fats", "carbs", "kkal", extraColumn});
        for (int i = 0; i < extras.length; i++) {
            c.addRow(new Object[]{i + 1, "r" + (i + 1), 1, 2, 1f, 2f, 3f, 4f, extras[i]});
        }
        return c;
    }

    /**
     * Encodes each entry as A (ad), T (title) or r (recipe), so a whole layout is checked as one
     * string.
     */
    private static String kinds(ArrayList<Object> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            sb.append(o instanceof AdListItem ? "A" : o instanceof TitleListItem ? "T" : "r");
        }
        return sb.toString();
    }

    @Test
    public void adBeforeEvery12thRecipe() {
        // 25 recipes give 12 recipes, an ad, 12 recipes, an ad, then 1 recipe, which is 27
        // entries; index 26 is therefore the recipe with id 25.
        Object[] rows = new Object[25];
        Arrays.fill(rows, "1");
        ArrayList<Object> list = RecipeListItem.getList(cursor("ingredients_ids", rows));
        String twelve = "rrrrrrrrrrrr";
        assertEquals(twelve + "A" + twelve + "Ar", kinds(list));
        assertEquals(25, ((RecipeListItem) list.get(26)).getId());
        // A null cursor gives a null list, not an empty one.
        assertNull(RecipeListItem.getList(null));
    }

    @Test
    public void historyDateTitlesDoNotShiftAds() {
        long now = ShadowSystem.currentTimeMillis();
        long day = DateUtils.DAY_IN_MILLIS;
        Object[] dates = new Object[13];
        // Row 0 is today, rows 1 to 11 yesterday and row 12 five days ago, so each date change
        // adds one title.
        Arrays.fill(dates, now - day);
        dates[0] = now;
        dates[12] = now - 5 * day;
        ArrayList<Object> list = RecipeListItem.getList(cursor("last_accessed_date", dates));
        // Titles are not counted toward the 12: title, recipe, title and 11 recipes put the ad
        // after the 12th recipe, before the third title.
        assertEquals("TrTrrrrrrrrrrrATr", kinds(list));
        assertEquals("Сегодня", ((TitleListItem) list.get(0)).getTitle());
        assertEquals("Вчера", ((TitleListItem) list.get(2)).getTitle());
        assertEquals(Utils.getSimpleDateText(new Date(now - 5 * day)), ((TitleListItem) list.get(15)).getTitle());
        assertEquals(13, ((RecipeListItem) list.get(16)).getId());
    }

    @Test
    public void byIngredientsKeepsMatchesFewestMissingThenMostPresent() {
        // With ingredients 1, 2 and 3 selected, row 1 ("4;5") holds none of them and is dropped.
        // Rows with 0 missing come first (id 5 with 2 present, then id 3 with 1), then 1 missing
        // (id 4 with 3 present, then id 6 with 1), then id 2 with 3 missing.
        MatrixCursor c = cursor("ingredients_ids", "4;5", "1;4;5;6", "1", "1;2;3;4", "1;2", "2;7");
        ArrayList<Object> list = RecipeListItem.getListByIngredients(c, new int[]{1, 2, 3});
        int[] ids = new int[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((RecipeListItem) list.get(i)).getId();
        }
        assertArrayEquals(new int[]{5, 3, 4, 6, 2}, ids);
        RecipeListItem item = (RecipeListItem) list.get(4);
        // Item 4 is id 2: its ids come from "1;4;5;6" in order, and the missing ones are those
        // outside the selection.
        assertEquals(Arrays.asList(1, 4, 5, 6), item.getAllIngredientsIds());
        assertEquals(Arrays.asList(4, 5, 6), item.getMissingIngredientsIds());
        assertTrue(((RecipeListItem) list.get(0)).getMissingIngredientsIds().isEmpty());
    }
}
