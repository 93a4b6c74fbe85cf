/*
 * Loads ads for one TrackerInfo by delegating to a GdtAdFactory built from the same context.
 * Single ads go through the factory's inherited createAd, and ad lists through createNativeList,
 * using the context and info held by BaseAdInfo2.
 */
package ads.gdt;

import android.content.Context;

import app.tracker.ads.base.BaseAdInfo2;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.List;

public class GdtAdLoader extends BaseAdInfo2 {

    public GdtAdFactory factory;

    @Override
    public AdResult loadSingleAd() {
        return factory.createAd(info);
    }


    @Override
    public List<AdResult> loadAdList() {
        return factory.createNativeList(context, info);
    }

    public GdtAdLoader(Context ctx, TrackerInfo info) {
        super(ctx, info);
        factory = new GdtAdFactory(ctx);
    }
}
