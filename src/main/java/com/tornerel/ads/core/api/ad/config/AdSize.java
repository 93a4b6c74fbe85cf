package com.tornerel.ads.core.api.ad.config;

/**
 * The size, in dp, an express ad is drawn at.
 */
public class AdSize {
    private final int width;
    private final int height;

    /**
     * No range check: width and height are kept exactly as given.
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
