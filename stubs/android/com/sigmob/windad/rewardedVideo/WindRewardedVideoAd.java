// Stand-in for the Sigmob ad SDK's rewarded video ad (com.sigmob.windad). Not the real SDK: a load
// succeeds when the SDK was started and the placement id is set; a show opens the SDK's ad screen and
// plays at once. Listeners are called on the main thread: load -> LoadSuccess (or LoadError);
// show -> PlayStart, PlayEnd, Closed.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.sdk.AdActivity;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.HashMap;

public class WindRewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        placementId = request.placementId;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WindAdError error = WindAds.checkRequest(placementId);
                ready = error == null;
                if (ready) {
                    listener.onVideoAdLoadSuccess(placementId);
                } else {
                    listener.onVideoAdLoadError(error, placementId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final boolean playable = ready;
        ready = false;
        if (playable) {
            activity.startActivity(new Intent(activity, AdActivity.class));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playable) {
                    listener.onVideoAdPlayError(new WindAdError(600300, "No ad loaded"), placementId);
                    return;
                }
                listener.onVideoAdPlayStart(placementId);
                listener.onVideoAdPlayEnd(placementId);
                listener.onVideoAdClosed(new WindRewardInfo(), placementId);
            }
        });
    }
}
