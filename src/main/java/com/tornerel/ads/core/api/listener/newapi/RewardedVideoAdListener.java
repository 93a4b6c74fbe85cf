package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Empty {@link BaseRewardedVideoAdListener}: override the events needed.
 */
public class RewardedVideoAdListener extends AdListener implements BaseRewardedVideoAdListener {
    /**
     * Extending AdListener leaves the base events empty as well. These empty bodies cover the
     * video and reward events.
     */
    @Override
    public void onVideoStarted(ILineItem lineItem) {
    }

    @Override
    public void onVideoCompleted(ILineItem lineItem) {
    }

    @Override
    public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
    }

    @Override
    public void onRewardFailed(ILineItem lineItem) {
    }
}
