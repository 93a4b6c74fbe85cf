// Stand-in for GDT's (Tencent Ads) UnifiedInterstitialAD, a test input for the ad trackers: it
// holds only its implementation object, which holds the ad's content.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.pi.UIADI;

public class UnifiedInterstitialAD {
    private final UIADI delegate;

    public UnifiedInterstitialAD(UIADI delegate) {
        this.delegate = delegate;
    }
}
