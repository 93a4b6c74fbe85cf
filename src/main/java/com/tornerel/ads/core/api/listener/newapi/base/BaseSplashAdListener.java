package com.tornerel.ads.core.api.listener.newapi.base;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Adds the skip event to the base events, with the serving line item.
 */
public interface BaseSplashAdListener extends BaseAdListener {
    void onAdSkipped(ILineItem lineItem);
}
