/*
 * Checks how RecipeIngredients turns an ingredient text and a semicolon-separated id list into
 * products. It covers each product's grams and native measure, the total weight, and nutrition for
 * the whole dish and per 100 g. It also checks scaling by a factor and rebuilding the text. Each
 * test builds fresh instances from Robolectric's application Context, so no state carries between
 * tests.
 */
package com.lanvivo.mjay.thestove;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanvivo.mjay.thestove.enums.Measure;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecipeIngredientsTest {
    /**
     * Each line pairs with the id at the same position in IDS6: tuna gets 33, egg 8, cucumber 5,
     * onion 3 and mayonnaise 9.
     */
    static final String TEXT6 = "Тунец консервированный: 1 банка;\nЯйцо куриное: 2 шт.;\nОгурец: 1 шт.;\n"
            + "Лук репчатый: 0.5 шт.;\nМайонез: 1 ст.л.;";
    static final String IDS6 = "33;8;5;3;9";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void recipe6GramsAndNutrition() {
        RecipeIngredients ri = new RecipeIngredients(context, TEXT6, IDS6);
        List<RecipeIngredients.Product> p = ri.getProducts();
        int[] ids = {33, 8, 5, 3, 9};
        // The grams follow from the amounts in TEXT6: 2 eggs give 110, so 55 each; half an onion
        // gives 40, so 80 for a whole one; one table spoon of mayonnaise gives 25.
        float[] grams = {185, 110, 100, 40, 25};
        assertEquals(5, p.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(ids[i], p.get(i).getId());
            assertEquals(grams[i], p.get(i).getWeight(), 0.001);
        }
        assertEquals("Тунец консервированный", p.get(0).getName());
        assertEquals(Measure.PACK, p.get(0).getNativeMeasure());
        // The onion keeps its fractional amount 0.5 as given, not rounded to a whole piece.
        assertEquals(0.5f, p.get(3).getMeasureValue(), 0.001);
        assertEquals(Measure.BSPOON, p.get(4).getNativeMeasure());
        // The total is the sum of the five weights: 185 + 110 + 100 + 40 + 25 = 460.
        assertEquals(460, ri.getWeight(), 0.01);
        RecipeIngredients.RecipeValues v = ri.getValues();
        assertEquals(59.59, v.getProteins(), 0.01);
        assertEquals(29.95, v.getFats(), 0.01);
        assertEquals(8.405, v.getCarbs(), 0.01);
        assertEquals(546.7, v.getKkal(), 0.01);
        // The per-100 g values are the totals scaled by 100 / 460; for example, 59.59 × 100 / 460
        // ≈ 12.95 proteins and 546.7 × 100 / 460 ≈ 118.85 kcal.
        v = ri.getValues(100f);
        assertEquals(12.95, v.getProteins(), 0.01);
        assertEquals(6.51, v.getFats(), 0.01);
        assertEquals(1.83, v.getCarbs(), 0.01);
        assertEquals(118.85, v.getKkal(), 0.01);
    }

    @Test
    public void measureColumnsLineWithoutColonAndIdsByLineIndex() {
        String text = "Вода: 3 литра;\nКапуста белокочанная: 300 гр;\nСахар: 0.5 ч.л.;\n"
                + "Молоко 3,2%: 1 стакан;\n\nСыр твёрдый: 2 ломтика;\nСоль;";
        RecipeIngredients ri = new RecipeIngredients(context, text, "31;17;14;15;99;16;12");
        List<RecipeIngredients.Product> p = ri.getProducts();
        // Each unit converts to grams: 3 litres to 3000, 300 grams to 300, half a tea spoon of
        // sugar to 4, a glass of milk to 250 and two slices of cheese to 40. The salt line without
        // a colon ends up as 500 grams.
        float[] grams = {3000, 300, 4, 250, 40, 500};
        assertEquals(6, p.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(grams[i], p.get(i).getWeight(), 0.001);
        }
        // the empty line is skipped but still takes id 99
        assertEquals(16, p.get(4).getId());
        assertEquals(12, p.get(5).getId());
        assertEquals("Соль", p.get(5).getName());
        assertEquals("гр", p.get(5).getNativeMeasureText());
        assertEquals(500f, p.get(5).getMeasureValue(), 0.001);

        // A product named on two lines gets its grams and nutrition on both.
        ri = new RecipeIngredients(context, "Майонез: 1 ст.л.;\nМайонез: 2 ст.л.;", "9;9");
        // One spoon weighs 25 g and two weigh 50 g, so the kcal for both lines together equal
        // three single spoons.
        assertEquals(25, ri.getProducts().get(0).getWeight(), 0.001);
        assertEquals(50, ri.getProducts().get(1).getWeight(), 0.001);
        float oneSpoonKkal = new RecipeIngredients(context, "Майонез: 1 ст.л.;", "9").getValues().getKkal();
        assertEquals(3 * oneSpoonKkal, ri.getValues().getKkal(), 0.01);
    }

    @Test
    public void factorScalesAmountsAndTextRoundTrips() {
        RecipeIngredients ri = new RecipeIngredients(context, TEXT6, IDS6);
        assertEquals(TEXT6, ri.getIngredientsText());
        // The factor multiplies every amount: tuna goes from 1 to 1.5 tins and from 185 to 277.5
        // g, the total from 460 to 690, and proteins from 59.59 to 89.385. The per-100 g values
        // stay at 12.95 because weight and nutrients scale together.
        ri.setFactor(1.5f);
        assertEquals(1.5f, ri.getProducts().get(0).getMeasureValue(), 0.001);
        assertEquals(277.5f, ri.getProducts().get(0).getWeight(), 0.01);
        assertEquals(690, ri.getWeight(), 0.01);
        assertEquals(89.385, ri.getValues().getProteins(), 0.01);
        assertEquals(820.05, ri.getValues().getKkal(), 0.05);
        assertEquals(12.95, ri.getValues(100f).getProteins(), 0.01);
        String scaled = ri.getIngredientsText();
        assertEquals("Тунец консервированный: 1.5 банка;\nЯйцо куриное: 3 шт.;\nОгурец: 1.5 шт.;\n"
                + "Лук репчатый: 0.75 шт.;\nМайонез: 1.5 ст.л.;", scaled);
        // Parsing the scaled text again at factor 1 gives the same 690 g, so the text carries the
        // scaled amounts and not the original ones.
        assertEquals(690, new RecipeIngredients(context, scaled, IDS6).getWeight(), 0.01);
    }
}
