package app.tracker.ads.base;

import android.content.Context;

import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.List;

/**
 * One shown ad, read by a network's tracker: as a single result or, for a list of native ads, as a list.
 */
public abstract class BaseAdInfo2 {
    protected final Context context;
    protected final TrackerInfo info;

    public BaseAdInfo2(Context context, TrackerInfo info) {
        this.context = context;
        this.info = info;
    }

    public abstract AdResult loadSingleAd();

    public abstract List<AdResult> loadAdList();
}
