// Stand-in for Mobrain's (GroMore's) Pangle native adapter PangleNativeExpressLoader, a test input
// for the ad trackers: its native ad holds only the network's ad.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class PangleNativeExpressLoader {
    public static class PangleNativeExpressAd extends TTBaseAd {
        private final TTNativeExpressAd ad;

        public PangleNativeExpressAd(TTNativeExpressAd ad) {
            this.ad = ad;
        }
    }
}
