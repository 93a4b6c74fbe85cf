package com.tornerel.ads.core.api.ad.nativead.layout;

/**
 * Chooses a native ad's layout per ad.
 */
public interface INativeAdLayoutPolicy {
}
