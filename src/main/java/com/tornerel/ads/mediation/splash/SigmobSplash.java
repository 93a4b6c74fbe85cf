/*
 * Adapts the Sigmob splash ad to the `CustomSplash` mediation base. The constructor initializes
 * the network with the app id and key from the line item's server extras. It builds the ad request
 * only when the context is an Activity. `loadAd` fills in title, description and auto-hide from
 * the ad config and network config, then creates the ad. The ad's load, show, click and close
 * callbacks are forwarded to the mediation splash listener. Loading and showing are split:
 * `loadAd` only loads, and `getAdView` shows the ad into the container.
 */
package com.tornerel.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomSplash;
import com.tornerel.ads.mediation.helper.SigmobHelper;
import com.tornerel.ads.mediation.networkconfig.SigmobSplashConfig;

public class SigmobSplash extends CustomSplash {
    private Activity activity;
    private boolean adShown;
    private boolean isActivityContext;
    private WindSplashAD splashAd;
    private WindSplashAdRequest adRequest;

    public SigmobSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
        SigmobHelper.init(context, SigmobHelper.getAppId(lineItem.getServerExtras()),
                SigmobHelper.getAppKey(lineItem.getServerExtras()));
        if (context instanceof Activity) {
            isActivityContext = true;
            activity = (Activity) context;

            adRequest = new WindSplashAdRequest(SigmobHelper.getPlacementId(lineItem.getServerExtras()), null, null);
            // The line item timeout is in milliseconds and integer division truncates. For example
            // 8000 gives 8, which is above 5 and becomes the fetch delay; 5999 gives 5, so the
            // request's own default is kept.
            int requestTimeOut = lineItem.getRequestTimeOut() / 1000; //单位为 s
            if (requestTimeOut > 5) {
                adRequest.setFetchDelay(requestTimeOut);
            }
        }
    }

    @Override
    public View getAdView() {
        // `splashAd` is assigned only in `loadAd`, so this needs a completed load call. `adShown`
        // makes `showAd` run once; later calls just return the same container.
        if (!adShown) {
            adShown = true;
            splashAd.showAd(getContainer());
        }
        return getContainer();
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
    public void loadAd() {
        // Without an Activity context `adRequest` and `activity` were never set, so the load fails
        // here before either is used.
        if (!isActivityContext) {
            getSplashAdListener().onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("Context is not Activity"));
            return;
        }

        SigmobSplashConfig splashConfig = getNetworkConfigOrGlobal(SigmobSplashConfig.class);
        LogUtil.d(TAG, splashConfig != null ? "Has SigmobSplashConfig" : "Don't Has SigmobSplashConfig");
        String title = getAdConfig().getSplashTitle();
        String desc = getAdConfig().getSplashDesc();
        LogUtil.d(TAG, "AdConfig Title: " + title + ", Desc: " + desc);
        if (!TextUtils.isEmpty(title)) {
            adRequest.setAppTitle(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            adRequest.setAppDesc(desc);
        }
        // With no network config the ad is always allowed to hide itself automatically.
        if (splashConfig != null) {
            adRequest.setDisableAutoHideAd(splashConfig.getDisableAutoHideAd());
            LogUtil.d(TAG, "AdConfig DisableAutoHideAd: " + splashConfig.getDisableAutoHideAd());
        } else {
            adRequest.setDisableAutoHideAd(false);
            LogUtil.d(TAG, "Default DisableAutoHideAd: false");
        }

        splashAd = new WindSplashAD(activity, adRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdFailToLoad(WindAdError windAdError, String placementId) {
                LogUtil.e(TAG, "onSplashAdFailToLoad: " + windAdError.toString());
                getSplashAdListener().onAdFailedToLoad(SigmobHelper.getAdError(windAdError));
            }

            @Override
            public void onSplashAdSuccessLoad() {
                LogUtil.d(TAG, "onSplashAdSuccessLoad");
                getSplashAdListener().onAdLoaded();
            }

            @Override
            public void onSplashAdSuccessPresent() {
                LogUtil.d(TAG, "onSplashAdSuccessPresentScreen");
                getSplashAdListener().onAdShown();
            }

            @Override
            public void onSplashClosed() {
                LogUtil.d(TAG, "onSplashClosed");
                getSplashAdListener().onAdClosed();
            }

            @Override
            public void onSplashAdClicked() {
                LogUtil.d(TAG, "onSplashAdClicked");
                getSplashAdListener().onAdClicked();
            }
        });
        // This only fetches the ad; the `onSplashAdSuccessLoad` callback reports readiness, and
        // display waits for `getAdView`.
        splashAd.loadAdOnly();
    }

    @Override
    public void destroy() {

    }
}
