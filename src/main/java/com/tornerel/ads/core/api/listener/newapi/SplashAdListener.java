package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.listener.newapi.base.BaseSplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Empty {@link BaseSplashAdListener}: override the events needed.
 */
public class SplashAdListener extends AdListener implements BaseSplashAdListener {
    /**
     * The skip event is the only one added; the others come empty from AdListener.
     */
    @Override
    public void onAdSkipped(ILineItem lineItem) {
    }
}
