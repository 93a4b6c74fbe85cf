// Stand-in for Klevin's SplashAd (splash ad), a test input for the ad trackers: it holds only its
// title, the content the tracker reads.
package com.tencent.klevin.ads.ad;

public class SplashAd {
    private final String title;

    public SplashAd(String title) {
        this.title = title;
    }
}
