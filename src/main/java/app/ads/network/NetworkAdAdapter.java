/*
 * Connects the base ad info type to NetworkAdResolver. Single-ad loads go through the resolver's
 * createAd, and list loads go through createNativeList, both using the context and tracker info
 * held by the base class.
 */
package app.ads.network;

import android.content.Context;

import app.tracker.ads.base.BaseAdInfo2;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.List;

public class NetworkAdAdapter extends BaseAdInfo2 {
    public NetworkAdResolver resolver;

    public NetworkAdAdapter(Context context, TrackerInfo trackerInfo) {
        super(context, trackerInfo);
        resolver = new NetworkAdResolver(context);
    }

    @Override
    public AdResult loadSingleAd() {
        return resolver.createAd(info);
    }

    @Override
    public List<AdResult> loadAdList() {
        return resolver.createNativeList(context, info);
    }
}
