// Stand-in for Pangle's (TikTok's ad network) TTRewardVideoAd (rewarded video ad), a test input for
// the ad trackers: it holds only its title, the content the tracker reads.
package com.bytedance.sdk.openadsdk;

public class TTRewardVideoAd {
    private final String title;

    public TTRewardVideoAd(String title) {
        this.title = title;
    }
}
