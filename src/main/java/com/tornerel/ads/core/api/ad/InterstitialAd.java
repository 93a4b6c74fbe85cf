package com.tornerel.ads.core.api.ad;

import android.app.Activity;

import ads.core.base.InterstitialAdUnit;

import com.tornerel.ads.core.api.listener.newapi.base.BaseAdListener;

/**
 * An interstitial ad unit.
 */
public class InterstitialAd {
    private final InterstitialAdUnit core;

    /**
     * Each wrapper owns its own unit, bound to the activity given here.
     */
    public InterstitialAd(Activity activity) {
        core = new InterstitialAdUnit(activity);
    }

    public void setAdUnitId(String adUnitId) {
        core.setAdUnitId(adUnitId);
    }

    /** listener may be null, to stop listening. */
    public void setADListener(BaseAdListener listener) {
        core.setAdListener(listener);
    }

    public void loadAd() {
        core.loadAd();
    }

    public boolean isReady() {
        return core.isReady();
    }

    /** Shows the ready ad, on the main thread. */
    public void show(final Activity activity, final String sceneId) {
        // The show goes through the unit's main-thread runner, so it may run after this method
        // returns. The activity passed here is the one the ad is shown on.
        core.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                core.show(activity, sceneId);
            }
        });
    }
}
