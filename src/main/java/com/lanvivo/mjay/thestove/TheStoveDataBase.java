/*
 * Wraps the app's SQLite database, which SQLiteAssetHelper opens from a copy named stove.db
 * packaged in the app's assets, and offers queries over categories, recipes, products and a
 * recently viewed story. Read methods return open Cursors that the caller must close, and write
 * methods run SQL directly. Recipe lists share a static sort field and direction, so a change made
 * through the static setters applies to every later recipe query from any instance. The nested
 * interfaces hold the table, view and column names used to build the SQL.
 */
package com.lanvivo.mjay.thestove;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.lanvivo.mjay.thestove.enums.RecipeGroup;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.Date;

public class TheStoveDataBase extends SQLiteAssetHelper implements BaseColumns {

    private static final String DATABASE_NAME = "stove.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Appended right after the field name, hence the leading space.
     */
    public static final String SORT_TYPE_ASC = " ASC";
    public static final String SORT_TYPE_DESC = " DESC";
    /**
     * Largest number of story entries kept; saveRecipeToStory deletes rows from this position on.
     */
    private static final int STORY_SIZE = 100;

    /**
     * Static and shared by all instances; the default is ascending by recipe title.
     */
    private static String sortType = SORT_TYPE_ASC;
    private static String sortFieldName = TABLE_RECIPE.TFN_TITLE;

    public interface TABLE_CATEGORY{
        String NAME = "category";
        String TFN_TITLE = "title";
        String TFN_PARENT_ID = "parent_id";
        String TFN_ORDER_NUMBER = "order_number";
    }

    public interface TABLE_RECIPE{
        String NAME = "recipe";
        String TFN_CATEGORY_ID = "category_id";
        String TFN_TITLE = "title";
        String TFN_PORTIONS = "portions";
        String TFN_COMPLEXITY = "complexity";
        String TFN_INGREDIENTS = "ingredients";
        String TFN_INGREDIENTS_IDS = "ingredients_ids";
        String TFN_DESCRIPTION  = "description";
        String TFN_PROTEINS = "proteins";
        String TFN_FATS = "fats";
        String TFN_CARBS = "carbs";
        String TFN_KKAL = "kkal";
        String TFN_FAVORITE = "favorite";
    }

    public interface TABLE_PRODUCT{
        String NAME = "product";
        String TFN_TITLE = "title";
        String TFN_PROTEINS = "proteins";
        String TFN_FATS = "fats";
        String TFN_CARBS = "carbs";
        String TFN_KKAL = "kkal";
        String TFN_PRESENT = "present";
        String TFN_BSPOON = "bspoon";
        String TFN_SSPOON = "sspoon";
        String TFN_GLASS = "glass";
        String TFN_PACK = "pack";
        String TFN_UNIT = "unit";
        String TFN_SLICE = "slice";
    }

    public interface TABLE_STORY{
        String NAME = "story";
        String TFN_RECIPE_ID = "recipe_id";
        String TFN_DATE = "last_accessed_date";
    }

    public interface VIEW_RECIPES_STORY {
        String NAME = "recipes_story";
        String TFN_LAST_ACCESSED_DATE = TABLE_STORY.TFN_DATE;
    }

    /**
     * Gives, e.g., "title ASC" for ORDER BY clauses.
     */
    public static String getRecipesOrderText(){
        return getSortFieldName() + getSortType();
    }

    public static String getSortFieldName() {
        return sortFieldName;
    }

    public static void setSortFieldName(String sortFieldName) {
        TheStoveDataBase.sortFieldName = sortFieldName;
    }

    public static String getSortType() {

        return sortType;
    }

    public static void setSortType(String sortType) {
        TheStoveDataBase.sortType = sortType;
    }

