// Stand-in for Mobrain's (GroMore's) GDT native adapter GdtNativeExpressLoader2, a test input for
// the ad trackers: its native ad holds only the network's ad.
package com.bytedance.msdk.adapter.gdt;

import com.bytedance.msdk.base.TTBaseAd;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

public class GdtNativeExpressLoader2 {
    public static class TTExpressAd extends TTBaseAd {
        private final NativeExpressADData2 ad;

        public TTExpressAd(NativeExpressADData2 ad) {
            this.ad = ad;
        }
    }
}
