// Stand-in for Mobrain's (GroMore's) rewarded video ad. Not the real SDK: its one network is Pangle,
// at a fixed eCPM. A load succeeds once the SDK is started and the code id is set; the loaded ad is
// held where the ad trackers look for it: a Pangle adapter (the wrapper's ITTAdapterRewardedAdListener)
// holding a PangleRewardVideo holding Pangle's TTRewardVideoAd, titled with the code id. A show opens
// Pangle's ad screen and plays at once. Callbacks come on the main thread: load -> AdLoad, Cached
// (or LoadFail); show -> AdShow, VideoComplete, RewardVerify, Closed (or ShowFail).
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener;
import com.bytedance.msdk.adapter.pangle.PangleRewardVideoAdapter;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class GMRewardAd {
    private static final String PANGLE_ECPM = "15.5";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final List<String> adLoadInfoList = new ArrayList<>();
    private ITTAdapterRewardedAdListener adapterListener;
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = GMMediationAdSdk.checkRequest(codeId);
                adLoadInfoList.clear();
                if (error != null) {
                    adLoadInfoList.add("pangle: " + error);
                    callback.onRewardVideoLoadFail(error);
                    return;
                }
                adapterListener = new PangleRewardVideoAdapter(
                        new PangleRewardVideoAdapter.PangleRewardVideo(new TTRewardVideoAd(codeId)));
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    /** The failed loads of the networks tried. */
    public List<String> getAdLoadInfoList() {
        return adLoadInfoList;
    }

    /** What the loaded ad's network bid; null before a load. */
    public GMAdEcpmInfo getShowEcpm() {
        return adapterListener != null ? new GMAdEcpmInfo("pangle", codeId, PANGLE_ECPM) : null;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        final boolean playable = ready;
        ready = false;
        if (playable) {
            activity.startActivity(new Intent(activity, TTRewardVideoActivity.class));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playable) {
                    listener.onRewardedAdShowFail(new AdError(40003, "No ad loaded"));
                    return;
                }
                listener.onRewardedAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(true, "reward", 1));
                listener.onRewardedAdClosed();
            }
        });
    }

    public void destroy() {
        ready = false;
    }
}
