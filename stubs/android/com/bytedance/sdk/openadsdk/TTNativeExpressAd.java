// Stand-in for Pangle's (TikTok's ad network) TTNativeExpressAd (express ad), a test input for the
// ad trackers: it holds only its title, the content the tracker reads.
package com.bytedance.sdk.openadsdk;

public class TTNativeExpressAd {
    private final String title;

    public TTNativeExpressAd(String title) {
        this.title = title;
    }
}
