// Stand-in for Mobrain's (GroMore's) KuaiShou native adapter KsNativeAdapter, a test input for the
// ad trackers: its native ad holds only the network's ad.
package com.bytedance.msdk.adapter.ks;

import com.bytedance.msdk.base.TTBaseAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsNativeAd;

public class KsNativeAdapter {
    public static class TTKsNativeAd extends TTBaseAd {
        private final KsNativeAd ad;

        public TTKsNativeAd(KsNativeAd ad) {
            this.ad = ad;
        }
    }

    public static class TTKsExpressAd extends TTBaseAd {
        private final KsFeedAd ad;

        public TTKsExpressAd(KsFeedAd ad) {
            this.ad = ad;
        }
    }
}
