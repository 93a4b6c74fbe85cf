package com.tornerel.ads.core.api.requestfilter;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Chooses which line items an ad unit may load (for local tests).
 */
public interface LineItemFilter {
    /**
     * Return true to let the line item load and false to skip it.
     */
    boolean accept(ILineItem lineItem);
}