    public TheStoveDataBase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With forced upgrade on, a higher DATABASE_VERSION makes the library overwrite the
        // on-device database with the bundled one, which loses local changes such as favorites and
        // present flags.
        setForcedUpgrade();
    }

    /**
     * Children of one parent category, ordered by order_number and then by title.
     */
    public Cursor getCategories(int iParentCategoryId) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String q = "SELECT * FROM " + TABLE_CATEGORY.NAME
                + " WHERE " + TABLE_CATEGORY.TFN_PARENT_ID + " = "  + iParentCategoryId
                + " ORDER BY " + TABLE_CATEGORY.TFN_ORDER_NUMBER + ", " + TABLE_CATEGORY.TFN_TITLE;
        return sqLiteDatabase.rawQuery(q, null);
    }

    public Cursor getPresentProducts() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String q = "SELECT * FROM " + TABLE_PRODUCT.NAME
                + " WHERE " + TABLE_PRODUCT.TFN_PRESENT + " = 1"
                + " ORDER BY " + TABLE_PRODUCT.TFN_TITLE;
        return sqLiteDatabase.rawQuery(q, null);
    }

    public Cursor getProducts() {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String q = "SELECT * FROM " + TABLE_PRODUCT.NAME
                + " ORDER BY " + TABLE_PRODUCT.TFN_TITLE;
        return sqLiteDatabase.rawQuery(q, null);
    }

    /**
     * Builds one WHERE clause with an OR per id, e.g. [3, 7] gives "_id = 3 OR _id = 7"; duplicate
     * ids just repeat a condition. Returns null for an empty list.
     */
    public Cursor getProductsOf(ArrayList<Integer> iIngredientsIds) {
        Cursor  result = null;
        if (iIngredientsIds.size() > 0){
            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
            String q = "SELECT * FROM " + TABLE_PRODUCT.NAME
                    + " WHERE";
            for (int i = 0; i < iIngredientsIds.size(); i++){
                q = q + String.format(" " + BaseColumns._ID + " = %d", iIngredientsIds.get(i));
                if (i < iIngredientsIds.size() - 1){
                    q = q + " OR";
                }
            }
            result = sqLiteDatabase.rawQuery(q, null);
        }
        return result;
    }

    /**
     * Stores the flag as 1 or 0 through boolToInt, matching the present = 1 filter in
     * getPresentProducts.
     */
    public void setProductPresent(int iProductId, boolean iChecked) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String q = "UPDATE " + TABLE_PRODUCT.NAME
                + " SET " + TABLE_PRODUCT.TFN_PRESENT + " = " + Utils.boolToInt(iChecked)
                + " WHERE " + BaseColumns._ID + " = " + iProductId;
        sqLiteDatabase.execSQL(q);
    }

    public Cursor getRecipesByCategory(int iCategoryId) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String q = "SELECT * FROM " + TABLE_RECIPE.NAME
                + " WHERE " + TABLE_RECIPE.TFN_CATEGORY_ID + " = " + iCategoryId
                + " ORDER BY " + getRecipesOrderText();
        return sqLiteDatabase.rawQuery(q, null);
    }

    /**
     * Clears the present flag on every product row.
     */
    public void resetPresentProducts(){
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String q = "UPDATE " + TABLE_PRODUCT.NAME
                + " SET " + TABLE_PRODUCT.TFN_PRESENT + " = 0";
        sqLiteDatabase.execSQL(q);
    }

    public Cursor getFavoriteRecipes(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String q = "SELECT * FROM " + TABLE_RECIPE.NAME
                + " WHERE " + TABLE_RECIPE.TFN_FAVORITE + " = 1"
                + " ORDER BY " + getRecipesOrderText();
        return sqLiteDatabase.rawQuery(q, null);
    }

    public Cursor getRecipesByStory(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String q = "SELECT * FROM " + VIEW_RECIPES_STORY.NAME;
        return sqLiteDatabase.rawQuery(q, null);
    }

    public Cursor getRecipes(){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String q = "SELECT * FROM " + TABLE_RECIPE.NAME
                + " ORDER BY " + getRecipesOrderText();
        return sqLiteDatabase.rawQuery(q, null);
    }

    /**
     * Only the three listed groups add a filter; any other value leaves where empty and returns
     * all recipes, sorted.
     */
    public Cursor getRecipesByGroup(RecipeGroup iRecipeGroup){
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String where = "";
        switch (iRecipeGroup){
            case PROTEIN:
                where = " WHERE " + TABLE_RECIPE.TFN_PROTEINS + " >= " + RecipeGroup.PROTEIN_FROM;
                break;
            case HIGH_CALORIE:
                where = " WHERE " + TABLE_RECIPE.TFN_KKAL + " >= " + RecipeGroup.HIGH_CALORIE_FROM;
                break;
            case LOW_CALORIE:
                where = " WHERE " + TABLE_RECIPE.TFN_KKAL + " <= " + RecipeGroup.LOW_CALORIE_TO;
                break;
        }
        String q = "SELECT * FROM " + TABLE_RECIPE.NAME
                + where
                + " ORDER BY " + getRecipesOrderText();
        return sqLiteDatabase.rawQuery(q, null);
    }

    /**
     * SQLite's LIKE ignores case only for ASCII letters, so both the lowercased text and its
     * capitalised form are searched, e.g. "soup" matches "%soup%" or "%Soup%". Returns null for
     * empty input.
     */
    public Cursor getRecipesByName(String iTitle) {
        Cursor  result = null;
        if (!iTitle.isEmpty()){
            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
            iTitle = iTitle.toLowerCase();
            String upperTitle = iTitle.substring(0, 1).toUpperCase() + iTitle.substring(1);
            String q = "SELECT * FROM " + TABLE_RECIPE.NAME
                    + " WHERE " + TABLE_RECIPE.TFN_TITLE + " LIKE ?"
                    + " OR " + TABLE_RECIPE.TFN_TITLE + " LIKE ?"
                    + " ORDER BY " + getRecipesOrderText();
            result = sqLiteDatabase.rawQuery(q, new String[]{"%" + iTitle + "%", "%" + upperTitle + "%"});
        }
        return result;
    }

    /**
     * Moves the cursor to its row before returning, so callers can read columns directly; for an
     * unknown id the cursor is empty.
     */
    public Cursor getRecipe(int iId) {
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String q = "SELECT * FROM " + TABLE_RECIPE.NAME
                + " WHERE " + BaseColumns._ID + " = " + iId;
        Cursor result = sqLiteDatabase.rawQuery(q, null);
        result.moveToFirst();
        return result;
    }

    /**
     * Joins the lowercased titles with ", " in the order the rows come back, using isLast to avoid
     * a trailing separator; it closes its own cursor.
     */
    public String getTextByIngredientsIds(ArrayList<Integer> ingredientsIds) {
        String text = "";
        Cursor ingredientsDataSet = getProductsOf(ingredientsIds);
        while (ingredientsDataSet.moveToNext()) {
            String title = ingredientsDataSet.getString(ingredientsDataSet.getColumnIndex(TABLE_PRODUCT.TFN_TITLE));
            text = text.concat(title.toLowerCase());
            if (!ingredientsDataSet.isLast()){
                text = text.concat(", ");
            }
        }
        ingredientsDataSet.close();
        return text;
    }

    /**
     * Records the current time in milliseconds for the recipe, updating the existing story row or
     * inserting one, so each recipe keeps a single entry.
     */
    public void saveRecipeToStory(int iRecipeId){
        SQLiteDatabase writableDatabase = this.getReadableDatabase();
        Date d = new Date();
        String q = "SELECT * FROM " + TABLE_STORY.NAME
                + " WHERE " + TABLE_STORY.TFN_RECIPE_ID + " = " + iRecipeId;
        Cursor storyEntry = writableDatabase.rawQuery(q, null);
        boolean present = (storyEntry.getCount() > 0);
        storyEntry.close();
        if (present){
            q = "UPDATE " + TABLE_STORY.NAME
                    + " SET " + TABLE_STORY.TFN_DATE + " = " + d.getTime()
                    + " WHERE " + TABLE_STORY.TFN_RECIPE_ID + " = " + iRecipeId;
        }else{
            q = "INSERT INTO " + TABLE_STORY.NAME
                    + " (" + TABLE_STORY.TFN_RECIPE_ID + ", " + TABLE_STORY.TFN_DATE + ")"
                    + " VALUES ( " + iRecipeId + ", " + d.getTime() + ")";
        }
        writableDatabase.execSQL(q);

        // Trim the story to STORY_SIZE entries
        Cursor allRecipesByStory = getRecipesByStory();
        // Rows at positions STORY_SIZE and beyond, in the view's order, are deleted in one
        // transaction; each is removed by matching the view's _ID value against recipe_id.
        writableDatabase.beginTransaction();
        for (int i = STORY_SIZE; i < allRecipesByStory.getCount(); i++){
            allRecipesByStory.moveToPosition(i);
            writableDatabase.delete(TABLE_STORY.NAME, TABLE_STORY.TFN_RECIPE_ID+"=" + allRecipesByStory.getInt(allRecipesByStory.getColumnIndex(BaseColumns._ID)), null);
        }
        allRecipesByStory.close();
        writableDatabase.setTransactionSuccessful();
        writableDatabase.endTransaction();
    }

    /**
     * Stores favorite as 1 or 0, the value getFavoriteRecipes filters on.
     */
    public void setRecipeFavorite(int iRecipeId, boolean iValue) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String q = "UPDATE " + TABLE_RECIPE.NAME
                + " SET " + TABLE_RECIPE.TFN_FAVORITE + " = " + Utils.boolToInt(iValue)
                + " WHERE " + BaseColumns._ID + " = " + iRecipeId;
        sqLiteDatabase.execSQL(q);
    }
}
