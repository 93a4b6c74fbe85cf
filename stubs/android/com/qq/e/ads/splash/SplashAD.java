// Stand-in for GDT's (Tencent Ads) SplashAD (splash ad), a test input for the ad trackers: it holds
// only its title, the content the tracker reads.
package com.qq.e.ads.splash;

public class SplashAD {
    private final String title;

    public SplashAD(String title) {
        this.title = title;
    }
}
