// Stand-in for GDT's (Tencent Ads) ExpressInterstitialAD, a test input for the ad trackers: it
// holds only its implementation object, which holds the ad's content.
package com.qq.e.ads.interstitial3;

import com.qq.e.comm.pi.UIADI2;

public class ExpressInterstitialAD {
    private final UIADI2 delegate;

    public ExpressInterstitialAD(UIADI2 delegate) {
        this.delegate = delegate;
    }
}
