package com.tornerel.ads.core.api.listener;

/**
 * Ad events without the line item.
 */
public interface AdListener {
    /**
     * The older listener: its events carry no line item. newapi.base.BaseAdListener passes one.
     */
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
