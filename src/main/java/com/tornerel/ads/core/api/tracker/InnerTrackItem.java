package com.tornerel.ads.core.api.tracker;

import ads.lib.core.base.internal.model.config.LineItem;

/**
 * One line item's ad request, for the tracker.
 */
public class InnerTrackItem {
    LineItem lineItem;
    String lineItemRequestId;
    String adUnitRequestId;

    /**
     * Starts empty; any field left unset is reported as null.
     */
    public static InnerTrackItem create() {
        return new InnerTrackItem();
    }

    public InnerTrackItem setLineItem(LineItem lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    public InnerTrackItem setLineItemRequestId(String lineItemRequestId) {
        this.lineItemRequestId = lineItemRequestId;
        return this;
    }

    public InnerTrackItem setAdUnitRequestId(String adUnitRequestId) {
        this.adUnitRequestId = adUnitRequestId;
        return this;
    }
}
