package com.tornerel.ads.core.custom;

import android.content.Context;

import ads.adapter.BannerAdAdapter;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of the banner network adapters.
 */
public abstract class CustomBanner extends BannerAdAdapter {
    public CustomBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /** Tell this of the network's events. */
    public AdListener getAdListener() {
        // The bridge is inherited from the base adapter; a subclass reports its network's events
        // through it.
        return bridge;
    }
}
