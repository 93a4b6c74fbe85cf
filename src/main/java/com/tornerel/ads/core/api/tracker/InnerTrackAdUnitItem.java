package com.tornerel.ads.core.api.tracker;

import ads.lib.core.base.internal.model.config.AdUnit;
import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.model.SecondaryLineItem;

/**
 * An ad unit's load result, for the tracker.
 */
public class InnerTrackAdUnitItem {
    /**
     * Fields are package-private so the tracker reads them directly; each setter returns this so
     * one item is built in a chain.
     */
    AdUnit adUnit;
    LineItem lineItem;
    SecondaryLineItem secondaryLineItem;
    long loadSpentTime;

    public InnerTrackAdUnitItem setAdUnit(AdUnit adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public InnerTrackAdUnitItem setLineItem(LineItem lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    public InnerTrackAdUnitItem setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
        return this;
    }

    public InnerTrackAdUnitItem setLoadSpentTime(long loadSpentTime) {
        this.loadSpentTime = loadSpentTime;
        return this;
    }
}
