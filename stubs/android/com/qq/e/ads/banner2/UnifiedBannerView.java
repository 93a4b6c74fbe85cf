// Stand-in for GDT's (Tencent Ads) UnifiedBannerView (banner), a test input for the ad trackers: it
// holds only its title, the content the tracker reads.
package com.qq.e.ads.banner2;

public class UnifiedBannerView {
    private final String title;

    public UnifiedBannerView(String title) {
        this.title = title;
    }
}
