// Stand-in for the Sigmob ad SDK's splash ad (com.sigmob.windad). Not the real SDK: a load succeeds
// when the SDK was started and the placement id is set; shown, the ad is a view with the app's title
// and line that closes itself after 5 s (and stays on screen if auto hide is off). Listeners are
// called on the main thread.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

public class WindSplashAD {
    private static final long SHOW_TIME = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private boolean loaded;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.activity = activity;
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WindAdError error = WindAds.checkRequest(request.placementId);
                loaded = error == null;
                if (loaded) {
                    listener.onSplashAdSuccessLoad();
                } else {
                    listener.onSplashAdFailToLoad(error, request.placementId);
                }
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!loaded) {
            return;
        }
        loaded = false;
        final TextView adView = new TextView(activity);
        adView.setText("Sigmob splash ad\n" + request.appTitle + "\n" + request.appDesc);
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(40, 90, 160));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSplashAdClicked();
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdSuccessPresent();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!request.disableAutoHideAd) {
                    container.removeView(adView);
                }
                listener.onSplashClosed();
            }
        }, SHOW_TIME);
    }
}
