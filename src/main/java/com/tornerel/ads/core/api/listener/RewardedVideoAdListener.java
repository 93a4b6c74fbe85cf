package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;

/**
 * Adds video and reward events to AdListener's. Neither method passes a line item.
 */
public interface RewardedVideoAdListener extends AdListener {
    void onVideoStarted();

    void onVideoCompleted();

    /** rewardItem may be null when the network gives none. */
    void onRewarded(RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed();
}
