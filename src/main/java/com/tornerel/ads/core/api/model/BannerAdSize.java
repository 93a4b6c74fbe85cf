package com.tornerel.ads.core.api.model;

public enum BannerAdSize {
    /**
     * UNKNOWN stands for a size none of the other constants names.
     */
    UNKNOWN,
    SMART_BANNER,
    /**
     * The names give width and height, for example 320 by 50.
     */
    BANNER_320_50,
    BANNER_300_250
}
