/*
 * Wraps a mediation network's rewarded video ad behind the CustomRewardedVideo contract and
 * forwards the network's callbacks to getAdListener(). The constructor initializes the SDK and
 * creates the GMRewardAd, but only when given an Activity context. loadAd waits for the SDK's
 * config callback and then builds the ad slot and loads the ad. show installs a playback listener
 * and then displays the ad. The rewarded flag is shared between showRewardAd and that listener, so
 * each show reports one reward outcome. The expected order is constructor, loadAd, show after
 * onAdLoaded, then destroy to release the network ad.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.config.AdUnitManager;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBRewardedFetcher;
import com.tornerel.ads.mediation.helper.MobrainHelper;

import java.util.HashMap;

public class MobrainRewardedVideo extends CustomRewardedVideo {
    private Context context;
    private ILineItem lineItem;

    private GMRewardAd rewardAd;

    /**
     * Set once in the constructor; when false, rewardAd stays null and loadAd reports a failure
     * instead of loading.
     */
    private boolean isActivityContext;
    /**
     * Reset at the start of each showRewardAd and set by notifyReward, so a second reward callback
     * in the same show is ignored.
     */
    private boolean rewarded;

    public MobrainRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
        // The SDK is initialized before any GMRewardAd is created; the app id comes from the line
        // item's server extras.
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
        isActivityContext = context instanceof Activity;
        if (isActivityContext) {
            rewardAd = new GMRewardAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
        }
    }

    @Override
    public String getMediationVersion() {
        return "3.4.0.4.1";
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    @Override
    public void loadAd() {
        // The load waits until the SDK's config callback fires, and the callback unregisters
        // itself so a later config event cannot start a second load.
        MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                LogUtil.d(TAG, "configLoad");
                MobrainHelper.unregisterConfigCallback(this);
                if (isActivityContext) {
                    loadRewardAd();
                } else {
                    // A non-Activity context is reported from inside the config callback, so this
                    // failure arrives asynchronously rather than during loadAd.
                    getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
                }
            }
        });
    }

    @Override
    public void show(@Nullable Activity activity) {
        // A null activity is only logged; no listener event fires, so the caller gets no failure
        // notice.
        if (activity != null) {
            showRewardAd(activity);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    @Override
    public Object getNetworkAd() {
        return rewardAd;
    }

    @Override
    public void destroy() {
        // rewardAd is null when the object was constructed with a non-Activity context.
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        RewardedVideoData data = new RewardedVideoData();
        // fetch may return null, and so may getBaseAdInfo; in either case the data object is
        // returned without an interaction type set.
        TrackInfo info = MBRewardedFetcher.fetch(context, rewardAd);
        if (info != null) {
            BaseAdInfo baseAdInfo = info.getBaseAdInfo();
            if (baseAdInfo != null) {
                LogUtil.d(TAG, "InteractionType: "+ baseAdInfo.getInteractionType() + ", ClickUrl: " + baseAdInfo.getClickUrl());
                data.setInteractionType(baseAdInfo.getInteractionType());
            }
        }
        return data;
    }

    private void loadRewardAd() {
        boolean muted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + muted);

        // Mode value 1 means express; the result is only logged and is not passed to the builder.
        boolean isExpress = MobrainHelper.getRewardedVideoMode(lineItem.getServerExtras()) == 1;

        LogUtil.d(TAG, "Mode: " + (isExpress ? "Express" : "Native"));

        // Only the value 1 gives a vertical slot; any other value, such as 2 or 0, leads to
        // setOrientation(2), which is horizontal.
        boolean isVertical = MobrainHelper.getOrientation(lineItem.getServerExtras()) == 1;
        LogUtil.d(TAG, "Orientation: " +  (isVertical ? " Vertical" : "Horizontal"));

        GMAdSlotRewardVideo.Builder builder = new GMAdSlotRewardVideo.Builder();

        // 1 = vertical, 2 = horizontal
        builder.setOrientation(isVertical ? 1 : 2);

        builder.setGMAdSlotBaiduOption(MobrainHelper.createBaiduFeedListAdSlot());
        builder.setGMAdSlotGDTOption(MobrainHelper.createGDTFeedListAdSlot(muted));
        builder.setMuted(muted);

        // Both Exception and Error are caught, so a failure reading the device id leaves the user
        // id unset while the load still continues.
        try {
            builder.setUserID(OpenUDIDClient.getOpenUDID(context));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // The same custom data JSON is placed under every network key, so each adapter receives
        // identical data.
        String json = AdUnitManager.getInstance().getCustomData(context, lineItem, this);
        HashMap<String, String> map = new HashMap<>();
        map.put("pangle", json);
        map.put("gdt", json);
        map.put("ks", json);
        map.put("baidu", json);
        map.put("sigmob", json);
        map.put("admob", json);
        map.put("mintegral", json);
        map.put("unity", json);
        builder.setCustomData(map);

        // rewardAd is non-null here because loadRewardAd is reached only when isActivityContext is
        // true.
        rewardAd.loadAd(builder.build(), new GMRewardedAdLoadCallback() {

            private void logFailedLoadInfo() {
                LogUtil.e(TAG, "Failed AdLoadInfoList: " + rewardAd.getAdLoadInfoList().toString());
            }

            @Override
            public void onRewardVideoAdLoad() {
                LogUtil.d(TAG, "onRewardVideoAdLoad");
            }

            // Only this callback reports a successful load, so onAdLoaded fires once the video is
            // cached, not when onRewardVideoAdLoad arrives.
            @Override
            public void onRewardVideoCached() {
                logFailedLoadInfo();
                LogUtil.d(TAG, "onRewardVideoCached");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onRewardVideoLoadFail(com.bytedance.msdk.api.AdError adError) {
                logFailedLoadInfo();
                LogUtil.e(TAG, "onRewardVideoLoadFail, "+ MobrainHelper.getAdErrorDesc(adError));
                getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
            }
        });
    }

    private void showRewardAd(Activity activity) {
        // Cleared before the listener is installed so that the new show can report its reward
        // outcome once.
        rewarded = false;
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {

            /**
             * Reports the reward result only once per show: onRewarded if
             * rewardVerify is true, otherwise onRewardFailed.
             */
            private synchronized void notifyReward(boolean rewardVerify, RewardedVideoAd.RewardItem rewardItem) {
                if (!rewarded) {
                    rewarded = true;
                    if (rewardVerify) {
                        getAdListener().onRewarded(rewardItem);
                    } else {
                        getAdListener().onRewardFailed();
                    }
                }
            }

            @Override
            public void onRewardedAdShow() {
                LogUtil.d(TAG, "onRewardedAdShow");
                // The secondary line item is built from rewardAd before onAdShown, so listeners
                // already see it when they are told about the show.
                setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, rewardAd));
                getAdListener().onAdShown();
            }

            @Override
            public void onRewardedAdShowFail(@NonNull com.bytedance.msdk.api.AdError adError) {
                LogUtil.e(TAG, "onRewardedAdShowFail, error is : " + adError.toString());
                // A show failure is reported as a close; there is no separate show-failure event.
                getAdListener().onAdClosed();
            }

            @Override
            public void onRewardClick() {
                LogUtil.d(TAG, "onRewardClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                if (rewardItem != null) {
                    LogUtil.d(TAG, "onRewardVerify: " + rewardItem.rewardVerify()
                            + ", name: " + rewardItem.getRewardName()
                            + ", amount: " + rewardItem.getAmount());
                    // The (int) cast drops any fractional part of the amount.
                    notifyReward(rewardItem.rewardVerify(), new RewardedVideoAd.RewardItem(
                            rewardItem.getRewardName(), (int) rewardItem.getAmount()));
                } else {
                    LogUtil.e(TAG, "onRewardVerify: rewardItem is null");
                    // A null item still counts as this show's single outcome and is reported as a
                    // reward failure.
                    notifyReward(false, null);
                }
            }

            @Override
            public void onSkippedVideo() {
                LogUtil.d(TAG, "onSkippedVideo");

            }

            @Override
            public void onVideoComplete() {
                LogUtil.d(TAG, "onVideoComplete");
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onVideoError() {
                LogUtil.d(TAG, "onVideoError");
                // A playback error is surfaced as a close.
                getAdListener().onAdClosed();
            }

            @Override
            public void onRewardedAdClosed() {
                LogUtil.d(TAG, "onRewardedAdClosed");
                getAdListener().onAdClosed();
            }
        });
        // The listener is set before showing so that no early callback is missed.
        rewardAd.showRewardAd(activity);
    }
}
