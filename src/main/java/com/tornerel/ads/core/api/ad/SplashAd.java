package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import ads.core.base.SplashAdUnit;

import com.tornerel.ads.core.api.listener.newapi.base.BaseSplashAdListener;

/**
 * A splash ad unit: once loaded, its ad is drawn into the container.
 */
public class SplashAd {
    private final SplashAdUnit core;

    public SplashAd(Activity activity) {
        // Each wrapper owns its own unit, bound to the activity given here.
        core = new SplashAdUnit(activity);
    }

    public void setAdUnitId(String adUnitId) {
        core.setAdUnitId(adUnitId);
    }

    /**
     * The loaded ad is drawn into this container.
     */
    public void setContainer(FrameLayout container) {
        core.setContainer(container);
    }

    /** The app's name and line shown under the ad. */
    public void setBottomText(String title, String desc) {
        // Writes straight into the unit's AdConfig and replaces both texts at once.
        core.mAdConfig.setSplashText(title, desc);
    }

    /** listener may be null, to stop listening. */
    public void setADListener(BaseSplashAdListener listener) {
        core.setAdListener(listener);
    }

    public void loadAd() {
        core.loadAd();
    }
}
