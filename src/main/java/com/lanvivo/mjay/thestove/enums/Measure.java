/*
 * Classifies a unit word from an ingredient amount by searching semicolon-separated word lists.
 * NONE covers the gram and millilitre list as well as any word found in no list.
 */
package com.lanvivo.mjay.thestove.enums;

public enum  Measure {
    NONE,
    KILO,
    SLICE,
    UNIT,
    BSPOON,
    SSPOON,
    PACK,
    GLASS;

    private static final String strNone = ";гр;мл;", strKilo = ";кг;литра;литр;литров;",
    strUnit = ";шт.;веточек;веточка;веточки;головка;головки;головок;горошин;зубок;зубчика;зубчиков;лепешки;палочка;палочки;" +
              "стручка;стручков;стручок;части;",
    strSmallSpoon = ";ч.л.;щепотка;", strBigSpoon = ";ст.л.;", strSlice = ";ломтиков;ломтика;",
    strPack = ";банка;банки;бутылки;пакета;пакетик;пакетика;пакетиков;пучка;пучок;",
    strGlass = ";стакан;стакана;стаканов;";

    /**
     * Uses plain substring search, so the first list in the order checked below that contains the
     * value wins. For example, "ч.л." is in neither the NONE nor the big-spoon list, matches the
     * small-spoon list and gives SSPOON.
     */
    public static Measure getMeasureOf(String iValue) {
        if (strNone.contains(iValue))
            return NONE;
        else if (strBigSpoon.contains(iValue))
            return BSPOON;
        else if (strSmallSpoon.contains(iValue))
            return SSPOON;
        else if (strKilo.contains(iValue))
            return KILO;
        else if (strGlass.contains(iValue))
            return GLASS;
        else if (strPack.contains(iValue))
            return PACK;
        else if (strUnit.contains(iValue))
            return UNIT;
        else if (strSlice.contains(iValue))
            return SLICE;
        else
            return NONE;
    }
}
