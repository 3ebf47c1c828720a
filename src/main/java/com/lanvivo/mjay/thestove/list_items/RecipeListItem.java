/*
 * Represents one recipe row with its nutrition figures and an optional last-access date. When
 * built against a set of available ingredient ids, it also holds the lists of all and missing
 * ingredient ids. The static builders read cursor rows into items: getList produces a mixed list
 * with date titles and ad markers between the recipes, while getListByIngredients keeps only
 * recipes sharing an ingredient and orders them by how few are missing. The text helpers format
 * portions and complexity for display.
 */
package com.lanvivo.mjay.thestove.list_items;

import android.database.Cursor;
import android.util.Log;

import com.lanvivo.mjay.thestove.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class RecipeListItem {
    private String name;
    private int id;
    /**
     * Both lists stay null until an id is added or createIngredientsIdsList runs, so readers must
     * allow for null, as getCountPresentIngredients and the comparator do.
     */
    private ArrayList <Integer> missingIngredientsIds = null, allIngredientsIds = null;
    private int complexity, portions;
    private Float proteins, fats, carbs, kkal;
    private Date lastAccessedDate = null;

    /**
     * getList puts an AdListItem before each recipe whose zero-based index is a non-zero multiple
     * of this value, that is, before the 13th, 25th and later recipes.
     */
    private static final int adPos = 12;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<Integer> getMissingIngredientsIds() {
        return missingIngredientsIds;
    }

    public ArrayList<Integer> getAllIngredientsIds() {
        return allIngredientsIds;
    }

    protected void addMissingIngredientId(int iId) {
        if(missingIngredientsIds == null)
            missingIngredientsIds  = new ArrayList<Integer>();
        missingIngredientsIds.add(iId);
    }

    protected void addIngredientId(int iId) {
        if(allIngredientsIds == null)
            allIngredientsIds  = new ArrayList<Integer>();
        allIngredientsIds.add(iId);
    }

    /**
     * Presizes both lists, so afterwards the missing list is non-null even when nothing turns out
     * to be missing.
     */
    protected void createIngredientsIdsList(int iSize) {
        if(missingIngredientsIds == null)
            missingIngredientsIds = new ArrayList<Integer>(iSize);
        if(allIngredientsIds == null)
            allIngredientsIds  = new ArrayList<Integer>(iSize);
    }

    /**
     * All ids minus missing ids; for example, 5 listed with 2 missing gives 3. A null missing list
     * counts as none missing, and a null full list gives 0.
     */
    protected int getCountPresentIngredients() {
        return allIngredientsIds != null ? (missingIngredientsIds != null ?
                allIngredientsIds.size() - missingIngredientsIds.size() : allIngredientsIds.size()) : 0;
    }

    public int getComplexity() {
        return complexity;
    }

    public void setComplexity(int complexity) {
        this.complexity = complexity;
    }

    public int getPortions() {
        return portions;
    }

    public void setPortions(int portions) {
        this.portions = portions;
    }

    public Float getProteins() {
        return proteins;
    }

    public void setProteins(Float proteins) {
        this.proteins = proteins;
    }

    public Float getFats() {
        return fats;
    }

    public void setFats(Float fats) {
        this.fats = fats;
    }

    public Float getCarbs() {
        return carbs;
    }

    public void setCarbs(Float carbs) {
        this.carbs = carbs;
    }

    public Float getKkal() {
        return kkal;
    }

    public void setKkal(Float kkal) {
        this.kkal = kkal;
    }

    public Date getLastAccessedDate() {
        return lastAccessedDate;
    }

    public void setLastAccessedDate(Date lastAccessedDate) {
        this.lastAccessedDate = lastAccessedDate;
    }

    /**
     * Fills the fields from the current row. last_accessed_date is read only if the cursor has
     * that column, since getColumnIndex returns -1 otherwise, and the date then stays null. A null
     * cursor gives an empty item.
     */
    public static RecipeListItem getItem(Cursor dataSet) {
        RecipeListItem result = new RecipeListItem();
        if(dataSet != null) {
            result.setId(dataSet.getInt(dataSet.getColumnIndex("_id")));
            result.setName(dataSet.getString(dataSet.getColumnIndex("title")));
            result.setComplexity(dataSet.getInt(dataSet.getColumnIndex("complexity")));
            result.setPortions(dataSet.getInt(dataSet.getColumnIndex("portions")));
            result.setProteins(dataSet.getFloat(dataSet.getColumnIndex("proteins")));
            result.setFats(dataSet.getFloat(dataSet.getColumnIndex("fats")));
            result.setCarbs(dataSet.getFloat(dataSet.getColumnIndex("carbs")));
            result.setKkal(dataSet.getFloat(dataSet.getColumnIndex("kkal")));

            int dateColumnIndex = dataSet.getColumnIndex("last_accessed_date");
            if(dateColumnIndex >= 0) {
                long ms = dataSet.getLong(dateColumnIndex);
                result.setLastAccessedDate(new Date(ms));
            }
        }
        return result;
    }

    /**
     * Unlike the one-argument form, this needs a non-null dataSet and iIngredientsIds, which are
     * dereferenced directly. Each id in the semicolon-separated ingredients_ids column goes into
     * the full list, and also into the missing list when it is not among iIngredientsIds. For
     * example, "3;7;9" checked against {7} gives all [3, 7, 9], missing [3, 9] and 1 present.
     */
    public static RecipeListItem getItem(Cursor dataSet, int [] iIngredientsIds) {
        RecipeListItem result = getItem(dataSet);

        String strArrayItemIngredientsIds [] =
                dataSet.getString(dataSet.getColumnIndex("ingredients_ids")).split(";");
        result.createIngredientsIdsList(strArrayItemIngredientsIds.length);
        boolean missing;
        // keeps the previously parsed id when a token cannot be parsed
        int itemIngredientId = -1;

        for(String strItemIngredientId : strArrayItemIngredientsIds) {
            try {
                itemIngredientId = Integer.parseInt(strItemIngredientId);
            } catch (Exception e) {
                Log.e("Exception", "getItem: " + e.getMessage());
            }
            // Added even when parsing failed, so an unparsable first token records -1.
            result.addIngredientId(itemIngredientId);
            missing = true;
            for(int ingredientId : iIngredientsIds)
                if(ingredientId == itemIngredientId) {
                    missing = false;
                    break;
                }
            if(missing)
                result.addMissingIngredientId(itemIngredientId);
        }
        return result;
    }

    /**
     * Returns null, not an empty list, for a null cursor. Each recipe may be preceded by an
     * AdListItem and then a TitleListItem holding its date text. A title is added whenever a dated
     * recipe's date text differs from that of the last titled recipe, so consecutive rows sharing
     * a date sit under one title. Undated rows get no title and do not reset the comparison.
     */
    public static ArrayList<Object> getList(Cursor dataSet) {
        ArrayList<Object> result = null;
        Date date;
        Date checkDate = null;
        if(dataSet != null) {
            result = new ArrayList<Object>(dataSet.getCount());
            RecipeListItem item;
            int counter = 0;
            while (dataSet.moveToNext()) {
                item = getItem(dataSet);

                // counter counts only the recipes already added, not ads or titles.
                if(counter != 0 && counter % adPos == 0)
                    result.add(new AdListItem());

                date = item.getLastAccessedDate();
                if(date != null) {
                    String strDate = Utils.getSimpleDateText(date);
                    if(!strDate.equals(Utils.getSimpleDateText(checkDate))) {
                        result.add(new TitleListItem(Utils.getSimpleDateText(date)));
                        checkDate = date;
                    }
                }

                result.add(item);
                counter++;
            }
        }
        return result;
    }

    /**
     * Returns null if either argument is null. Recipes with no present ingredient are dropped, and
     * no ads or titles are added, so every element is a RecipeListItem, which the comparator's
     * casts require.
     */
    public static ArrayList<Object> getListByIngredients(Cursor dataSet, int [] iIngredientsIds) {
        ArrayList<Object> result = null;
        if(dataSet != null && iIngredientsIds != null) {
            result = new ArrayList<Object>(dataSet.getCount());
            RecipeListItem item;
            while (dataSet.moveToNext()) {
                item = getItem(dataSet, iIngredientsIds);
                if(item.getCountPresentIngredients() > 0)
                    result.add(item);
            }
            Collections.sort(result, new RecipeIngredientsComparator());
        }
        return result;
    }

    public String getImageName() {
        // For example, id 42 gives RECIPE_IMAGE_DIR followed by "42.jpg".
        return Utils.RECIPE_IMAGE_DIR + id + ".jpg";
    }

    /**
     * Maps complexity 0 to 4 to a text. The default label shares the case 2 branch, so any other
     * value reads as "средняя".
     */
    private String getComplexityText() {
        String result;
        switch (complexity) {
            default:
            case 2:
                result = "средняя";
                break;
            case 0:
                result = "очень низкая";
                break;
            case 1:
                result = "низкая";
                break;
            case 3:
                result = "высокая";
                break;
            case 4:
                result = "очень высокая";
                break;
        }
        return result;
    }

    private String getPortionsText() {
        // Zero or negative portions are shown as "не определено".
        return portions < 1 ? "не определено" : String.valueOf(portions);
    }

    public String getInfo() {
        return String.format("Порций: %s\nСложность %s", getPortionsText(), getComplexityText());
    }
    
    /**
     * Orders by fewer missing ingredients first, then breaks ties by more present ingredients
     * first. For example, with one missing each, a recipe with 4 present comes before one with 2.
     * A null missing list counts as 0.
     */
    protected static class RecipeIngredientsComparator implements Comparator<Object> {
        @Override
        public int compare(Object o1, Object o2) {
            Integer missingCount1 = 0, missingCount2 = 0;
            RecipeListItem c1 = (RecipeListItem)o1, c2 = (RecipeListItem)o2;

            ArrayList <Integer> checkList = c1.getMissingIngredientsIds();
            if(checkList != null)
                missingCount1 = checkList.size();
            checkList = c2.getMissingIngredientsIds();
            if(checkList != null)
                missingCount2 = checkList.size();
            int result = missingCount1.compareTo(missingCount2);
            if(result == 0) {
                missingCount1 = c1.getCountPresentIngredients();
                missingCount2 = c2.getCountPresentIngredients();
                result = missingCount2.compareTo(missingCount1);
            }
            return result;
        }
    }
}
