/*
 * Three recipe groups and integer thresholds named after them.
 */
package com.lanvivo.mjay.thestove.enums;

public enum RecipeGroup {
    HIGH_CALORIE, LOW_CALORIE, PROTEIN;

    public static final int HIGH_CALORIE_FROM = 200;
    public static final int LOW_CALORIE_TO = 100;
    public static final int PROTEIN_FROM = 10;
}
