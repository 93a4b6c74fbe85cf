package com.tornerel.ads.core.custom;

import android.content.Context;

import ads.adapter.SplashAdapter;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of the splash network adapters.
 */
public abstract class CustomSplash extends SplashAdapter {
    public CustomSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /** Tell this of the network's events. */
    public AdListener getSplashAdListener() {
        // The inherited bridge; a subclass reports its splash network's events through it.
        return bridge;
    }
}
