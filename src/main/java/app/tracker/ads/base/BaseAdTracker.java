package app.tracker.ads.base;

import android.content.Context;

import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.List;

/**
 * A network's tracker: one slot per ad type, each turning the shown ad into an AdResult or null.
 */
public abstract class BaseAdTracker {
    protected final Context context;

    public BaseAdTracker(Context context) {
        this.context = context;
    }

    /** Picks the slot by the ad's type; a type without a slot goes to createUnsupported. */
    public AdResult createAd(TrackerInfo info) {
        if (info == null) {
            return null;
        }
        switch (info.getAdType()) {
            case Banner:
                return createBanner(context, info);
            case Native:
                return createNative(context, info);
            case Interstitial:
                return createInterstitial(context, info);
            case RewardedVideo:
                return createReward(context, info);
            case Splash:
                return createSplash(context, info);
            default:
                return createUnsupported(context, info);
        }
    }

    public abstract AdResult createBanner(Context context, TrackerInfo info);

    public abstract AdResult createNative(Context context, TrackerInfo info);

    public abstract AdResult createInterstitial(Context context, TrackerInfo info);

    public abstract AdResult createReward(Context context, TrackerInfo info);

    public abstract AdResult createSplash(Context context, TrackerInfo info);

    public abstract AdResult createUnsupported(Context context, TrackerInfo info);

    public abstract List<AdResult> createNativeList(Context context, TrackerInfo info);
}
