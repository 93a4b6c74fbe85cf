// Stand-in for Mobrain's (GroMore's) Pangle native adapter PangleNativeLoader, a test input for the
// ad trackers: its native ad holds only the network's ad.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

public class PangleNativeLoader {
    public static class PangleNativeAd extends TTBaseAd {
        private final TTNativeAd ad;

        public PangleNativeAd(TTNativeAd ad) {
            this.ad = ad;
        }
    }
}
