// Stand-in for KuaiShou's KsInterstitialAd (interstitial), a test input for the ad trackers: it
// holds only its AdTemplate.
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsInterstitialAd {
    private final AdTemplate adTemplate;

    public KsInterstitialAd(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
