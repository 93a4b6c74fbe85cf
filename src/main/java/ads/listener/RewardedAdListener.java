/*
 * Adds display, dismiss, skip and earned-reward events to the shared lifecycle callbacks; the
 * reward event carries a reward item.
 */
package ads.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;

/**
 * 激励视频广告的监听回调
 */

public interface RewardedAdListener extends AdEventListener{
    void onAdDisplayed(String tag);

    void onAdDismissed(String tag);

    void onAdSkipped(String tag);

    void onUserEarnedReward(String tag, RewardedVideoAd.RewardItem rewardItem);
}
