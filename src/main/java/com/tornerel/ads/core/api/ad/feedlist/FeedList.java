package com.tornerel.ads.core.api.ad.feedlist;

import android.app.Activity;
import android.view.View;

import ads.core.base.MixViewAdapter;

import com.tornerel.ads.core.api.listener.newapi.base.BaseAdListener;

/**
 * A feed-list ad unit.
 */
public class FeedList {
    private final MixViewAdapter core;

    public FeedList(Activity activity) {
        core = new MixViewAdapter(activity);
    }

    public void setAdUnitId(String adUnitId) {
        core.setAdUnitId(adUnitId);
    }

    /**
     * The listener is handed straight to the adapter.
     */
    public void setADListener(BaseAdListener listener) {
        core.setAdListener(listener);
    }

    public void loadAd() {
        core.loadAd();
    }

    /** The view the ready feed is drawn in, for sceneId. Main thread only. */
    public View getAdView(String sceneId) {
        // Attaches first, so the returned container already holds this scene's ad.
        core.attachAdView(sceneId);
        return core.getContainer();
    }
}
