/*
 * Runs TheStoveDataBase queries against the data its database starts with, and adds rows directly
 * through the writable database where a boundary needs them. The tests cover name search, calorie
 * and protein groups, the history kept in the story table, present products, sort settings, and
 * product lookups by id. Each test gets a new instance. Afterwards the static sort is reset and
 * the instance is closed.
 */
package com.lanvivo.mjay.thestove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivo.mjay.thestove.enums.RecipeGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TheStoveDataBaseTest {
    /**
     * Only the id, title, proteins and kcal are set, which are the columns the group queries
     * compare.
     */
    private static final String ADD_RECIPE = "INSERT INTO recipe (_id, title, proteins, kkal) VALUES (?, ?, ?, ?)";
    private final TheStoveDataBase db = new TheStoveDataBase(RuntimeEnvironment.getApplication());

    @After
    public void restoreSort() {
        TheStoveDataBase.setSortFieldName("title");
        TheStoveDataBase.setSortType(" ASC");
        db.close();
    }

    /**
     * Reads _id from every row in cursor order and closes the cursor when done.
     */
    private static List<Integer> ids(Cursor c) {
        List<Integer> result = new ArrayList<>();
        while (c.moveToNext()) {
            result.add(c.getInt(c.getColumnIndex("_id")));
        }
        c.close();
        return result;
    }

    private static List<Integer> sorted(Cursor c) {
        List<Integer> result = ids(c);
        Collections.sort(result);
        return result;
    }

    @Test
    public void recipesByNameFindLowerAndCapitalisedCyrillic() {
        // "Яичный салат" holds the lower-case form, the other salads the capitalised one
        assertEquals(Arrays.asList(1, 3, 6, 8, 9, 10, 12, 13), sorted(db.getRecipesByName("САЛАТ")));
        // An empty name gives null instead of an empty cursor.
        assertNull(db.getRecipesByName(""));
    }

    @Test
    public void groupThresholdsAreInclusive() {
        SQLiteDatabase w = db.getWritableDatabase();
        // Recipe 100, with exactly 10 g of protein and 200 kcal, lands in both the high-calorie
        // and the protein group. Recipe 101, with 100 kcal and 9.99 g of protein, lands only in
        // low-calorie. So the limits include their edge values.
        w.execSQL(ADD_RECIPE, new Object[]{100, "a", 10, 200});
        w.execSQL(ADD_RECIPE, new Object[]{101, "b", 9.99, 100});
        assertEquals(Arrays.asList(9, 11, 12, 21, 100), sorted(db.getRecipesByGroup(RecipeGroup.HIGH_CALORIE)));
        assertEquals(Arrays.asList(1, 5, 8, 13, 14, 15, 16, 101), sorted(db.getRecipesByGroup(RecipeGroup.LOW_CALORIE)));
        assertEquals(Arrays.asList(6, 7, 9, 12, 17, 18, 21, 100), sorted(db.getRecipesByGroup(RecipeGroup.PROTEIN)));
    }

    @Test
    public void saveRecipeToStoryUpsertsNewestFirst() throws Exception {
        assertEquals(Arrays.asList(20, 14), ids(db.getRecipesByStory()));
        // Saving 14 again moves it to the front instead of adding a second entry.
        db.saveRecipeToStory(14);
        assertEquals(Arrays.asList(14, 20), ids(db.getRecipesByStory()));
        // The pause makes the timestamp for 5 strictly later than the one for 14.
        Thread.sleep(5);
        db.saveRecipeToStory(5);
        assertEquals(Arrays.asList(5, 14, 20), ids(db.getRecipesByStory()));
    }

    @Test
    public void storyTrimmedToHundredDroppingOldest() {
        SQLiteDatabase w = db.getWritableDatabase();
        // This adds 100 story entries with timestamps 1 to 100, all older than the existing
        // entries.
        for (int i = 1; i <= 100; i++) {
            w.execSQL(ADD_RECIPE, new Object[]{1000 + i, "r", 0, 0});
            w.execSQL("INSERT INTO story (recipe_id, last_accessed_date) VALUES (?, ?)", new Object[]{1000 + i, i});
        }
        // The save brings the story to 103 entries, so the three oldest (1001, 1002, 1003) are
        // dropped and 1004 becomes the last.
        db.saveRecipeToStory(1);
        List<Integer> story = ids(db.getRecipesByStory());
        assertEquals(100, story.size());
        assertEquals(Arrays.asList(1, 20, 14, 1100), story.subList(0, 4));
        assertEquals(1004, (int) story.get(99));
        assertFalse(story.contains(1003));
    }

    @Test
    public void presentProductsSetAndReset() {
        assertEquals(Arrays.asList(1, 9, 5, 8), ids(db.getPresentProducts()));
        db.setProductPresent(2, true);
        db.setProductPresent(1, false);
        // Marking 2 present and 1 absent gives 9, 2, 5, 8.
        assertEquals(Arrays.asList(9, 2, 5, 8), ids(db.getPresentProducts()));
        db.resetPresentProducts();
        assertEquals(0, db.getPresentProducts().getCount());
    }

    @Test
    public void sortFieldAndTypeOrderRecipes() {
        // Category 6 holds 17 and 18, and their order flips with each change of field or
        // direction. The sort type carries its own leading space.
        assertEquals(Arrays.asList(17, 18), ids(db.getRecipesByCategory(6)));
        TheStoveDataBase.setSortFieldName("kkal");
        assertEquals(Arrays.asList(18, 17), ids(db.getRecipesByCategory(6)));
        TheStoveDataBase.setSortType(" DESC");
        assertEquals(Arrays.asList(17, 18), ids(db.getRecipesByCategory(6)));
        TheStoveDataBase.setSortFieldName("title");
        assertEquals(Arrays.asList(18, 17), ids(db.getRecipesByCategory(6)));
    }

    @Test
    public void productsOfIdsAndTheirText() {
        // The order of the result is not checked. An empty id list gives null.
        assertEquals(Arrays.asList(5, 8, 33), sorted(db.getProductsOf(new ArrayList<>(Arrays.asList(33, 8, 5)))));
        assertNull(db.getProductsOf(new ArrayList<Integer>()));
        // The names come out lower-case and comma-joined in the order 1, 5, 9, not in the order of
        // the list passed in.
        assertEquals("картофель, огурец, майонез", db.getTextByIngredientsIds(new ArrayList<>(Arrays.asList(9, 1, 5))));
    }
}
