// Stand-in for Mobrain's (GroMore's) Pangle splash adapter, a test input for the ad trackers: as
// the wrapper's listener it holds the ad it loaded, a PangleSplashAd holding Pangle's TTSplashAd.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class PangleSplashAdapter implements ITTAdapterSplashAdListener {
    private final TTBaseAd loadedAd;

    public PangleSplashAdapter(TTBaseAd loadedAd) {
        this.loadedAd = loadedAd;
    }

    public static class PangleSplashAd extends TTBaseAd {
        private final TTSplashAd ad;

        public PangleSplashAd(TTSplashAd ad) {
            this.ad = ad;
        }
    }
}
