// Stand-in for Mobrain's (GroMore's) interstitial ad GMInterstitialAd, a test input for the ad
// trackers: it holds only the network adapter that loaded its ad.
package com.bytedance.msdk.api.v2.ad.interstitial;

import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;

public class GMInterstitialAd {
    private final ITTAdapterInterstitialListener adapterListener;

    public GMInterstitialAd(ITTAdapterInterstitialListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
