// Stand-in for KuaiShou's KsFullScreenVideoAd (full-screen video ad), a test input for the ad
// trackers: it holds only its AdTemplate.
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsFullScreenVideoAd {
    private final AdTemplate adTemplate;

    public KsFullScreenVideoAd(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
