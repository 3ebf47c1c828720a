/*
 * Loads recipe 6 from the database into a Recipe and checks several rules. The factor is clamped
 * to 0.1–10, rounded to two decimals and passed on to the recipe's RecipeIngredients. Portions
 * scale with the factor, the info text covers portions and complexity, and the text export is
 * checked along with the portion weight.
 */
package com.lanvivo.mjay.thestove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecipeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Recipe recipe6() {
        return Recipe.getItem(context, new TheStoveDataBase(context).getRecipe(6));
    }

    @Test
    public void factorClampedRoundedAndStepped() {
        Recipe r = recipe6();
        // 0.05 is raised to the lower bound of 0.1, 11 is lowered to the upper bound of 10, and
        // 1.234 is rounded to 1.23.
        r.setFactor(0.05f);
        assertEquals(0.1f, r.getFactor(), 0f);
        assertEquals(0.1f, r.getRecipeIngredients().getFactor(), 0f);
        r.setFactor(11);
        assertEquals(10f, r.getFactor(), 0f);
        r.setFactor(1.234f);
        assertEquals(1.23f, r.getFactor(), 0f);
        assertEquals("1.23", r.getFactorText());
        r.setFactor(1);
        // The steps add or subtract and then clamp: 1 − 0.25 = 0.75, then + 0.5 = 1.25.
        // Subtracting 5 stops at 0.1, and adding 20 stops at 10.
        r.reduceFactorAt(0.25f);
        assertEquals(0.75f, r.getFactor(), 0f);
        r.increaseFactorAt(0.5f);
        assertEquals(1.25f, r.getRecipeIngredients().getFactor(), 0f);
        r.reduceFactorAt(5);
        assertEquals(0.1f, r.getFactor(), 0f);
        r.increaseFactorAt(20);
        assertEquals(10f, r.getFactor(), 0f);
    }

    @Test
    public void scaledPortionsAndInfoTexts() {
        Recipe r = recipe6();
        // The 3 base portions times the factor are rounded to the nearest whole number: 3 × 1.5 =
        // 4.5 gives 5, and 3 × 1.3 = 3.9 gives 4.
        assertEquals("Порций: 3\nСложность очень низкая", r.getInfo());
        r.setFactor(1.5f);
        assertEquals("Порций: 5\nСложность очень низкая", r.getInfo());
        r.setFactor(1.3f);
        assertEquals(4, r.getPortions());
        // Zero portions print as "undefined" instead of a number.
        r.setPortions(0);
        assertEquals("Порций: не определено\nСложность очень низкая", r.getInfo());
        // The text index is c + 1. Complexities 0 to 4 run from "very low" to "very high", and the
        // out-of-range -1 and 5 fall back to "medium", as does 2.
        String[] texts = {"средняя", "очень низкая", "низкая", "средняя", "высокая", "очень высокая", "средняя"};
        for (int c = -1; c <= 5; c++) {
            r.setComplexity(c);
            assertTrue(r.getInfo().endsWith("Сложность " + texts[c + 1]));
        }
    }

    @Test
    public void asTextAndPortionWeight() {
        Recipe r = recipe6();
        // The portion weight is the 460 g total from the ingredients divided by 3 portions.
        assertEquals(460f / 3, r.getPortionWeight(), 0.01);
        String text = r.asText();
        assertTrue(text.startsWith("#Салат_с_тунцом\n\nПорций: 3\nСложность очень низкая\n\n"));
        assertTrue(text.contains("\nТунец консервированный: 1 банка;\n"));
        // The closing nutrition lines are the per-100 g values rounded to one decimal: 12.95 shows
        // as "13" and 118.85 as "118.8".
        assertTrue(text.endsWith("\nБелки: 13\nЖиры: 6.5\nУглеводы: 1.8\nКкал: 118.8"));
        Recipe none = new Recipe(context);
        none.setPortions(0);
        none.setRecipeIngredients(r.getRecipeIngredients());
        // With zero portions, the portion weight is 0 instead of a division by zero.
        assertEquals(0f, none.getPortionWeight(), 0f);
    }
}
