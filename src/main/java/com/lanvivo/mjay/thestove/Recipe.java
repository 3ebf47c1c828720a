/*
 * Holds one recipe read from a database cursor and scales its ingredient quantities and portion
 * count by a factor. getItem fills the fields from one cursor row and then builds a
 * RecipeIngredients object, which supplies the ingredient text, the weight and the nutrition
 * values. The caller hands in three TextViews through the setters, and updateContent writes the
 * recipe info, the ingredients and the values per 100 g into them. setFactor clamps the factor and
 * passes it on to RecipeIngredients, so the portion count and the ingredient data scale together.
 */
package com.lanvivo.mjay.thestove;

import android.content.Context;
import android.database.Cursor;
import android.widget.TextView;

public class Recipe {
	private Context context;
	// System fields
	private int id;
	private int complexity;
	private int portions;
	private boolean favorite;
	// Text fields
	private String name;
	private String instruction;
	private String ingredients;
	private String ingredientsIds;
	// Ingredients fields
	private RecipeIngredients recipeIngredients = null;
	/**
	 * Total ingredient weight per portion. It is computed once when the ingredients are set and
	 * does not follow later factor changes.
	 */
	private float portionWeight;
	// Object Link
	private TextView tvRecipeValuesPer100Gr;
	private TextView tvIngredients;
	private TextView tvInfo;
	// Коэфициент рецепта, позволяет увеличить или уменьшить
	// Количество продуктов в рецепта пропорционально изменению коэфициента.
	private float factor;

	public Recipe(Context iContext) {
		context = iContext;
		factor = 1.0f;
	}
	

	/**
	 * 
	 * @param dataSet - Cursor
	 * @return Recipe
	 */
	public static Recipe getItem(Context iContext, Cursor dataSet) {
		Recipe result = new Recipe(iContext);
		// Reads the current cursor row by column name. The caller must position the cursor on a
		// row first.
		result.setId(dataSet.getInt(dataSet.getColumnIndex("_id")));
		result.setName(dataSet.getString(dataSet.getColumnIndex("title")));
		// Trim устраняет пустые строки в начале и вконце инструкции
		result.setInstruction(dataSet.getString(dataSet.getColumnIndex("description")).trim());
		result.setIngredients(dataSet.getString(dataSet.getColumnIndex("ingredients")).trim());
		result.setIngredientsIds(dataSet.getString(dataSet.getColumnIndex("ingredients_ids")));
		result.setComplexity(dataSet.getInt(dataSet.getColumnIndex("complexity")));
		result.setPortions(dataSet.getInt(dataSet.getColumnIndex("portions")));
		result.setFavorite(Utils.intToBool(dataSet.getInt(dataSet.getColumnIndex("favorite"))));
		
		// The ingredients are set last on purpose: portions must already be set, because
		// setRecipeIngredients divides the weight by it.
		result.setRecipeIngredients(new RecipeIngredients(iContext, result.getIngredients(), result.getIngredientsIds()));
		return result;
	}

	/**
	 * All three TextViews and recipeIngredients must have been set before this is called, because
	 * each is used without a null check.
	 */
	public void updateContent(){
		// обновляем инфу по ингридиентам
		recipeIngredients.updateContent();
		// Заносим текстовую информацию
		tvInfo.setText(getInfo());
		tvIngredients.setText(recipeIngredients.getIngredientsText());
		// Пищевая ценность в расчете на 100 гр
		RecipeIngredients.RecipeValues values = recipeIngredients.getValues(100f);
		tvRecipeValuesPer100Gr.setText(values.asText());
	}


	/**
	 * 
	 * @return Text
	 */
	private String getComplexityText() {
        // Complexity levels 0 to 4 map to the five labels, and any other value is shown with the
        // same label as 2.
        switch (complexity) {
			case 0:
				return "очень низкая";
			case 1:
				return "низкая";
			case 2:
				return "средняя";
			case 3:
				return "высокая";
			case 4:
				return "очень высокая";
            default:
                return "средняя";
		}
	}

    private String getPortionsText(){
        // The check uses the stored portions, but the text shows the scaled value. For example, 4
        // portions at factor 1.5 show 6, and at factor 0.1 they show 0.
        return (portions < 1)? "не определено" : String.valueOf(getPortions());
    }

