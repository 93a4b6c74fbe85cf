// Stand-in for KuaiShou's KsNativeAd (native ad), a test input for the ad trackers: it holds only
// its AdTemplate.
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsNativeAd {
    private final AdTemplate adTemplate;

    public KsNativeAd(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
