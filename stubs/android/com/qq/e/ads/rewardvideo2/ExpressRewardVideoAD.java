// Stand-in for GDT's (Tencent Ads) ExpressRewardVideoAD (express rewarded video), a test input for
// the ad trackers: it holds only its title, the content the tracker reads.
package com.qq.e.ads.rewardvideo2;

public class ExpressRewardVideoAD {
    private final String title;

    public ExpressRewardVideoAD(String title) {
        this.title = title;
    }
}
