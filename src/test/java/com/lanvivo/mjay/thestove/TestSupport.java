package com.lanvivo.mjay.thestove;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.lanvivo.mjay.thestove.list_items.NavigationDrawerItem;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Drives the app as a user would under Robolectric's paused main looper. */
final class TestSupport {

    private TestSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and its clock, letting background work (AsyncTask) finish, until done holds. */
    static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps the drawer row whose item id is key. */
    static void openSection(MainActivity activity, int key) {
        ListView drawer = (ListView) activity.findViewById(R.id.list_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            NavigationDrawerItem item = (NavigationDrawerItem) drawer.getAdapter().getItem(i);
            if (item.getType() == 1 && item.getId() == key) {
                shadowOf(drawer).performItemClick(i);
            }
        }
        idle();
    }

    /** The active section's list, once its data has loaded. */
    static ListView shownList(MainActivity activity) {
        waitUntil(() -> list(activity) != null && list(activity).getAdapter() != null);
        return list(activity);
    }

    private static ListView list(MainActivity activity) {
        return activity.getActiveContainer().getView().findViewById(R.id.listView);
    }

    /** Catalog -> "Вторые блюда" -> "Салаты", the 13 recipes of subcategory 8. */
    static ListView openSalads(MainActivity activity) {
        tap(shownList(activity), 1);
        tap(shownList(activity), 2);
        return shownList(activity);
    }

    static void tap(ListView list, int position) {
        idle();
        shadowOf(list).performItemClick(position);
        idle();
    }
}
