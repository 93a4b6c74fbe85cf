// Stand-in for Mobrain's (GroMore's) banner ad GMBannerAd, a test input for the ad trackers: it
// holds only the network adapter that loaded its ad.
package com.bytedance.msdk.api.v2.ad.banner;

import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener;

public class GMBannerAd {
    private final ITTAdapterBannerAdListener adapterListener;

    public GMBannerAd(ITTAdapterBannerAdListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
