/* Stand-in for the InMobi SDK's IMBanner (not served by any registry in the form the app calls);
   with no ad service behind it, loadBanner shows a plain "Реклама" banner and reports success. */
package com.inmobi.monetization;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class IMBanner extends TextView {
    private IMBannerListener listener;

    public IMBanner(Activity activity, String iAppId, int iAdSize) {
        super(activity);
    }

    /**
     * With no ad service there is nothing to refresh.
     */
    public void setRefreshInterval(int iInterval) {
    }

    public void setIMBannerListener(IMBannerListener iListener) {
        listener = iListener;
    }

    /**
     * Success is posted to the main looper, as a network answer would arrive.
     */
    public void loadBanner() {
        setText("Реклама");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerRequestSucceeded(IMBanner.this);
                }
            }
        });
    }
}
