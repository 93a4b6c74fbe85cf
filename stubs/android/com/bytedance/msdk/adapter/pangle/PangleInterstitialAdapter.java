// Stand-in for Mobrain's (GroMore's) Pangle interstitial adapter, a test input for the ad trackers:
// as the wrapper's listener it holds the ad it loaded, a PangleExpressInterstitialAd holding
// Pangle's TTNativeExpressAd.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class PangleInterstitialAdapter implements ITTAdapterInterstitialListener {
    private final TTBaseAd loadedAd;

    public PangleInterstitialAdapter(TTBaseAd loadedAd) {
        this.loadedAd = loadedAd;
    }

    public static class PangleExpressInterstitialAd extends TTBaseAd {
        private final TTNativeExpressAd ad;

        public PangleExpressInterstitialAd(TTNativeExpressAd ad) {
            this.ad = ad;
        }
    }
}
