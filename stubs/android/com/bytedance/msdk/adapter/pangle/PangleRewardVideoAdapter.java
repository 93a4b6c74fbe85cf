// Stand-in for Mobrain's (GroMore's) Pangle rewarded video adapter: as the wrapper's listener it
// holds the ad it loaded, a PangleRewardVideo holding Pangle's TTRewardVideoAd.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class PangleRewardVideoAdapter implements ITTAdapterRewardedAdListener {
    private final TTBaseAd loadedAd;

    public PangleRewardVideoAdapter(TTBaseAd loadedAd) {
        this.loadedAd = loadedAd;
    }

    public static class PangleRewardVideo extends TTBaseAd {
        private final TTRewardVideoAd ad;

        public PangleRewardVideo(TTRewardVideoAd ad) {
            this.ad = ad;
        }
    }
}
