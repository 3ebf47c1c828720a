/*
 * Shows one recipe loaded from the database by the id in the launching intent and lets the user
 * scale it by a factor. Unless the recipe was opened from the STORY source, its id is saved
 * through saveRecipeToStory. The factor changes by one step per arrow click, or by a horizontal
 * drag on the ingredients layout that turns traveled distance into steps. During a drag only the
 * factor text updates, and the content is rebuilt when the drag ends. bindViews hands the text
 * views to the Recipe, so it must run before the first updateContent call. The favorite menu item
 * toggles the state, persists it and refreshes its icon, and the ad view follows the activity
 * lifecycle.
 */
package com.lanvivo.mjay.thestove.content;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.mjay.thestove.AdSupport;
import com.lanvivo.mjay.thestove.R;
import com.lanvivo.mjay.thestove.Recipe;
import com.lanvivo.mjay.thestove.RecipeIngredients;
import com.lanvivo.mjay.thestove.TheStoveDataBase;
import com.lanvivo.mjay.thestove.Utils;
import com.lanvivo.mjay.thestove.common.CommonActionBarActivity;
import com.lanvivo.mjay.thestove.enums.RecipeSourceType;
import com.lanvivo.mjay.thestove.widgets.ExScrollView;
import com.vk.sdk.dialogs.VKShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class RecipeActivity extends CommonActionBarActivity implements View.OnTouchListener,
        View.OnClickListener {

    /**
     * Intent extra keys; the source extra carries a RecipeSourceType ordinal, not the enum itself.
     */
    public static final String ARG_RECIPE_ID = "recipe_id";
    public static final String ARG_RECIPE_SOURCE = "recipe_source";

    /**
     * One factor step, used both per arrow click and per drag step.
     */
    public static final float factorScaleStep = 0.1f;

    private Recipe recipe;
    private RecipeSourceType sourceType;

    private MenuItem miFavorite;
    private ExScrollView scrollView;
    private TextView tvName, tvInfo, tvIngredients,
            tvInstruction, tvValuesPer100Gr, tvRecipeFactor;
    private ImageView ivImage, ivIncreaseFactor, ivReduceFactor;
    private LinearLayout llIngredients;
    private TableLayout tlValues;

    /**
     * Captured on ACTION_DOWN; each MOVE computes the factor from these anchors rather than adding
     * to the previous move, so rounding errors do not accumulate.
     */
    private float downX, downFactor;

    /**
     * Needs miFavorite, so it is only valid after onCreateOptionsMenu has run.
     */
    private void updateFavoriteBtnIcon() {
        if (recipe.isFavorite()) {
            miFavorite.setIcon(R.drawable.ic_action_favorite);
            miFavorite.setTitle(R.string.remove_from_favorite);
        } else {
            miFavorite.setIcon(R.drawable.ic_action_not_favorite);
            miFavorite.setTitle(R.string.add_to_favorites);
        }
    }

    /**
     * The image is read from the app assets by the name the recipe stores; on IOException the
     * trace is printed and the image view keeps its previous content.
     */
    private void loadData() {
        tvName.setText(recipe.getName());
        tvInstruction.setText(recipe.getInstruction());
        tvRecipeFactor.setText(recipe.getFactorText());
        try {
            InputStream ims = getAssets().open(recipe.getImageName());
            Drawable d = Drawable.createFromStream(ims, null);
            ivImage.setImageDrawable(d);
            ims.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a title row and a values row for each product, then the two total rows, so calling it
     * twice would duplicate every row. It then gives the recipe the three text views that
     * updateContent fills.
     */
    public void bindViews() {
        RecipeIngredients recipeIngredients = recipe.getRecipeIngredients();
        ArrayList<RecipeIngredients.Product> products = recipeIngredients.getProducts();
        for (RecipeIngredients.Product product : products) {
            tlValues.addView(product.getTableRowProductValues().getTableRowTitle());
            tlValues.addView(product.getTableRowProductValues().getTableRowValues());
        }

        tlValues.addView(recipeIngredients.getTableRowRecipeValues().getTableRowTitle());
        tlValues.addView(recipeIngredients.getTableRowRecipeValues().getTableRowValues());

        recipe.setTvRecipeValuesPer100Gr(tvValuesPer100Gr);
        recipe.setTvInfo(tvInfo);
        recipe.setTvIngredients(tvIngredients);
    }

    private AdSupport adSupport;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recipe);

        setToolbar((Toolbar) findViewById(R.id.toolbar));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing id falls back to -1, and a missing source falls back to CATEGORY.
            int id = extras.getInt(ARG_RECIPE_ID, -1);
            int sourceTypeOrdinal = extras.getInt(ARG_RECIPE_SOURCE, RecipeSourceType.CATEGORY.ordinal());
            sourceType = RecipeSourceType.valueOf(sourceTypeOrdinal);

            TheStoveDataBase dbh = new TheStoveDataBase(this);
            Cursor c = dbh.getRecipe(id);
            recipe = Recipe.getItem(this, c);
            // Opening from the STORY list does not save the recipe again.
            if (!sourceType.equals(RecipeSourceType.STORY))
                dbh.saveRecipeToStory(recipe.getId());
            dbh.close();

            scrollView = (ExScrollView) findViewById(R.id.exScrollView);
            tvName = (TextView) findViewById(R.id.textName);
            tvInfo = (TextView) findViewById(R.id.textInfo);
            tvIngredients = (TextView) findViewById(R.id.textIngredients);
            tvInstruction = (TextView) findViewById(R.id.textInstruction);
            tvValuesPer100Gr = (TextView) findViewById(R.id.textValuesPer100Gr);
            tvRecipeFactor = (TextView) findViewById(R.id.textFactor);
            ivImage = (ImageView) findViewById(R.id.image);
            ivReduceFactor = (ImageView) findViewById(R.id.imgArrowLeft);
            ivIncreaseFactor = (ImageView) findViewById(R.id.imgArrowRight);
            llIngredients = (LinearLayout) findViewById(R.id.layoutIngredients);
            tlValues = (TableLayout) findViewById(R.id.tableValues);

            scrollView.setVerticalScrollBarEnabled(false);
            llIngredients.setOnTouchListener(this);
            ivReduceFactor.setOnClickListener(this);
            ivIncreaseFactor.setOnClickListener(this);

            loadData();
            bindViews();
            // First content fill, after the views are bound and the factor text is set.
            recipe.updateContent();
        }

		/* AD */
        LinearLayout adContent = (LinearLayout) findViewById(R.id.adContentLayout);
        adSupport = new AdSupport(this);
        adSupport.loadAdMob(adContent, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	/* AD */

    }

    @Override
    protected void onResume() {
        super.onResume();
        adSupport.resume();
    }

    @Override
    protected void onPause() {
        // The ad is paused before the superclass call and destroyed before it in onDestroy,
        // mirroring resume after super.
        adSupport.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adSupport.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recipe, menu);

        miFavorite = menu.findItem(R.id.action_favorite);
        // Syncs the icon with the favorite state loaded in onCreate.
        updateFavoriteBtnIcon();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_favorite:
                // The state is toggled in memory first, then the icon, then the database, and the
                // toast shows only when the recipe became a favorite.
                recipe.toggleFavorite();
                updateFavoriteBtnIcon();

                TheStoveDataBase dbh = new TheStoveDataBase(this);
                dbh.setRecipeFavorite(recipe.getId(), recipe.isFavorite());
                dbh.close();

                if (recipe.isFavorite())
                    Toast.makeText(this,
                            getString(R.string.added_to_favorites),
                            Toast.LENGTH_SHORT).show();
                break;

            case R.id.action_vk_share:
                // The share dialog opens only when vkAuthorization(true) returns true.
                if (vkAuthorization(true)) {
                    VKShareDialog dialog = new VKShareDialog();
                    // The post text is the recipe as plain text, with a link attachment titled
                    // with the app name.
                    dialog.setText(recipe.asText())
                            .setAttachmentLink(getString(R.string.app_name), "http://play.google.com/store/apps/details?id="+getPackageName()+"&hl=ru")
                            .setShareDialogListener(new VKShareDialog.VKShareDialogListener() {
                                @Override
                                public void onVkShareComplete(int postId) {
                                    Toast.makeText(getApplicationContext(), "Запись опубликована на Вашей стене", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onVkShareCancel() {
                                }
                            }).show(getSupportFragmentManager(), "VK_SHARE_DIALOG");

                }

                break;

            default:
                res = super.onOptionsItemSelected(item);
                break;
        }

        return res;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean res = true;
        if (v == llIngredients) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downFactor = recipe.getFactor();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The content is only rebuilt when the drag ended on a different factor.
                    // Scrolling is given back either way, also after a drag back to the start.
                    if (factorIsChanged()) {
                        recipe.updateContent();
                    }
                    scrollView.setScrollingEnabled(true);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Example: density 2, finger moved 160 px left: 160 / 2 / 32 = 2.5, rounded to
                    // 3 steps, giving +0.3, so factor 1.0 becomes 1.3; a rightward drag gives a
                    // negative step count and lowers it.
                    float incrementFactor = getIncrementFactorByTraveledSpace(event.getX());
                    recipe.setFactor(downFactor + incrementFactor);
                    tvRecipeFactor.setText(recipe.getFactorText());
                    // Scrolling is turned off once the factor differs from the start, so vertical
                    // scrolling stops while the factor is being dragged.
                    if (scrollView.isScrollable() && factorIsChanged())
                        scrollView.setScrollingEnabled(false);
                    break;

                default:
                    break;
            }
        } else {
            res = false;
        }

        return res;
    }

    /**
     * Compares the two values as two-digit strings from Utils.floatToStr, so float noise below
     * that precision does not count as a change.
     */
    private boolean factorIsChanged() {
        return !(Utils.floatToStr(downFactor, 2).equals(Utils.floatToStr(recipe.getFactor(), 2)));
    }

    /**
     * Positive when the finger moved left; each 32 density-independent pixels of travel is one
     * step.
     */
    private float getIncrementFactorByTraveledSpace(float pxX) {
        float pxDistance = downX - pxX;
        int stepCount = Math.round(pxDistance / getResources().getDisplayMetrics().density / 32);
        return stepCount * factorScaleStep;
    }

    @Override
    public void onClick(View v) {
        if (v == ivReduceFactor) {
            recipe.reduceFactorAt(factorScaleStep);
        }

        if (v == ivIncreaseFactor) {
            recipe.increaseFactorAt(factorScaleStep);
        }

        tvRecipeFactor.setText(recipe.getFactorText());
        recipe.updateContent();
    }
}
