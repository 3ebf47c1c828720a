/*
 * Kinds of recipe source, with a lookup from a stored ordinal back to a constant.
 */
package com.lanvivo.mjay.thestove.enums;

public enum RecipeSourceType {
    CATEGORY, FAVORITE, STORY, NAME, GROUP, INGREDIENTS;

    /**
     * Scans values() in a loop; an ordinal with no match, such as -1 or 6, yields CATEGORY, while
     * 4 gives GROUP.
     */
    public static RecipeSourceType valueOf(int iOrdinal) {
        RecipeSourceType result = CATEGORY;
        for (RecipeSourceType item : RecipeSourceType.values())
            if (item.ordinal() == iOrdinal) {
                result = item;
                break;
            }
        return result;
    }
}
