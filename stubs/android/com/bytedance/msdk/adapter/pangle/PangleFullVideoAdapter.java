// Stand-in for Mobrain's (GroMore's) Pangle full-screen video adapter, a test input for the ad
// trackers: as the wrapper's listener it holds the ad it loaded, a PangleFullVideoAd holding
// Pangle's TTFullScreenVideoAd.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class PangleFullVideoAdapter implements ITTAdapterFullVideoAdListener {
    private final TTBaseAd loadedAd;

    public PangleFullVideoAdapter(TTBaseAd loadedAd) {
        this.loadedAd = loadedAd;
    }

    public static class PangleFullVideoAd extends TTBaseAd {
        private final TTFullScreenVideoAd ad;

        public PangleFullVideoAd(TTFullScreenVideoAd ad) {
            this.ad = ad;
        }
    }
}
