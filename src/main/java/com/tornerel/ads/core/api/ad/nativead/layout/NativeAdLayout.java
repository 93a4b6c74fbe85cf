package com.tornerel.ads.core.api.ad.nativead.layout;

/**
 * The layout a native ad is drawn into.
 */
public class NativeAdLayout {
}
