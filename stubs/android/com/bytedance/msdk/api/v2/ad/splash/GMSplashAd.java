// Stand-in for Mobrain's (GroMore's) splash ad GMSplashAd, a test input for the ad trackers: it
// holds only the network adapter that loaded its ad.
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener;

public class GMSplashAd {
    private final ITTAdapterSplashAdListener adapterListener;

    public GMSplashAd(ITTAdapterSplashAdListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
