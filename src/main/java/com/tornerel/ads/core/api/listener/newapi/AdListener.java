package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.base.BaseAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Empty {@link BaseAdListener}: override the events needed.
 */
public class AdListener implements BaseAdListener {
    @Override
    public void onAdLoaded(ILineItem lineItem) {
    }

    /**
     * A failure carries only the error, because no line item served it.
     */
    @Override
    public void onAdFailedToLoad(AdError adError) {
    }

    @Override
    public void onAdShown(ILineItem lineItem) {
    }

    @Override
    public void onAdClicked(ILineItem lineItem) {
    }

    @Override
    public void onAdClosed(ILineItem lineItem) {
    }
}
