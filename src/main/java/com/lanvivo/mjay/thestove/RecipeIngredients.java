/*
 * Parses a recipe's ingredient text and its id list into Product entries. It fills each entry with
 * per-gram nutrition and a grams-per-unit conversion from the product table, then sums them into
 * recipe totals. The constructor does all the parsing and the only database read, so every getter
 * afterwards works on that snapshot. The shared factor scales every amount when it is read:
 * products are inner objects that read it directly, so setFactor followed by updateContent or
 * getIngredientsText rescales the whole recipe without parsing again. updateContent pushes the
 * current figures into table rows that are created on first use.
 */
package com.lanvivo.mjay.thestove;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lanvivo.mjay.thestove.enums.Measure;

import java.util.ArrayList;

public class RecipeIngredients {
    /**
     * One id per ';'-separated token of the id string, kept in step with the ingredient text
     * lines; the constructor looks ids up by line position.
     */
    private ArrayList<Integer> allIngredientsIds = null;
    private ArrayList<Product> products;
    private Context context;
    /**
     * Portion multiplier, set to 1 by the constructor; Product.getMeasureValue and getWeight
     * multiply by it, so 2 doubles every amount and every nutrient total.
     */
    private float factor;
    private TableRowRecipeValuesItems tableRowRecipeValues;

