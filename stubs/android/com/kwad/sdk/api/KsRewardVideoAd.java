// Stand-in for KuaiShou's KsRewardVideoAd (rewarded video ad), a test input for the ad trackers: it
// holds only its AdTemplate.
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsRewardVideoAd {
    private final AdTemplate adTemplate;

    public KsRewardVideoAd(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
