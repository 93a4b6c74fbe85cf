package com.tornerel.ads.core.api.ad.nativead.layout;

/**
 * Native ad layouts, one per ad style.
 */
public class MultiStyleNativeAdLayout {
}
