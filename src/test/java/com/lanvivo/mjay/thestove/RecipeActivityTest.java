/*
 * Robolectric tests of the recipe screen: its content and nutrition table, scaling by arrow taps
 * and horizontal drags, the favourite menu toggle saved to the database, and VK sharing with a
 * sign-in step. openRecipe starts the screen as a recipe list does, passing the recipe id and the
 * ordinal of its source type, then idles so loading finishes. A recipe opened from a category
 * becomes the first row of the history that firstStoryId reads back.
 */
package com.lanvivo.mjay.thestove;

import static com.lanvivo.mjay.thestove.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lanvivo.mjay.thestove.content.RecipeActivity;
import com.lanvivo.mjay.thestove.enums.RecipeSourceType;
import com.lanvivo.mjay.thestove.widgets.ExScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipeActivityTest {

    /** Opens a recipe as a recipe list does. */
    static RecipeActivity openRecipe(int id, RecipeSourceType source) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecipeActivity.class)
                .putExtra(RecipeActivity.ARG_RECIPE_ID, id)
                .putExtra(RecipeActivity.ARG_RECIPE_SOURCE, source.ordinal());
        RecipeActivity activity = Robolectric.buildActivity(RecipeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(RecipeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int firstStoryId(RecipeActivity activity) {
        Cursor story = new TheStoveDataBase(activity).getRecipesByStory();
        // The first history row is taken as the latest one. On an empty history, moveToFirst fails
        // and getInt throws.
        story.moveToFirst();
        return story.getInt(story.getColumnIndex("_id"));
    }

    @Test
    public void recipeScreenShowsTheRecipeAndRecordsHistory() {
        RecipeActivity activity = openRecipe(6, RecipeSourceType.CATEGORY);
        assertEquals("Салат с тунцом", text(activity, R.id.textName));
        assertEquals("Порций: 3\nСложность очень низкая", text(activity, R.id.textInfo));
        assertTrue(text(activity, R.id.textIngredients).startsWith("Тунец консервированный: 1 банка;\nЯйцо куриное: 2 шт.;"));
        assertFalse(text(activity, R.id.textInstruction).isEmpty());
        TableLayout table = (TableLayout) activity.findViewById(R.id.tableValues);
        // One header row, two rows for each of five ingredients and two summary rows make 13
        // children, so child 11 is the weight total and child 12 the energy row.
        assertEquals(1 + 5 * 2 + 2, table.getChildCount());
        assertEquals("Тунец консервированный: 185 гр",
                ((TextView) table.getChildAt(1).findViewById(R.id.textProductName)).getText().toString());
        assertEquals("Всего: 460 гр",
                ((TextView) table.getChildAt(11).findViewById(R.id.textProductName)).getText().toString());
        assertEquals("546.7", ((TextView) table.getChildAt(12).findViewById(R.id.textKkal)).getText().toString());
        // The per-100 g energy follows from the table: 546.7 kcal over 460 g is 118.848, shown as
        // 118.8.
        assertEquals("Белки: 13\nЖиры: 6.5\nУглеводы: 1.8\nКкал: 118.8", text(activity, R.id.textValuesPer100Gr));
        assertEquals(6, firstStoryId(activity));

        // Opened from History it is not recorded again.
        RecipeActivity fromStory = openRecipe(7, RecipeSourceType.STORY);
        assertEquals(6, firstStoryId(fromStory));
    }

    private static void drag(View view, float fromX, float... toX) {
        long t = SystemClock.uptimeMillis();
        // All events share one downTime and lie at y 10: a DOWN at fromX, then a MOVE for each
        // later x. lift closes the gesture with an UP.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (float x : toX) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
    }

    private static void lift(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void arrowsAndDragScaleTheRecipe() {
        RecipeActivity activity = openRecipe(6, RecipeSourceType.CATEGORY);
        // Each arrow tap steps the factor by 0.1. Right goes from 1 to 1.1, scaling 1 can to 1.1
        // and the 460 g total to 506 g.
        activity.findViewById(R.id.imgArrowRight).performClick();
        assertEquals("1.1", text(activity, R.id.textFactor));
        assertTrue(text(activity, R.id.textIngredients).startsWith("Тунец консервированный: 1.1 банка;"));
        assertEquals("Всего: 506 гр", ((TextView) ((TableLayout) activity.findViewById(R.id.tableValues))
                .getChildAt(11).findViewById(R.id.textProductName)).getText().toString());
        // Fifteen left taps from 1.1 would reach -0.4, but the factor stops at 0.1. 3 servings ×
        // 0.1 = 0.3 is shown as 0.
        for (int i = 0; i < 15; i++) {
            activity.findViewById(R.id.imgArrowLeft).performClick();
        }
        assertEquals("0.1", text(activity, R.id.textFactor));
        assertEquals("Порций: 0\nСложность очень низкая", text(activity, R.id.textInfo));

        // Dragging left by three steps of 32 dp adds 0.3; the page does not scroll meanwhile.
        View ingredients = activity.findViewById(R.id.layoutIngredients);
        ExScrollView scrollView = (ExScrollView) activity.findViewById(R.id.exScrollView);
        // One step is 32 dp in pixels. Three steps leftward from x 200 raise 0.1 to 0.4, and 3 ×
        // 0.4 = 1.2 servings are shown as 1.
        float step = 32 * activity.getResources().getDisplayMetrics().density;
        drag(ingredients, 200, 200 - 3 * step);
        assertEquals("0.4", text(activity, R.id.textFactor));
        // The scroll view is frozen while a drag is in progress and unfrozen by the UP.
        assertFalse(scrollView.isScrollable());
        lift(ingredients, 200 - 3 * step);
        assertTrue(scrollView.isScrollable());
        assertTrue(text(activity, R.id.textIngredients).startsWith("Тунец консервированный: 0.4 банка;"));
        assertEquals("Порций: 1\nСложность очень низкая", text(activity, R.id.textInfo));

        // Dragged off and back to the starting factor, the page scrolls again once released.
        drag(ingredients, 200, 200 - 2 * step, 200);
        assertFalse(scrollView.isScrollable());
        lift(ingredients, 200);
        assertEquals("0.4", text(activity, R.id.textFactor));
        assertTrue(scrollView.isScrollable());

        // 500 steps would add 50, but the factor caps at 10, giving 3 × 10 = 30 servings.
        drag(ingredients, 300, 300 - 500 * step);
        lift(ingredients, 300 - 500 * step);
        assertEquals("10", text(activity, R.id.textFactor));
        assertEquals("Порций: 30\nСложность очень низкая", text(activity, R.id.textInfo));
    }

    @Test
    public void favouriteItemTogglesAndIsSaved() {
        RecipeActivity activity = openRecipe(6, RecipeSourceType.CATEGORY);
        // The item is taken from the toolbar's menu so that the title and icon the activity sets
        // on it can be checked.
        MenuItem item = activity.getToolbar().getMenu().findItem(R.id.action_favorite);
        assertEquals("Добавить в избранное", item.getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertEquals("Удалить из избранного", item.getTitle().toString());
        assertEquals(R.drawable.ic_action_favorite, shadowOf(item.getIcon()).getCreatedFromResId());
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
        // The count reaching 2 means one favourite was already stored. Removing it brings the
        // count back to 1 without a second toast.
        assertEquals(2, new TheStoveDataBase(activity).getFavoriteRecipes().getCount());

        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertEquals("Добавить в избранное", item.getTitle().toString());
        assertEquals(R.drawable.ic_action_not_favorite, shadowOf(item.getIcon()).getCreatedFromResId());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, new TheStoveDataBase(activity).getFavoriteRecipes().getCount());
    }

    @Test
    public void vkShareSignsInThenPostsTheRecipe() {
        // The property supplies the first name in the greeting toast, and finally clears it so
        // later tests don't see it.
        System.setProperty("vk.first_name", "Анна");
        try {
            startMain();
            RecipeActivity activity = openRecipe(6, RecipeSourceType.CATEGORY);
            // The first share tap only signs in: the sign-in toast shows at once and the greeting
            // after idling. The second tap opens the post dialog.
            shadowOf(activity).clickMenuItem(R.id.action_vk_share);
            assertEquals("Авторизация выполнена", ShadowToast.getTextOfLatestToast());
            idle();
            assertEquals("Здравствуйте, Анна", ShadowToast.getTextOfLatestToast());

            shadowOf(activity).clickMenuItem(R.id.action_vk_share);
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            String message = shadowOf(dialog).getMessage().toString();
            // The post opens with the recipe name as a hashtag, spaces turned into underscores,
            // followed by the servings.
            assertTrue(message.startsWith("#Салат_с_тунцом\n\nПорций: 3"));
            assertTrue(message.contains("http://play.google.com/store/apps/details?id=com.lanvivo.mjay.thestove&hl=ru"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("Запись опубликована на Вашей стене", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("vk.first_name");
        }
    }
}
