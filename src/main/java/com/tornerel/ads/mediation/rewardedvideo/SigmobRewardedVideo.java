/*
 * Adapts a mediation network's rewarded video ad to the CustomRewardedVideo contract. The
 * constructor requires an Activity context. With one, it initializes the SDK, builds a request
 * from the placement id and creates the ad. It also attaches a single listener that serves every
 * load and playback event. loadAd and show delegate to that ad, and the reward is reported when
 * playback ends, with a null item. With a non-Activity context the fields stay null, and loadAd
 * checks for this by testing context.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.mediation.helper.SigmobHelper;

public class SigmobRewardedVideo extends CustomRewardedVideo {
    private Context context;
    private WindRewardAdRequest adRequest;
    private WindRewardedVideoAd rewardedVideoAd;

    public SigmobRewardedVideo(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Returning early leaves context, adRequest and rewardedVideoAd null; loadAd detects this
        // because instanceof is false for null.
        if (!(context instanceof Activity)) {
            LogUtil.e(TAG, "Must Use Activity Context.");
            return;
        }

        SigmobHelper.init(context,
                SigmobHelper.getAppId(lineItem.getServerExtras()),
                SigmobHelper.getAppKey(lineItem.getServerExtras()));
        this.context = context;
        // Only the placement id from the server extras is supplied; the other two arguments are
        // null.
        adRequest = new WindRewardAdRequest(SigmobHelper.getPlacementId(lineItem.getServerExtras()), null, null);

        rewardedVideoAd = new WindRewardedVideoAd((Activity) this.context, adRequest);

        // This listener is attached once and stays in place for every later load and show of this
        // ad.
        rewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                LogUtil.d(TAG, "onVideoAdLoadSuccess");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                LogUtil.e(TAG, "onVideoAdLoadError: " + windAdError.toString());
                getAdListener().onAdFailedToLoad(SigmobHelper.getAdError(windAdError));
            }

            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {
                LogUtil.d(TAG, "onVideoAdPreLoadSuccess");
            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {
                LogUtil.e(TAG, "onVideoAdPreLoadFail");
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                LogUtil.d(TAG, "onVideoAdPlayStart");
                getAdListener().onVideoStarted();
            }

            // onVideoCompleted fires first and then onRewarded(null), so a reward is granted on
            // every play end without a reward item.
            @Override
            public void onVideoAdPlayEnd(String placementId) {
                LogUtil.d(TAG, "onVideoAdPlayEnd");
                getAdListener().onVideoCompleted();
                getAdListener().onRewarded(null);
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                LogUtil.e(TAG, "onVideoAdPlayError: " + windAdError.toString());
                // A playback error is surfaced as a close.
                getAdListener().onAdClosed();
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                LogUtil.d(TAG, "onVideoAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                LogUtil.d(TAG, "onVideoAdClosed");
                getAdListener().onAdClosed();
            }
        });
    }

    @Override
    public String getMediationVersion() {
        return SigmobHelper.getMediationVersion();
    }

    @Override
    public String getNetworkSdkVersion() {
        return SigmobHelper.getSdkVersion();
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isReady() {
        return rewardedVideoAd.isReady();
    }

    @Override
    public void loadAd() {
        // context is null when the constructor returned early, so a non-Activity case fails here
        // with an invalid-request error.
        if (context instanceof Activity) {
            rewardedVideoAd.loadAd();
        } else {
            getAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context Is Not Activity"));
        }
    }

    @Override
    public void show(@Nullable Activity activity) {
        if (activity != null) {
            showAd(activity);
        } else {
            // A null activity is only logged, and the listener receives no event.
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    private void showAd(Activity activity) {
        // onAdShown is fired right after show is called, not from a network callback, so it fires
        // even if playback later reports an error.
        rewardedVideoAd.show(activity, null);
        getAdListener().onAdShown();
    }
}
