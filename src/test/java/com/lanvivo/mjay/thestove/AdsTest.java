/*
 * Robolectric tests of banner ads: AdMob banners in a recipe list and on a recipe screen, and an
 * InMobi banner placed in a layout. The AdMob test reaches each screen's banner views by
 * reflection and wraps each banner's listener to count failed loads. It then advances the main
 * looper until both live banners report a failure, since no ad server answers. It also checks that
 * a recipe screen destroyed straight after setup reports nothing, and that the recipe screen still
 * works once its banner has failed.
 */
package com.lanvivo.mjay.thestove;

import static com.lanvivo.mjay.thestove.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.lanvivo.mjay.thestove.content.RecipeActivity;
import com.lanvivo.mjay.thestove.content.RecipesFragment;
import com.lanvivo.mjay.thestove.enums.RecipeSourceType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The AdMob views that the screen's AdSupport created. */
    @SuppressWarnings("unchecked")
    private static List<AdView> adViews(Object screen) throws Exception {
        // getDeclaredField looks only at the screen's own runtime class, so "adSupport" must be
        // declared there and "adViews" on AdSupport, or NoSuchFieldException is thrown.
        Field support = screen.getClass().getDeclaredField("adSupport");
        support.setAccessible(true);
        Field views = AdSupport.class.getDeclaredField("adViews");
        views.setAccessible(true);
        return (List<AdView>) views.get(support.get(screen));
    }

    /** Wraps the app's listener to count the failed loads it hears. */
    private static int[] hearFailures(AdView adView) {
        // A one-element array lets the anonymous listener, which may capture only effectively
        // final variables, raise a count that the caller reads.
        int[] failures = {0};
        AdListener appListener = adView.getAdListener();
        // The app's own listener is kept and called after counting, so the app still reacts to the
        // failure; the later visibility check depends on this.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                failures[0]++;
                appListener.onAdFailedToLoad(errorCode);
            }
        });
        return failures;
    }

    @Test
    public void adMobBannersLoadInListsAndRecipeScreens() throws Exception {
        MainActivity activity = startMain();
        ListView list = openSalads(activity);
        // Row 12 is built before the fragment's banner views are read, so that get(0) below finds
        // the list's banner.
        list.getAdapter().getView(12, null, list);
        RecipesFragment fragment = null;
        // Several RecipesFragments can exist, and only the one whose list is the shown list is
        // kept. If none match, fragment stays null and adViews throws NullPointerException.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecipesFragment && ((RecipesFragment) f).getListView() == list) {
                fragment = (RecipesFragment) f;
            }
        }
        AdView listAd = adViews(fragment).get(0);
        assertEquals(AdSize.BANNER, listAd.getAdSize());
        int[] listFailures = hearFailures(listAd);

        RecipeActivity recipe = RecipeActivityTest.openRecipe(6, RecipeSourceType.CATEGORY);
        AdView recipeAd = adViews(recipe).get(0);
        assertEquals(AdSize.BANNER, recipeAd.getAdSize());
        int[] recipeFailures = hearFailures(recipeAd);

        // A screen closed at once destroys its banner, whose load then reports nothing.
        Intent intent = new Intent(activity, RecipeActivity.class).putExtra(RecipeActivity.ARG_RECIPE_ID, 7);
        // setup() runs create, start and resume. The pause, resume, pause, stop and destroy
        // sequence then tears the screen down before the looper is advanced below.
        ActivityController<RecipeActivity> closed = Robolectric.buildActivity(RecipeActivity.class, intent).setup();
        int[] closedFailures = hearFailures(adViews(closed.get()).get(0));
        closed.pause().resume().pause().stop().destroy();

        // No ad server here: the loads fail, the banners stay hidden and the screens stay usable.
        for (int i = 0; i < 200 && (listFailures[0] == 0 || recipeFailures[0] == 0); i++) {
            // Each of up to 200 rounds advances the main looper's clock by one second and sleeps
            // 50 ms so background work can post back. The loop ends once both live banners have
            // failed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // Exactly one failure each: a second report would mean a banner retried or its listener
        // fired twice.
        assertEquals(1, listFailures[0]);
        assertEquals(1, recipeFailures[0]);
        assertEquals(0, closedFailures[0]);
        assertEquals(View.GONE, recipe.findViewById(R.id.adContentLayout).getVisibility());
        // The right arrow still moves the factor from 1 to 1.1 after the banner has failed.
        recipe.findViewById(R.id.imgArrowRight).performClick();
        assertEquals("1.1", ((TextView) recipe.findViewById(R.id.textFactor)).getText().toString());
    }

    @Test
    public void inMobiBannerIsPutIntoItsLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        // The layout starts hidden, so the visibility check proves that loadInMobi shows it once
        // the banner is added.
        layout.setVisibility(View.GONE);
        new AdSupport(activity).loadInMobi(layout, AdSupport.IN_MOBI_ID);
        idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof IMBanner);
    }
}
