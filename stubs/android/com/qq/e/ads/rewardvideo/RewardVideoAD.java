// Stand-in for GDT's (Tencent Ads) RewardVideoAD (rewarded video), a test input for the ad
// trackers: it holds only its title, the content the tracker reads.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
    private final String title;

    public RewardVideoAD(String title) {
        this.title = title;
    }
}
