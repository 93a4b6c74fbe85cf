// Stand-in for KuaiShou's KsFeedAd (feed ad), a test input for the ad trackers: it holds only its
// AdTemplate.
package com.kwad.sdk.api;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsFeedAd {
    private final AdTemplate adTemplate;

    public KsFeedAd(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
    }
}
