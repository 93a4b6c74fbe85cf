package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

/**
 * Reads a Mobrain rewarded video for reward verify. The SDK tells neither the interaction type nor
 * the click URL of its ad, so a loaded ad's are UNKNOWN and none.
 */
public class MBRewardedFetcher {
    /** null without an ad. */
    public static TrackInfo fetch(Context context, GMRewardAd rewardAd) {
        // context is not read; any non-null ad gives the same fixed info, and a null ad gives
        // null.
        return rewardAd != null ? new TrackInfo(new BaseAdInfo(AdContentInfo.InteractionType.UNKNOWN, null)) : null;
    }
}
