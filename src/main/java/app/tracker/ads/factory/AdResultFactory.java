package app.tracker.ads.factory;

import android.content.Context;

import ads.gdt.GdtAdFactory;
import ads.gdt.ReflectUtil;
import app.ad.kuaishou.KuaiShouAdTracker;
import app.ad.tiktok.TikTokAdTracker;
import app.tracker.ads.base.BaseAdTracker;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns network ad objects into AdResults. An ad's content is what it holds in its own text and
 * number fields; a mediation adapter is unwrapped to the network ad it holds, which that network's
 * tracker then reads.
 */
public final class AdResultFactory {

    private AdResultFactory() {
    }

    /** The ad's content, with the network of info; null for no ad. */
    public static AdResult createAdResult(Context context, Object ad, TrackerInfo info) throws Exception {
        if (ad == null) {
            return null;
        }
        JSONObject content = new JSONObject();
        for (Class<?> c = ad.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !content.has(f.getName())
                        && (f.getType().isPrimitive() || f.getType() == String.class)) {
                    f.setAccessible(true);
                    content.put(f.getName(), f.get(ad));
                }
            }
        }
        return new AdResult(info.getNetwork().getNetworkId(), content);
    }

    public static AdResult createBanner(Context context, Object ad, TrackerInfo info) throws Exception {
        return createAdResult(context, ad, info);
    }

    /** The ad's raw JSON as its content; null when it is missing or not a JSON object. */
    public static AdResult createAdResultFromJson(Context context, String json, TrackerInfo info) {
        try {
            return new AdResult(info.getNetwork().getNetworkId(), new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads, with the given network's tracker, the ad that a mediation adapter holds in its first
     * field declared as one of typeNames (or a subtype).
     */
    public static AdResult fromAdapter(BaseAdTracker tracker, Object adapter, Network network, AdType type,
                                       String... typeNames) throws Exception {
        for (String typeName : typeNames) {
            Field field = ReflectUtil.findFieldOfType(adapter.getClass().getName(), typeName);
            if (field != null) {
                field.setAccessible(true);
                Object ad = field.get(adapter);
                if (ad != null) {
                    AdContentInfo content = new AdContentInfo();
                    content.setNetworkAd(ad);
                    return tracker.createAd(new TrackerInfo(network, type, content));
                }
            }
        }
        return null;
    }

    /** root itself if it is of className, else the first of its fields' values that is. */
    public static Object findInstanceOf(Object root, String className) {
        if (root == null || ReflectUtil.isInstanceOf(root, className)) {
            return root;
        }
        for (Class<?> c = root.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                try {
                    f.setAccessible(true);
                    Object value = f.get(root);
                    if (value != null && ReflectUtil.isInstanceOf(value, className)) {
                        return value;
                    }
                } catch (Exception e) {
                    // a field that cannot be read holds nothing to find
                }
            }
        }
        return null;
    }

    /** The mediation SDK's API: 3 with the v2 ad classes, 2 with the older ones, else 0. */
    public static int getApiVersion() {
        if (loads("com.bytedance.msdk.api.v2.ad.reward.GMRewardAd")) {
            return 3;
        }
        return loads("com.bytedance.msdk.api.interstitial.TTInterstitialAd") ? 2 : 0;
    }

    private static boolean loads(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static AdResult fromPangleAd(Context context, Object ad, TrackerInfo info) throws Exception {
        return createAdResult(context, ad, info);
    }

    public static AdResult fromGdtBanner(Context context, Object ad, TrackerInfo info) throws Exception {
        return createAdResult(context, ad, info);
    }

    public static AdResult fromBaiduRewardVideo(Context context, Object ad, TrackerInfo info) throws Exception {
        return createAdResult(context, ad, info);
    }

    public static AdResult fromPangleNative(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromAdapter(new TikTokAdTracker(context), adapter, Network.TOUTIAO, AdType.Native,
                "com.bytedance.sdk.openadsdk.TTNativeAd");
    }

    public static AdResult fromPangleNativeExpress(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromAdapter(new TikTokAdTracker(context), adapter, Network.TOUTIAO, AdType.Native,
                "com.bytedance.sdk.openadsdk.TTNativeExpressAd");
    }

    public static AdResult fromPangleInterstitial(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromAdapter(new TikTokAdTracker(context), adapter, Network.TOUTIAO, AdType.Interstitial,
                "com.bytedance.sdk.openadsdk.TTNativeExpressAd");
    }

    public static AdResult fromPangleFullVideo(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromAdapter(new TikTokAdTracker(context), adapter, Network.TOUTIAO, AdType.Interstitial,
                "com.bytedance.sdk.openadsdk.TTFullScreenVideoAd");
    }

    public static AdResult fromKsNative(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromAdapter(new KuaiShouAdTracker(context), adapter, Network.KUAISHOU, AdType.Native,
                "com.kwad.sdk.api.KsNativeAd");
    }

    public static AdResult fromKsExpress(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromAdapter(new KuaiShouAdTracker(context), adapter, Network.KUAISHOU, AdType.Native,
                "com.kwad.sdk.api.KsFeedAd", "com.kwad.sdk.api.KsDrawAd");
    }

    public static AdResult fromKsFullVideo(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromAdapter(new KuaiShouAdTracker(context), adapter, Network.KUAISHOU, AdType.Interstitial,
                "com.kwad.sdk.api.KsFullScreenVideoAd", "com.kwad.sdk.api.KsInterstitialAd");
    }

    public static AdResult fromKsRewardVideo(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromAdapter(new KuaiShouAdTracker(context), adapter, Network.KUAISHOU, AdType.RewardedVideo,
                "com.kwad.sdk.api.KsRewardVideoAd");
    }

    public static AdResult fromKsSplash(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromAdapter(new KuaiShouAdTracker(context), adapter, Network.KUAISHOU, AdType.Splash,
                "com.kwad.sdk.api.KsSplashScreenAd");
    }

    /** No Baidu tracker exists: the adapter's own content, as Baidu's. */
    public static AdResult fromBaiduNative(Context context, Object adapter, TrackerInfo info) throws Exception {
        AdResult result = createAdResult(context, adapter, info);
        if (result != null) {
            result.networkId = Network.BAIDU.getNetworkId();
        }
        return result;
    }

    public static AdResult fromBaiduFullScreenAd(Context context, Object adapter, TrackerInfo info) throws Exception {
        return fromBaiduNative(context, adapter, info);
    }
}
