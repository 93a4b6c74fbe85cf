// Stand-in for Pangle's (TikTok's ad network) TTFullScreenVideoAd (full-screen video ad), a test
// input for the ad trackers: it holds only its title, the content the tracker reads.
package com.bytedance.sdk.openadsdk;

public class TTFullScreenVideoAd {
    private final String title;

    public TTFullScreenVideoAd(String title) {
        this.title = title;
    }
}
