// Stand-in for Klevin's RewardAd (rewarded ad), a test input for the ad trackers: it holds only its
// title, the content the tracker reads.
package com.tencent.klevin.ads.ad;

public class RewardAd {
    private final String title;

    public RewardAd(String title) {
        this.title = title;
    }
}
