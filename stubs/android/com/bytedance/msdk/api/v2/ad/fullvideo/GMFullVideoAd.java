// Stand-in for Mobrain's (GroMore's) full-screen video ad GMFullVideoAd, a test input for the ad
// trackers: it holds only the network adapter that loaded its ad.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener;

public class GMFullVideoAd {
    private final ITTAdapterFullVideoAdListener adapterListener;

    public GMFullVideoAd(ITTAdapterFullVideoAdListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
