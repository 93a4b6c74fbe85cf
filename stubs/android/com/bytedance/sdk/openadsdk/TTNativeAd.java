// Stand-in for Pangle's (TikTok's ad network) TTNativeAd (native ad), a test input for the ad
// trackers: it holds only its title, the content the tracker reads.
package com.bytedance.sdk.openadsdk;

public class TTNativeAd {
    private final String title;

    public TTNativeAd(String title) {
        this.title = title;
    }
}
