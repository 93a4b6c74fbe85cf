/*
 * Builds AdResult objects for classes under com.tencent.klevin.ads.ad, handling only interstitial,
 * reward and splash. Each of these accepts exactly one class name and passes the object to
 * ReflectUtil.createKlevinAd from the ads.gdt package. Banner, native, native-list and unsupported
 * requests always return null. Any exception while reading or building is printed and turns into
 * null.
 */
package ads.klevin;

import android.content.Context;

import app.tracker.ads.base.BaseAdTracker;
import ads.gdt.ReflectUtil;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.List;

public class KlevinAdFactory extends BaseAdTracker {

    public KlevinAdFactory(Context ctx) {
        super(ctx);
    }

    @Override
    public AdResult createBanner(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdResult createNative(Context context, TrackerInfo info) {
        return null;
    }

    @Override
    public AdResult createInterstitial(Context context, TrackerInfo info) {
        try {
            if (info != null) {
                Object o = info.getAdContentInfo().getNetworkAd();
                // All three handled formats share one builder, so this class check is the only
                // thing deciding which format an object is accepted for.
                if (o != null && ReflectUtil.isInstanceOf(o, "com.tencent.klevin.ads.ad.InterstitialAd")) {
                    return ReflectUtil.createKlevinAd(context, o, info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<AdResult> createNativeList(Context context, TrackerInfo trackerInfo) {
        return null;
    }

    @Override
    public AdResult createReward(Context context, TrackerInfo info) {
        try {
            if (info != null) {
                Object o = info.getAdContentInfo().getNetworkAd();
                if (o != null && ReflectUtil.isInstanceOf(o, "com.tencent.klevin.ads.ad.RewardAd")) {
                    return ReflectUtil.createKlevinAd(context, o, info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdResult createSplash(Context context, TrackerInfo info) {
        try {
            if (info != null) {
                Object o = info.getAdContentInfo().getNetworkAd();
                if (o != null && ReflectUtil.isInstanceOf(o, "com.tencent.klevin.ads.ad.SplashAd")) {
                    return ReflectUtil.createKlevinAd(context, o, info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdResult createUnsupported(Context context, TrackerInfo info) {
        return null;
    }
}
