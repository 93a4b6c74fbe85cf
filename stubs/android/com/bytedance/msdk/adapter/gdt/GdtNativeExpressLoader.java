// Stand-in for Mobrain's (GroMore's) GDT native adapter GdtNativeExpressLoader, a test input for
// the ad trackers: its native ad holds only the network's ad.
package com.bytedance.msdk.adapter.gdt;

import com.bytedance.msdk.base.TTBaseAd;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtNativeExpressLoader {
    public static class TTExpressAd extends TTBaseAd {
        private final NativeExpressADView ad;

        public TTExpressAd(NativeExpressADView ad) {
            this.ad = ad;
        }
    }
}
