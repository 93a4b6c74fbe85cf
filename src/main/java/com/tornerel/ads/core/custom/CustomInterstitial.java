package com.tornerel.ads.core.custom;

import android.content.Context;

import ads.adapter.InterstitialAdapter;

import com.tornerel.ads.core.api.listener.InterstitialAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of the interstitial network adapters.
 */
public abstract class CustomInterstitial extends InterstitialAdapter {
    public CustomInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    /** Tell this of the network's events. */
    public InterstitialAdListener getAdListener() {
        // The inherited bridge, typed as an interstitial listener; subclasses report their
        // network's events through it.
        return bridge;
    }
}
