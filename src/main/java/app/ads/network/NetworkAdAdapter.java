package app.ads.network;

import android.content.Context;

import app.ads.sdk.base.BaseAdInfo2;
import app.ads.sdk.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.List;

/**
 * Adapts one tracked ad to BaseAdInfo2 by handing its TrackerInfo to a NetworkAdResolver built
 * with the same context.
 */
public class NetworkAdAdapter extends BaseAdInfo2 {
    public NetworkAdResolver resolver;

    public NetworkAdAdapter(Context context, TrackerInfo trackerInfo) {
        super(context, trackerInfo);
        resolver = new NetworkAdResolver(context);
    }

    @Override
    public AdResult getAd() {
        return resolver.resolveAd(trackerInfo);
    }

    @Override
    public List<AdResult> getAds() {
        // Can return null as well as an empty list; callers must check for both.
        return resolver.resolveNativeList(context, trackerInfo);
    }
}
