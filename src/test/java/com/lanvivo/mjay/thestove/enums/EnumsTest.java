/*
 * Checks two enum lookups: Measure.getMeasureOf, which maps a unit word from a recipe to a
 * Measure, and RecipeSourceType.valueOf, which maps an int code to a source type. The tests share
 * no state and need no order.
 */
package com.lanvivo.mjay.thestove.enums;

import static com.lanvivo.mjay.thestove.enums.Measure.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnumsTest {

    @Test
    public void measureOfEachListWord() {
        // words and expected are parallel arrays, so a word added here needs its Measure at the
        // same index in expected; "гр" and "мл" map to NONE, so plain weights and volumes count as
        // no measure.
        String[] words = {"гр", "мл", "кг", "литра", "литров", "шт.", "зубчика", "ч.л.", "щепотка",
                "ст.л.", "ломтика", "ломтиков", "банка", "пучок", "стакан", "стакана"};
        Measure[] expected = {NONE, NONE, KILO, KILO, KILO, UNIT, UNIT, SSPOON, SSPOON,
                BSPOON, SLICE, SLICE, PACK, PACK, GLASS, GLASS};
        for (int i = 0; i < words.length; i++) {
            // The word is the assertion message, so a failure names the word that mapped wrongly.
            assertEquals(words[i], expected[i], getMeasureOf(words[i]));
        }
    }

    @Test
    public void measureTiesFollowCheckOrderAndUnknownIsNone() {
        // "л." is in both spoon lists, "ка" in small spoon, pack, unit and slice, "ки" in pack and unit
        assertEquals(BSPOON, getMeasureOf("л."));
        assertEquals(SSPOON, getMeasureOf("ка"));
        assertEquals(PACK, getMeasureOf("ки"));
        // The empty string and a word in no list ("ложка") both give NONE rather than throwing.
        assertEquals(NONE, getMeasureOf(""));
        assertEquals(NONE, getMeasureOf("ложка"));
    }

    @Test
    public void recipeSourceTypeFallsBackToCategory() {
        assertEquals(RecipeSourceType.STORY, RecipeSourceType.valueOf(2));
        assertEquals(RecipeSourceType.INGREDIENTS, RecipeSourceType.valueOf(5));
        // Codes 2 and 5 map to their own types, while a code past them (6) or a negative one (-1)
        // falls back to CATEGORY.
        assertEquals(RecipeSourceType.CATEGORY, RecipeSourceType.valueOf(6));
        assertEquals(RecipeSourceType.CATEGORY, RecipeSourceType.valueOf(-1));
    }
}