    public float getFactor() {
        return factor;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    /**
     * Writes each product's name, weight and nutrients into its own row, then the recipe totals
     * into the summary row; rows are created by their getters on first use, so the first call also
     * builds them. Call it again after setFactor to refresh the shown numbers.
     */
    public void updateContent(){
        for (Product p : products){
            TableRowRecipeValuesItems row = p.getTableRowProductValues();
            row.getTvTitle().setText(p.getName() + ": " + p.getWeightText() + " гр");
            RecipeValues recipeValues = p.getValues();
            row.getTvProteins().setText(recipeValues.getProteinsText());
            row.getTvFats().setText(recipeValues.getFatsText());
            row.getTvCarbs().setText(recipeValues.getCarbsText());
            row.getTvKkal().setText(recipeValues.getKkalText());
        }
        getTableRowRecipeValues().getTvTitle().setText("Всего: " + getWeightText() + " гр");
        RecipeValues recipeValues = getValues();
        getTableRowRecipeValues().getTvProteins().setText(recipeValues.getProteinsText());
        getTableRowRecipeValues().getTvFats().setText(recipeValues.getFatsText());
        getTableRowRecipeValues().getTvCarbs().setText(recipeValues.getCarbsText());
        getTableRowRecipeValues().getTvKkal().setText(recipeValues.getKkalText());
    }

    /**
     * Four nutrient amounts, each starting at 0, used both for per-gram values and for totals; as
     * an inner class it is created from within RecipeIngredients.
     */
    public class RecipeValues {
        private float proteins = 0;
        private float fats = 0;
        private float carbs = 0;
        private float kkal = 0;

        public float getKkal() {
            return kkal;
        }

        public void setKkal(float kkal) {
            this.kkal = kkal;
        }

        public float getCarbs() {
            return carbs;
        }

        public void setCarbs(float carbs) {
            this.carbs = carbs;
        }

        public float getFats() {
            return fats;
        }

        public void setFats(float fats) {
            this.fats = fats;
        }

        public float getProteins() {
            return proteins;
        }

        public void setProteins(float proteins) {
            this.proteins = proteins;
        }

        /**
         * Text getters round to one decimal and print whole numbers without a fraction, e.g. 12.0
         * gives "12" and 3.14 gives "3.1".
         */
        public String getProteinsText() {
            return Utils.floatToStr(getProteins(), 1);
        }

        public String getFatsText() {
            return Utils.floatToStr(getFats(), 1);
        }

        public String getCarbsText() {
            return Utils.floatToStr(getCarbs(), 1);
        }

        public String getKkalText() {
            return Utils.floatToStr(getKkal(), 1);
        }

        public String asText() {
            return  "Белки: " + getProteinsText() + "\n" +
                    "Жиры: " + getFatsText() + "\n" +
                    "Углеводы: " + getCarbsText() + "\n" +
                    "Ккал: " + getKkalText();
        }
    }

    /**
     * One ingredient line; measureValue stays in the recipe's own unit, and grams come from
     * transferInGramsFactor, which is 0 until the constructor matches a product row, so an
     * unmatched product weighs 0 and adds nothing to the totals.
     */
    public class Product {
        private int id;
        private Context context;
        private String name;
        private float measureValue;
        private String nativeMeasureText;
        private Measure nativeMeasure;
        private RecipeValues valuesPerGr;
        private int transferInGramsFactor;
        private TableRowRecipeValuesItems tableRowProductValues;

        public Product(Context context) {
            this.context = context;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Amount in the native unit scaled by the outer factor, e.g. 2 with factor 1.5 gives 3.
         */
        public float getMeasureValue() {
            return measureValue * factor;
        }

        public void setMeasureValue(float measureValue) {
            this.measureValue = measureValue;
        }

        public String getMeasureValueText() {
            float value = getMeasureValue();
            return  Utils.floatToStr(value, 2);
        }

        public Measure getNativeMeasure() {
            return nativeMeasure;
        }

        /**
         * Created on first use, so a product with no matching row still returns a zero-valued
         * object rather than null.
         */
        public RecipeValues getValuesPerGr() {
            if (valuesPerGr == null){
                valuesPerGr = new RecipeValues();
            }
            return valuesPerGr;
        }

        /**
         * Fresh totals for this ingredient, built as per-gram values times current weight: 0.1 g
         * protein per gram at 200 g gives 20; each call returns a new object.
         */
        public RecipeValues getValues() {
            RecipeValues result = new RecipeValues();
            float weight = getWeight();
            result.setProteins(getValuesPerGr().getProteins() * weight);
            result.setFats(getValuesPerGr().getFats() * weight);
            result.setCarbs(getValuesPerGr().getCarbs() * weight);
            result.setKkal(getValuesPerGr().getKkal() * weight);
            return result;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNativeMeasureText() {
            return nativeMeasureText;
        }

        /**
         * Also resolves the Measure that the constructor's switch uses to pick the gram
         * conversion, so this must be set before the database values are applied.
         */
        public void setNativeMeasureText(String nativeMeasureText) {
            this.nativeMeasureText = nativeMeasureText;
            nativeMeasure = Measure.getMeasureOf(this.nativeMeasureText);
        }

        /**
         * Grams = native amount × grams per unit × factor; e.g. 2 units of 30 g at factor 1 gives
         * 60.
         */
        public float getWeight(){
            return measureValue * transferInGramsFactor * factor;
        }

        public String getWeightText() {
            return Utils.floatToStr(getWeight(), 1);
        }

        public void setTransferInGramsFactor(int transferInGramsFactor) {
            this.transferInGramsFactor = transferInGramsFactor;
        }

        /**
         * Built once per product; later calls return the same views, so updateContent rewrites
         * them in place.
         */
        public TableRowRecipeValuesItems getTableRowProductValues() {
            if (tableRowProductValues == null){
                tableRowProductValues = new TableRowRecipeValuesItems(context);
            }
            return tableRowProductValues;
        }
    }

    /**
     * Parses the id string first because each text line takes its id from the same position.
     */
    public RecipeIngredients(Context context, String iIngredientsText, String iIngredientsIds) {
        this.context = context;
        factor = 1;
        int itemIngredientId = -1;

        String[] arrayItemIngredientsIds = iIngredientsIds.split(";");
        allIngredientsIds = new ArrayList<Integer>(arrayItemIngredientsIds.length);
        // A token that fails to parse is logged and the last parsed id (or -1 before any) is added
        // in its place, keeping one entry per token so positions stay aligned.
        for (String strItemIngredientId: arrayItemIngredientsIds){
            try{
                itemIngredientId = Integer.parseInt(strItemIngredientId);
            }catch (Exception e){
                Log.e("Exception", "getItem: " + e.getMessage());
            }
            allIngredientsIds.add(itemIngredientId);
        }

        // Each line is expected as "name: value measure;"
        String[] arrayItemIngredients = iIngredientsText.split("\n");
        products = new ArrayList<Product>(arrayItemIngredients.length);
        // i counts raw lines, including blank ones that are skipped, so the id list needs an entry
        // at each line position.
        for (int i = 0; i < arrayItemIngredients.length; i++) {
            String strItemIngredient = arrayItemIngredients[i];
            if (strItemIngredient.isEmpty()){
                continue;
            }
            Product itemProduct = new Product(context);
            itemProduct.setId(allIngredientsIds.get(i));
            // For "Flour: 200 g;" the colon is at 5 and the next space at 6, so the amount runs
            // from 7 to the following space at 10, giving "200"; the measure text runs from 11 up
            // to ';', giving "g". Lines must keep this shape with single spaces.
            int index = strItemIngredient.indexOf(":");
            if (index >= 0) {
                itemProduct.setName(strItemIngredient.substring(0, index));
                index = strItemIngredient.indexOf(" ", index) + 1;
                int subIndex = strItemIngredient.indexOf(" ", index);
                String substring = strItemIngredient.substring(index, subIndex);
                try {
                    // A non-numeric amount is logged and measureValue stays 0.
                    itemProduct.setMeasureValue(Float.parseFloat(substring));
                }catch (Exception e){
                    Log.e("Exception", "RecipeIngredients: " + e.getMessage());
                }
                index = subIndex + 1;
                subIndex = strItemIngredient.indexOf(";", index);

                substring = strItemIngredient.substring(index, subIndex);
                itemProduct.setNativeMeasureText(substring);
            }else{
                // Without a colon the last character is dropped to form the name, and the amount
                // defaults to 500 "гр".
                itemProduct.setName(strItemIngredient.substring(0, strItemIngredient.length() - 1));
                itemProduct.setMeasureValue(500);
                itemProduct.setNativeMeasureText("гр");
            }
            products.add(itemProduct);
        }

        // One query fetches all listed products, and each row is matched against every product
        // with that id.
        TheStoveDataBase dbh = new TheStoveDataBase(context);
        Cursor dataSet = dbh.getProductsOf(allIngredientsIds);
        while (dataSet.moveToNext()) {
            int id = dataSet.getInt(dataSet.getColumnIndex(TheStoveDataBase._ID));
            // Every line naming this product gets its values, not only the first.
            for (Product itemProduct : products) if (itemProduct.getId() == id) {
                // Each stored figure is divided by 100 and later multiplied by the weight in
                // grams, so a stored 20 at 150 g gives 30.
                itemProduct.getValuesPerGr().setProteins((dataSet.getFloat(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_PROTEINS))/100));
                itemProduct.getValuesPerGr().setFats(dataSet.getFloat(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_FATS))/100);
                itemProduct.getValuesPerGr().setCarbs(dataSet.getFloat(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_CARBS))/100);
                itemProduct.getValuesPerGr().setKkal(dataSet.getFloat(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_KKAL))/100);
                // Picks grams per native unit: KILO is fixed at 1000 and NONE at 1, while the
                // other listed units read their own column of this product's row; a measure not
                // listed here leaves the factor at 0.
                switch (itemProduct.getNativeMeasure()){
                    case BSPOON:
                        itemProduct.setTransferInGramsFactor(dataSet.getInt(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_BSPOON)));
                        break;
                    case KILO:
                        itemProduct.setTransferInGramsFactor(1000);
                        break;
                    case NONE:
                        itemProduct.setTransferInGramsFactor(1);
                        break;
                    case PACK:
                        itemProduct.setTransferInGramsFactor(dataSet.getInt(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_PACK)));
                        break;
                    case GLASS:
                        itemProduct.setTransferInGramsFactor(dataSet.getInt(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_GLASS)));
                        break;
                    case SLICE:
                        itemProduct.setTransferInGramsFactor(dataSet.getInt(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_SLICE)));
                        break;
                    case SSPOON:
                        itemProduct.setTransferInGramsFactor(dataSet.getInt(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_SSPOON)));
                        break;
                    case UNIT:
                        itemProduct.setTransferInGramsFactor(dataSet.getInt(dataSet.getColumnIndex(TheStoveDataBase.TABLE_PRODUCT.TFN_UNIT)));
                        break;
                }
            }
        }
        // Cursor and helper are closed here; no later method reads the database.
        dataSet.close();
        dbh.close();
    }

    /**
     * Returns the first product with the id, or null; with repeated ids only the earliest line is
     * found.
     */
    public Product getProductById(int iId){
        Product result = null;
        for (Product p: products){
            if (p.getId() == iId){
                result = p;
                break;
            }
        }
        return result;
    }

    public ArrayList<Integer> getAllIngredientsIds() {
        return allIngredientsIds;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    /**
     * Sum of the current product weights, each already scaled by factor.
     */
    public float getWeight(){
        float result = 0;
        for (Product p: products){
            result += p.getWeight();
        }
        return result;
    }

    public String getWeightText() {
        return Utils.floatToStr(getWeight(), 1);
    }

    /**
     * Adds each product's totals field by field into a fresh object; with no products all four
     * stay 0.
     */
    public RecipeValues getValues() {
        RecipeValues result = new RecipeValues();
        for (Product p: products){
            RecipeValues values = p.getValues();
            result.setProteins(result.getProteins() + values.getProteins());
            result.setFats(result.getFats() + values.getFats());
            result.setCarbs(result.getCarbs() + values.getCarbs());
            result.setKkal(result.getKkal() + values.getKkal());
        }
        return result;
    }

    /**
     * Rescales the totals to a portion of iWeight grams: an 800 g recipe with 40 g protein and
     * iWeight 100 gives factor 8 and 5 g protein. The local factor hides the field, and with a
     * positive total weight an iWeight of 0 makes it infinite, so every value becomes 0.
     */
    public RecipeValues getValues(float iWeight) {
        RecipeValues result = getValues();
        float factor = getWeight() / iWeight;
        result.setProteins(result.getProteins() / factor);
        result.setFats(result.getFats() / factor);
        result.setCarbs(result.getCarbs() / factor);
        result.setKkal(result.getKkal() / factor);
        return result;
    }

    /**
     * Rebuilds lines in the "name: value measure;" shape the constructor parses, with amounts
     * multiplied by factor and rounded to two decimals; trim drops the final newline.
     */
    public String getIngredientsText() {
        String result = "";
        for (Product p: products){
            String row = p.getName() + ": " + p.getMeasureValueText() + " " + p.getNativeMeasureText() + ";\n";
            result = result.concat(row);
        }
        return result.trim();
    }

    /**
     * Summary row, created on the first call from the stored context.
     */
    public TableRowRecipeValuesItems getTableRowRecipeValues() {
        if (tableRowRecipeValues == null){
            tableRowRecipeValues = new TableRowRecipeValuesItems(context);
        }
        return tableRowRecipeValues;
    }
}
