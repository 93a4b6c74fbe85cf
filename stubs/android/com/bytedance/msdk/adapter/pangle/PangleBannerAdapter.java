// Stand-in for Mobrain's (GroMore's) Pangle banner adapter, a test input for the ad trackers: as
// the wrapper's listener it holds the ad it loaded, a TTBannerView holding Pangle's
// TTNativeExpressAd.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class PangleBannerAdapter implements ITTAdapterBannerAdListener {
    private final TTBaseAd loadedAd;

    public PangleBannerAdapter(TTBaseAd loadedAd) {
        this.loadedAd = loadedAd;
    }

    public static class TTBannerView extends TTBaseAd {
        private final TTNativeExpressAd ad;

        public TTBannerView(TTNativeExpressAd ad) {
            this.ad = ad;
        }
    }
}
