package com.tornerel.ads.core.api.requestfilter;

/**
 * Chooses which line items an ad unit may load (for local tests).
 */
public interface LineItemFilter {
}
