package com.tornerel.ads.core.api.ad;

import android.app.Activity;

import ads.core.base.RewardedVideoAdapter;

import com.tornerel.ads.core.api.listener.newapi.base.BaseAdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;

/**
 * A rewarded video ad unit.
 */
public class RewardedVideoAd {
    private final RewardedVideoAdapter core;

    public RewardedVideoAd(Activity activity) {
        core = new RewardedVideoAdapter(activity);
    }

    public void setAdUnitId(String adUnitId) {
        core.setAdUnitId(adUnitId);
    }

    /** listener may be null, to stop listening. */
    public void setADListener(BaseRewardedVideoAdListener listener) {
        core.setAdListener((BaseAdListener) listener);
    }

    public void loadAd() {
        core.loadAd();
    }

    public boolean isReady() {
        return core.isReady();
    }

    /** Shows the ready ad, on the main thread. */
    public void show(final Activity activity, final String sceneId) {
        core.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                core.showRewardedVideo(activity, sceneId);
            }
        });
    }

    /** What the user earns for watching. */
    public static class RewardItem {
        private final String name;
        private final int amount;

        public RewardItem(String name, int amount) {
            this.name = name;
            this.amount = amount;
        }

        @Override
        public String toString() {
            return "RewardItem{" + name + " x" + amount + "}";
        }
    }
}
