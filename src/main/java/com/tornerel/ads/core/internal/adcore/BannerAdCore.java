package com.tornerel.ads.core.internal.adcore;

import android.content.Context;

import ads.adapter.BannerAdAdapter;
import ads.core.base.BaseAd;

/**
 * A banner ad unit's core.
 */
public abstract class BannerAdCore extends BaseAd<BannerAdAdapter> {
    /**
     * The BaseAd type parameter fixes this core to banner adapters.
     */
    public BannerAdCore(Context context) {
        super(context);
    }
}
