/*
 * Delegates loading to a KlevinAdFactory built from the same context. Single ads go through the
 * factory's createAd, while loadAdList always yields null, because that factory's createNativeList
 * returns null.
 */
package ads.klevin;

import android.content.Context;

import app.tracker.ads.base.BaseAdInfo2;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.List;

public class KlevinAdLoader extends BaseAdInfo2 {

    public KlevinAdFactory factory;

    @Override
    public AdResult loadSingleAd() {
        return factory.createAd(info);
    }


    @Override
    public List<AdResult> loadAdList() {
        return factory.createNativeList(context, info);
    }

    public KlevinAdLoader(Context ctx, TrackerInfo info) {
        super(ctx, info);
        factory = new KlevinAdFactory(ctx);
    }
}