    public String getImageName(){
        // For id 42 this gives the image directory followed by "42.jpg".
        return Utils.RECIPE_IMAGE_DIR + id + ".jpg";
    }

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

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getIngredients() {
		return ingredients;
	}

	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}

	/**
	 * 
	 * @return Строка с информацией о рецепте
	 */
	public String getInfo() {
		return String.format("Порций: %s\nСложность %s", getPortionsText(), getComplexityText());
	}

	public int getComplexity() {
		return complexity;
	}

	public void setComplexity(int complexity) {
		this.complexity = complexity;
	}

	public int getPortions() {
        // Scales the stored count by the factor and rounds to the nearest whole number. For
        // example, 3 portions at factor 0.5 give round(1.5), which is 2.
        return Math.round(portions * factor);
	}

	public void setPortions(int portions) {
		this.portions = portions;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public void toggleFavorite(){
		favorite = !favorite;
	}

    public float getPortionWeight() {
        return portionWeight;
    }

    public RecipeIngredients getRecipeIngredients() {
        return recipeIngredients;
    }

    public void setRecipeIngredients(RecipeIngredients recipeIngredients) {
        this.recipeIngredients = recipeIngredients;
        // A positive portion count divides the total weight, so 1200 split over 4 portions gives
        // 300. A count of zero or less gives 0 and avoids dividing by zero.
        if (this.portions > 0) {
            this.portionWeight = this.recipeIngredients.getWeight() / this.portions;
        }else{
            this.portionWeight = 0f;
        }
    }

    public String getIngredientsIds() {
		return ingredientsIds;
	}

	public void setIngredientsIds(String ingredientsIds) {
		this.ingredientsIds = ingredientsIds;
	}

	/* Does not support synchronization! */
	public void setTvRecipeValuesPer100Gr(TextView tvRecipeValuesPer100Gr) {
		this.tvRecipeValuesPer100Gr = tvRecipeValuesPer100Gr;
	}
	
	/* Does not support synchronization! */
	public void setTvIngredients(TextView tvIngredients) {
		this.tvIngredients = tvIngredients;
	}
	
	public void setTvInfo(TextView tvInfo){
		this.tvInfo = tvInfo;
	}

	public float getFactor() {
		return factor;
	}

	public void setFactor(float factor) {
		// Values below 0.1 become 0.1 and values above 10 become 10. Anything else goes through
		// Utils.roundTo with 2. The result is always passed on to the ingredients, so this needs
		// recipeIngredients to be set.
		if (factor < 0.1){
			this.factor = 0.1f;
		}else if (factor > 10){
			this.factor = 10;
		}else {
			this.factor = Utils.roundTo(factor, 2);
		}
        recipeIngredients.setFactor(this.factor);
	}
	
	public String getFactorText(){
		return Utils.floatToStr(getFactor(), 2); 
	}
	
	/**
	 * Steps go through setFactor, so they clamp. For example, 0.5 reduced by 0.5 gives 0.1 and not
	 * 0, and 9.8 increased by 0.5 gives 10.
	 */
	public void reduceFactorAt(float value){
		setFactor(getFactor() - value);
	}
	
	public void increaseFactorAt(float value){
		setFactor(getFactor() + value);
	}

	public String asText() {
		// Builds the shareable text. Spaces in the name become underscores after the "#", so
		// "Green soup" becomes "#Green_soup", followed by the info, the ingredients, the
		// instruction and the values per 100 g.
		StringBuilder sb = new StringBuilder()
                .append("#").append(getName().replace(' ', '_')).append("\n\n")
                .append(getInfo()).append("\n\n")
                .append("Ингредиенты:").append("\n").append("--------------------------------------------------").append("\n")
                .append(recipeIngredients.getIngredientsText()).append("\n\n")
                .append("Инструкция:").append("\n").append("--------------------------------------------------").append("\n")
                .append(getInstruction()).append("\n\n")
                .append("В 100 гр содержится:").append("\n").append("--------------------------------------------------").append("\n")
                .append(recipeIngredients.getValues(100f).asText());
		return sb.toString();
	}
}
