/*
 * Builds banner ads from two ad libraries and places each banner into a caller-supplied
 * LinearLayout only once its content has loaded, so the container is made visible only when there
 * is something to show. An AdMob banner is registered in the shared adViews list, and an inner
 * helper attaches its load listener before the request is sent. An InMobi banner carries its
 * target layout in its view tag, and an anonymous listener reads it back on success. Both load
 * paths use checkOnAdded so that a repeated load event never adds the same view to the layout
 * twice. pause, resume and destroy act only on the registered AdMob views.
 */
package com.lanvivo.mjay.thestove;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;

import java.util.ArrayList;
import java.util.Map;

public class AdSupport {
    public static final String AD_MOB_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static final String IN_MOBI_ID = "YOUR_INMOBI_PROPERTY_ID";

    // Object Private members
    private Activity activity;
    /**
     * Holds every AdView created by loadAdMob, so that pause, resume and destroy can reach them.
     * InMobi banners are not stored here, and destroy leaves the list as it is.
     */
    private ArrayList<AdView> adViews;

    public AdSupport(Activity iActivity) {
        activity = iActivity;
        adViews = new ArrayList<>();
    }

    /**
     * Приостанавливает все Ad объекты.
     */
    public void pause() {
        for (AdView adView : adViews) {
            adView.pause();
        }
    }

    /**
     * Возобновляет все Ad объекты.
     */
    public void resume() {
        for (AdView adView : adViews) {
            adView.resume();
        }
    }

    /**
     * Уничтожает все Ad объекты.
     */

    public void destroy() {
        for (AdView adView : adViews) {
            adView.destroy();
        }
    }

    /**
     * Compares the view by reference against each direct child of the layout and stops at the
     * first match. An empty layout gives false. Both listeners rely on this check, because adding
     * a view that already has this parent would fail.
     */
    private boolean checkOnAdded(LinearLayout iLayout, View iView) {
        boolean result = false;
        for (int i = 0; i < iLayout.getChildCount(); i++) {
            View v = iLayout.getChildAt(i);
            if (v == iView) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Создает рекламное поле Ad Mob и подключает слушатель,
     * который после загрузки добавляет его в iLayout.
     *
     * @param iLayout LinearLayout - контейнер рекламного поля
     * @param adUnitID String - идентификатор для Ad Mob
     */
    public void loadAdMob(@NonNull LinearLayout iLayout, String adUnitID) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitID);
        adView.setAdSize(AdSize.BANNER);
        adViews.add(adView);
        // The listener must be attached before loadAd runs so that the first onAdLoaded is not
        // missed. The helper object is not kept, but the listener it installs keeps the view and
        // the layout.
        new AdMobListenerSetuper(adView, iLayout);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Загружает и инициализирует новый Ad запрос.
     * После полной загрузки и генерации рекламного поля добавляет его в iLayout.
     *
     * @param iLayout   LinearLayout - контейнер рекламного поля
     * @param adUnitID String - идентификатор для InMobi
     */
    public void loadInMobi(@NonNull LinearLayout iLayout, String adUnitID) {
        // 15 - баннер 320x50
        final IMBanner banner = new IMBanner(activity, adUnitID, 15);
        float scale = activity.getResources().getDisplayMetrics().density;
        // Converts density-independent sizes to pixels, and adding 0.5 before the int cast rounds
        // to the nearest pixel. At density 1.5 this gives 480 by 75, and at density 2.625 it gives
        // 840 by 131.
        int size320 = (int) (320 * scale + 0.5f);
        int size50 = (int) (50 * scale + 0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size320, size50);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        banner.setLayoutParams(params);
        banner.setRefreshInterval(-1);
        // The target layout travels in the tag instead of being captured, and the success callback
        // casts it back and checks it for null.
        banner.setTag(iLayout);

        banner.setIMBannerListener(new IMBannerListener() {
            @Override
            public void onBannerRequestSucceeded(IMBanner iMBanner) {
                LinearLayout layout = (LinearLayout) iMBanner.getTag();
                // On success the banner is added only if it is not already a child, and the
                // container is then shown. A failed request leaves the layout untouched.
                if (layout != null && !checkOnAdded(layout, iMBanner)) {
                    layout.addView(iMBanner);
                    layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBannerRequestFailed(IMBanner iMBanner, IMErrorCode iMErrorCode) {
            }

            @Override
            public void onBannerInteraction(IMBanner iMBanner, Map<String, String> map) { }

            @Override
            public void onShowBannerScreen(IMBanner iMBanner) { }

            @Override
            public void onDismissBannerScreen(IMBanner iMBanner) { }

            @Override
            public void onLeaveApplication(IMBanner iMBanner) { }
        });
        banner.loadBanner();
    }

    private class AdMobListenerSetuper {
        private AdView adView;
        private LinearLayout layout;

        public AdMobListenerSetuper(AdView iAdView, LinearLayout iLayout) {
            adView = iAdView;
            layout = iLayout;
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // onAdLoaded can fire again for the same view, so the check keeps the view
                    // from being added a second time.
                    if (!checkOnAdded(layout, adView)) {
                        layout.addView(adView);
                        layout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
