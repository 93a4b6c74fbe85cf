package com.tornerel.ads.core.api.listener.newapi.base;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Ad events with the line item that served them.
 */
public interface BaseAdListener {
    void onAdLoaded(ILineItem lineItem);

    /**
     * The only event without a line item: a failure carries the error instead.
     */
    void onAdFailedToLoad(AdError adError);

    void onAdShown(ILineItem lineItem);

    void onAdClicked(ILineItem lineItem);

    void onAdClosed(ILineItem lineItem);
}
