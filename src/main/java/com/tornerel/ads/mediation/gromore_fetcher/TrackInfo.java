package com.tornerel.ads.mediation.gromore_fetcher;

/**
 * What a fetcher found in a mediation network's ad.
 */
public class TrackInfo {
    private final BaseAdInfo baseAdInfo;

    /**
     * Kept as given; getBaseAdInfo returns this same object.
     */
    public TrackInfo(BaseAdInfo baseAdInfo) {
        this.baseAdInfo = baseAdInfo;
    }

    public BaseAdInfo getBaseAdInfo() {
        return baseAdInfo;
    }
}
