package com.tornerel.ads.core.api.listener.newapi.base;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Adds video start and completion, each with the line item that served it.
 */
public interface BaseInterstitialAdListener extends BaseAdListener {
    void onVideoStarted(ILineItem lineItem);

    void onVideoCompleted(ILineItem lineItem);
}
