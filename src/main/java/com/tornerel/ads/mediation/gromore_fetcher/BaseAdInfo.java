package com.tornerel.ads.mediation.gromore_fetcher;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * What a mediation network's shown ad tells of itself: how the user acts on it and where a click
 * leads.
 */
public class BaseAdInfo {
    private final AdContentInfo.InteractionType interactionType;
    private final String clickUrl;

    /**
     * Both are kept as given; clickUrl may be null when the network gives none.
     */
    public BaseAdInfo(AdContentInfo.InteractionType interactionType, String clickUrl) {
        this.interactionType = interactionType;
        this.clickUrl = clickUrl;
    }

    public AdContentInfo.InteractionType getInteractionType() {
        return interactionType;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
