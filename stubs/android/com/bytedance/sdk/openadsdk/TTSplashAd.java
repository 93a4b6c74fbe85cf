// Stand-in for Pangle's (TikTok's ad network) TTSplashAd (splash ad), a test input for the ad
// trackers: it holds only its title, the content the tracker reads.
package com.bytedance.sdk.openadsdk;

public class TTSplashAd {
    private final String title;

    public TTSplashAd(String title) {
        this.title = title;
    }
}
