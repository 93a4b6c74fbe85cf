// Stand-in for KuaiShou's KsSplashScreenAd (splash ad), a test input for the ad trackers: it holds
// only the AdResultData it was served with.
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdResultData;

public class KsSplashScreenAd {
    private final AdResultData adResultData;

    public KsSplashScreenAd(AdResultData adResultData) {
        this.adResultData = adResultData;
    }
}
