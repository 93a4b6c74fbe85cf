// Stand-in for Klevin's InterstitialAd (interstitial), a test input for the ad trackers: it holds
// only its title, the content the tracker reads.
package com.tencent.klevin.ads.ad;

public class InterstitialAd {
    private final String title;

    public InterstitialAd(String title) {
        this.title = title;
    }
}
