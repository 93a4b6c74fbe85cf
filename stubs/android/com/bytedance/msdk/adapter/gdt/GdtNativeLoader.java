// Stand-in for Mobrain's (GroMore's) GDT native adapter GdtNativeLoader, a test input for the ad
// trackers: its native ad holds only the network's ad.
package com.bytedance.msdk.adapter.gdt;

import com.bytedance.msdk.base.TTBaseAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtNativeLoader {
    public static class GdtNativeAd extends TTBaseAd {
        private final NativeUnifiedADData ad;

        public GdtNativeAd(NativeUnifiedADData ad) {
            this.ad = ad;
        }
    }
}
