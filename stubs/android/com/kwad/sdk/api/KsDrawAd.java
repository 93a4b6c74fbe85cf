// Stand-in for KuaiShou's KsDrawAd (draw ad), a test input for the ad trackers: it holds only its
// AdTemplate.
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsDrawAd {
    private final AdTemplate adTemplate;

    public KsDrawAd(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
