/*
 * Main screen that hosts a navigation drawer and six container fragments. The containers all live
 * in one frame and are switched by hiding and showing them rather than by replacing them. onCreate
 * initialises the InMobi and VK SDKs, builds the drawer, and either creates the containers or
 * collects the ones the fragment manager restored. onPostCreate then shows container 1. The drawer
 * list, the back key and the action bar all route through activeContainer: showContainerById
 * changes it, and updateActionBar reads its title and breadcrumbs, so activeContainer must be set
 * before the back key is handled.
 */
package com.lanvivo.mjay.thestove;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvivo.mjay.thestove.adapters.NavigationDrawerAdapter;
import com.lanvivo.mjay.thestove.common.CommonActionBarActivity;
import com.lanvivo.mjay.thestove.common.ContainerFragment;
import com.lanvivo.mjay.thestove.containers.CatalogContainerFragment;
import com.lanvivo.mjay.thestove.containers.FavoriteContainerFragment;
import com.lanvivo.mjay.thestove.containers.SearchByCategoryContainerFragment;
import com.lanvivo.mjay.thestove.containers.SearchByNameContainerFragment;
import com.lanvivo.mjay.thestove.containers.SearchByProductsContainerFragment;
import com.lanvivo.mjay.thestove.containers.StoryContainerFragment;
import com.lanvivo.mjay.thestove.content.InfoActivity;
import com.lanvivo.mjay.thestove.list_items.NavigationDrawerItem;
import com.inmobi.commons.InMobi;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUser;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends CommonActionBarActivity implements
        AdapterView.OnItemClickListener {

    private static final String VK_APP_ID = "YOUR_VK_APP_ID";
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * True between onStart and onStop, and exposed through isStarted.
     */
    private Boolean mIsStarted = false;
    private ContainerFragment activeContainer = null;
    private SparseArray<ContainerFragment> containersMap;

    public MainActivity() {
        super();
    }

    public Boolean isStarted() {
        return mIsStarted;
    }

    public ContainerFragment getActiveContainer() {
        return activeContainer;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStarted = true;
        updateActionBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStarted = false;
    }

    public Boolean isNavigationOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise the active container handles it, for example
        // by popping its own stack, and the activity default runs only when the container returns
        // false.
        if (isNavigationOpen()) {
            drawerLayout.closeDrawers();
        } else {
            if (!activeContainer.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InMobi.initialize(this, AdSupport.IN_MOBI_ID);

        VKSdk.initialize(new VKSdkListener() {
            @Override
            public void onCaptchaError(VKError vkError) {
            }

            @Override
            public void onTokenExpired(VKAccessToken vkAccessToken) {
            }

            @Override
            public void onAccessDenied(VKError vkError) {
                Toast.makeText(getApplicationContext(), "Ошибка авторизации", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReceiveNewToken(VKAccessToken newToken) {
                // The profile request runs asynchronously, so the short confirmation toast below
                // is shown before the greeting toast that the request produces.
                super.onReceiveNewToken(newToken);
                VKRequest request = new VKRequest("account.getProfileInfo");
                request.executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);

                        try {
                            // The reply is parsed from the raw response string, and the user
                            // object is read from its "response" field. A parse error is only
                            // printed, so no greeting appears.
                            JSONObject jres = new JSONObject(response.responseString);
                            VKApiUser vkUser = new VKApiUser(jres.getJSONObject("response"));
                            String mess = "Здравствуйте, " + vkUser.first_name;
                            Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Toast.makeText(getApplicationContext(), "Авторизация выполнена", Toast.LENGTH_SHORT).show();
            }
        }, VK_APP_ID);

        setContentView(R.layout.activity_main);
        drawerList = (ListView) findViewById(R.id.list_drawer);
        drawerList.setOnItemClickListener(this);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerLayout.setScrimColor(getResources().getColor(R.color.white_transparent_20));
        try {
            // If the drawer items cannot be read, the error is printed and the list stays without
            // an adapter.
            drawerList.setAdapter(new NavigationDrawerAdapter(this));
        } catch (XmlPullParserException | IOException iE) {
            iE.printStackTrace();
        }

        drawerToggle = new ActionBarDrawerToggle(this, // host Activity
                drawerLayout, // DrawerLayout object
                getToolbar(),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // The keyboard is hidden as soon as the drawer starts settling, so it does not
                // stay over the opening drawer.
                if (newState == DrawerLayout.STATE_SETTLING) {
                    hideKeyBoard();
                }
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        // Ключи контейнеров: 1 - каталог, 2 - избранное, 3 - история,
        // 4 - поиск по продуктам, 5 - поиск по названию, 6 - поиск по категории
        containersMap = new SparseArray<>();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // On a fresh start, all six containers are created and added to the same frame, each
        // hidden within one transaction. SparseArray keeps its keys sorted even when they are
        // appended out of order, so the loop adds them in key order 1 to 6.
        if (savedInstanceState == null) {
            containersMap.append(1, new CatalogContainerFragment());
            containersMap.append(2, new FavoriteContainerFragment());
            containersMap.append(3, new StoryContainerFragment());
            containersMap.append(6, new SearchByCategoryContainerFragment());
            containersMap.append(4, new SearchByProductsContainerFragment());
            containersMap.append(5, new SearchByNameContainerFragment());
            for (int i = 0; i < containersMap.size(); i++) {
                ContainerFragment containerFragment = containersMap.valueAt(i);
                fragmentTransaction.add(R.id.container, containerFragment).hide(containerFragment);
            }
        } else {
            // After recreation the fragment manager has already re-added the containers, and
            // creating new ones would duplicate them. The map is therefore rebuilt from the
            // existing fragments by type. Null entries and fragments of other types fail
            // instanceof and are skipped. Each restored container is hidden so that nothing shows
            // until showContainerById runs.
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                // Восстанавливаем контейнеры из уже добавленных фрагментов
                if (fragment instanceof ContainerFragment) {
                    ContainerFragment containerFragment = (ContainerFragment) fragment;
                    if (fragment instanceof CatalogContainerFragment) {
                        containersMap.append(1, containerFragment);
                    } else if (fragment instanceof FavoriteContainerFragment) {
                        containersMap.append(2, containerFragment);
                    } else if (fragment instanceof StoryContainerFragment) {
                        containersMap.append(3, containerFragment);
                    } else if (fragment instanceof SearchByProductsContainerFragment) {
                        containersMap.append(4, containerFragment);
                    } else if (fragment instanceof SearchByNameContainerFragment) {
                        containersMap.append(5, containerFragment);
                    } else if (fragment instanceof SearchByCategoryContainerFragment) {
                        containersMap.append(6, containerFragment);
                    }
                    fragmentTransaction.hide(fragment);
                }
            }
        }
        // One commit covers either branch, so every add or hide takes effect together.
        fragmentTransaction.commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Passing the state of ActionBar toggle
        drawerToggle.syncState();
        // Runs after both the fresh-start and the restore path. activeContainer is still null
        // here, so every container stays hidden and container 1 is shown with the first drawer row
        // checked, whichever container was open before.
        drawerList.setItemChecked(0, true);
        showContainerById(1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing the configuration change to ActionBar toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        updateActionBar();
    }

    public void updateActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Restored fragments set their titles inside super.onCreate, before the toolbar is the
        // action bar; onStart and onCreateOptionsMenu refresh it later.
        if (actionBar == null) return;
        // While the drawer is open, or before any container is active, the bar shows the app name
        // with an empty subtitle. Otherwise the title comes from the active container.
        if (activeContainer != null && !isNavigationOpen()) {
            actionBar.setTitle(activeContainer.getTitle());
            String breadCrumbs = activeContainer.getBreadCrumbs();

            if (!breadCrumbs.isEmpty() && !isNavigationOpen()) {
                // Non-empty breadcrumbs become the subtitle, wrapped in an HTML font tag that
                // carries the colour resource's integer value. Empty breadcrumbs clear the
                // subtitle.
                actionBar.setSubtitle(Html.fromHtml("<font color=\"" + getResources().getColor(R.color.lemon) + "\">" + activeContainer.getBreadCrumbs() + "</font>"));
            } else {
                actionBar.setSubtitle("");
            }
        } else {
            actionBar.setSubtitle("");
            actionBar.setTitle(R.string.app_name);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Each time the menu is created, title display is switched on and the title and subtitle
        // are refreshed from the active container.
        restoreActionBar();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        if (id == R.id.action_info) {
            Intent i = new Intent(this, InfoActivity.class);
            startActivity(i);
        } else if (id == R.id.evaluate) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Opens the store page for this app's own package name through an implicit view
            // intent.
            i.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(i);
        } else {
            // Any other item, such as the drawer toggle, goes to the superclass, and its result is
            // returned.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NavigationDrawerItem item = (NavigationDrawerItem) adapterView.getItemAtPosition(position);
        // The drawer item's id is used directly as the key into containersMap.
        showContainerById(item.getId());
    }

    public void showContainerById(int iId) {
        ContainerFragment containerFragment = containersMap.get(iId);
        // An id with no container is ignored, and the drawer then stays open.
        if (containerFragment != null) {
            // Choosing the container that is already active takes it back to its root screen
            // instead of switching containers.
            if (activeContainer == containerFragment) {
                activeContainer.goToRoot();
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The old container is hidden and the new one shown in a single transaction, so
                // two containers are never visible at once.
                if (activeContainer != null) {
                    fragmentTransaction.hide(activeContainer);
                }
                activeContainer = containerFragment;
                fragmentTransaction.show(activeContainer);
                fragmentTransaction.commit();
            }
            drawerLayout.closeDrawers();
        }
    }
}
