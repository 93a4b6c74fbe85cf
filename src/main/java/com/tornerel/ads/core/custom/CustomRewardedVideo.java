package com.tornerel.ads.core.custom;

import android.content.Context;

import ads.adapter.InterstitialAdapter;

import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of the rewarded video network adapters.
 */
public abstract class CustomRewardedVideo extends InterstitialAdapter {
    /**
     * Built on the interstitial adapter; it differs from CustomInterstitial only in its listener
     * type.
     */
    public CustomRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /** Tell this of the network's events. */
    public RewardedVideoAdListener getAdListener() {
        return bridge;
    }
}
