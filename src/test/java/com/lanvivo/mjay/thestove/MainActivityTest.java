/*
 * Robolectric tests of the main screen. They cover the catalog and the seven-row navigation drawer
 * at start, and switching among six sections by drawer key. They also cover browsing the catalog
 * two levels down and back with title and subtitle breadcrumbs, the info and rate menu items, and
 * recreation of the activity. Helpers read the action bar's title and subtitle, and drive the
 * drawer's slide animation by hand because the window is never drawn.
 */
package com.lanvivo.mjay.thestove;

import static com.lanvivo.mjay.thestove.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvivo.mjay.thestove.common.ContainerFragment;
import com.lanvivo.mjay.thestove.containers.CatalogContainerFragment;
import com.lanvivo.mjay.thestove.containers.FavoriteContainerFragment;
import com.lanvivo.mjay.thestove.containers.SearchByCategoryContainerFragment;
import com.lanvivo.mjay.thestove.containers.SearchByNameContainerFragment;
import com.lanvivo.mjay.thestove.containers.SearchByProductsContainerFragment;
import com.lanvivo.mjay.thestove.containers.StoryContainerFragment;
import com.lanvivo.mjay.thestove.content.InfoActivity;
import com.lanvivo.mjay.thestove.list_items.CategoryListItem;
import com.lanvivo.mjay.thestove.list_items.NavigationDrawerItem;
import com.lanvivo.mjay.thestove.list_items.RecipeListItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static String breadCrumbs(MainActivity activity) {
        // At the catalog root the subtitle is expected to be the empty string, not null, or
        // toString would throw.
        return activity.getSupportActionBar().getSubtitle().toString();
    }

    /** Runs the drawer's slide animation frame by frame; nothing draws the window here. */
    private static void settle(DrawerLayout drawerLayout) {
        // 30 rounds of 20 ms give 600 ms of looper time. Each round calls computeScroll so the
        // drawer steps its settling scroll, which normally happens while drawing.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawerLayout.computeScroll();
        }
    }

    @Test
    public void startShowsCatalogAndTheDrawer() {
        MainActivity activity = startMain();
        ListView catalog = shownList(activity);
        assertEquals(3, catalog.getAdapter().getCount());
        assertEquals("Первые блюда", ((CategoryListItem) catalog.getAdapter().getItem(0)).getName());
        assertEquals("Каталог", title(activity));
        ListView drawer = (ListView) activity.findViewById(R.id.list_drawer);
        assertEquals(7, drawer.getAdapter().getCount());
        assertTrue(drawer.isItemChecked(0));

        // The keyboard hides as the drawer moves; while open the title is the app name.
        openSection(activity, 5);
        EditText editText = (EditText) activity.findViewById(R.id.editText);
        // Focus and a shown keyboard give the drawer something to hide. The check runs right after
        // openDrawer, before the slide settles.
        shadowOf(activity).setCurrentFocus(editText);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        drawerLayout.openDrawer(GravityCompat.START);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        settle(drawerLayout);
        // The title becomes the app name only after settle has finished opening the drawer.
        assertTrue(activity.isNavigationOpen());
        assertEquals("Книга рецептов", title(activity));

        // Back closes the open drawer first.
        activity.onBackPressed();
        settle(drawerLayout);
        assertFalse(activity.isNavigationOpen());
        assertFalse(activity.isFinishing());
        assertEquals("Поиск", title(activity));

        // Scrolled, each recycled drawer row shows the name and the kind of its own entry.
        int rowHeight = drawer.getChildAt(0).getHeight();
        drawer.measure(View.MeasureSpec.makeMeasureSpec(drawer.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rowHeight * 2, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, drawer.getWidth(), rowHeight * 2);
        for (int scrolled = 0; scrolled < 5; scrolled++) {
            drawer.scrollListBy(rowHeight);
            for (int i = 0; i < drawer.getChildCount(); i++) {
                NavigationDrawerItem item = (NavigationDrawerItem) drawer.getItemAtPosition(drawer.getFirstVisiblePosition() + i);
                TextView row = (TextView) drawer.getChildAt(i).findViewById(R.id.text);
                assertEquals(item.getName(), row.getText().toString());
                // A recycled row must have its clickability and size reset for its new entry:
                // headers (type 0) are clickable at 13 sp, and items are not clickable at 16 sp.
                assertEquals(item.getType() == 0, row.isClickable());
                // getTextSize is in pixels, so dividing by scaledDensity turns it back into sp,
                // checked to within 0.01.
                float sp = row.getResources().getDisplayMetrics().scaledDensity;
                assertEquals(item.getType() == 0 ? 13 : 16, row.getTextSize() / sp, 0.01);
            }
        }
    }

    @Test
    public void drawerItemsOpenTheirSections() {
        MainActivity activity = startMain();
        // Index key minus 1 pairs each drawer key with its container class and title: 1 catalog, 2
        // favourites, 3 history, and 4 to 6 the three searches.
        Class<?>[] sections = {CatalogContainerFragment.class, FavoriteContainerFragment.class,
                StoryContainerFragment.class, SearchByProductsContainerFragment.class,
                SearchByNameContainerFragment.class, SearchByCategoryContainerFragment.class};
        String[] titles = {"Каталог", "Избранное", "История", "Поиск", "Поиск", "Поиск"};
        // Keys go from 6 down to 1, so each switch leaves a different section and the loop ends on
        // the catalog, which the checks below build on.
        for (int key = 6; key >= 1; key--) {
            openSection(activity, key);
            assertEquals(sections[key - 1], activity.getActiveContainer().getClass());
            assertTrue(activity.getActiveContainer().isVisible());
            assertEquals(titles[key - 1], title(activity));
        }

        // A section header and an unknown id change nothing.
        ListView drawer = (ListView) activity.findViewById(R.id.list_drawer);
        // Position 3 is a section header and 42 matches no container, so the catalog must still be
        // active after both.
        shadowOf(drawer).performItemClick(3);
        activity.showContainerById(42);
        idle();
        assertEquals(CatalogContainerFragment.class, activity.getActiveContainer().getClass());

        // Picking the active section takes it back to its root.
        tap(shownList(activity), 1);
        assertEquals("Вторые блюда", title(activity));
        openSection(activity, 1);
        assertEquals("Каталог", title(activity));
        assertEquals(3, shownList(activity).getAdapter().getCount());
    }

    @Test
    public void catalogBrowsesDownAndBackWithBreadCrumbs() {
        MainActivity activity = startMain();
        tap(shownList(activity), 1);
        ListView subcategories = shownList(activity);
        assertEquals("Вторые блюда", title(activity));
        assertEquals("Каталог", breadCrumbs(activity));
        assertEquals("Салаты", ((CategoryListItem) subcategories.getAdapter().getItem(2)).getName());

        tap(subcategories, 2);
        // The salad recipes load in the background, so waitUntil polls until the adapter is an
        // ArrayAdapter whose first item is a recipe.
        waitUntil(() -> shownList(activity).getAdapter() instanceof android.widget.ArrayAdapter
                && shownList(activity).getAdapter().getItem(0) instanceof RecipeListItem);
        assertEquals("Салаты", title(activity));
        // Breadcrumbs join the ancestors' titles with "/" and leave out the current one: at
        // "Салаты" they read "Каталог/Вторые блюда".
        assertEquals("Каталог/Вторые блюда", breadCrumbs(activity));
        assertEquals(14, shownList(activity).getAdapter().getCount());

        // Each Back pops one level. At the root the breadcrumbs are empty, and only the next Back
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertEquals("Вторые блюда", title(activity));
        activity.onBackPressed();
        idle();
        assertEquals("Каталог", title(activity));
        assertEquals("", breadCrumbs(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensInfoAndRatesTheApp() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.evaluate);
        // Robolectric records started activities without launching them, so each intent is read
        // back from the shadow in the order started.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.lanvivo.mjay.thestove",
                rate.getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_info);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // The recorded info intent is started by hand to check the screen it opens.
        InfoActivity infoActivity = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        assertEquals("Книга рецептов v1.0", ((TextView) infoActivity.findViewById(R.id.textTitle)).getText().toString());
        // Only the description's start is checked, since more text may follow the app_description
        // string.
        assertTrue(((TextView) infoActivity.findViewById(R.id.textDescription)).getText().toString()
                .startsWith(infoActivity.getString(R.string.app_description)));
    }

    @Test
    public void recreationKeepsTheSectionsAndTheirSwitching() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Key 3 (history) is open before recreation, so the title check below shows which section
        // the recreated activity returns to.
        openSection(controller.get(), 3);
        MainActivity activity = controller.recreate().get();
        idle();
        long containers = activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ContainerFragment).count();
        // Exactly six container fragments exist after recreation, one per section.
        assertEquals(6, containers);
        assertEquals("Каталог", title(activity));
        openSection(activity, 2);
        assertEquals(FavoriteContainerFragment.class, activity.getActiveContainer().getClass());
        assertEquals("Избранное", title(activity));
        // The restored pages lie under the new ones and stay empty; the top one is loaded.
        ViewGroup page = (ViewGroup) activity.findViewById(R.id.favorite_container);
        // The last child of the favourites page is its topmost list, the one expected to receive
        // an adapter.
        ListView favourites = (ListView) page.getChildAt(page.getChildCount() - 1);
        waitUntil(() -> favourites.getAdapter() != null);
        assertNotNull(favourites.getAdapter());
    }
}
