package ads.gdt;

import android.content.Context;

import app.device.util.StreamUtils;
import app.tracker.ads.factory.AdResultFactory;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;

/**
 * Reflection over the ad networks' classes, which are known only by name, and the GDT and Klevin
 * converters built on it.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /** True if className is the object's class, one of its superclasses or an interface of either. */
    public static boolean isInstanceOf(Object o, String className) {
        // Matched by name alone; no class is loaded for the check. A null object gives false.
        return o != null && hasType(o.getClass(), className);
    }

    /**
     * Same check as isInstanceOf.
     */
    public static boolean isInstanceOfType(Object o, String className) {
        return isInstanceOf(o, className);
    }

    public static boolean isOfClass(Object o, String className) {
        return isInstanceOf(o, className);
    }

    public static boolean isOfType(Object o, String className) {
        return isInstanceOf(o, className);
    }

    /**
     * Names compare as Class.getName gives them, so nested classes use '$', as in "a.B$C".
     * Interfaces are searched recursively, superinterfaces included.
     */
    private static boolean hasType(Class<?> type, String className) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) {
                return true;
            }
            for (Class<?> i : c.getInterfaces()) {
                if (hasType(i, className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first field of the class (then of its superclasses) declared as typeName or a subtype; else null. */
    public static Field findFieldOfType(String className, String typeName) {
        try {
            for (Class<?> c = Class.forName(className); c != null; c = c.getSuperclass()) {
                // Subclass fields are searched before superclass ones. getDeclaredFields includes
                // private fields, but its order is not fixed, so with several matches in one class
                // any one may be found.
                for (Field f : c.getDeclaredFields()) {
                    if (hasType(f.getType(), typeName)) {
                        return f;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // An unknown className gives null.
            e.printStackTrace();
        }
        return null;
    }

    public static Field findFieldInHierarchy(String className, String typeName) {
        return findFieldOfType(className, typeName);
    }

    /** The field called name in the class or its superclasses; else null. */
    public static Field findField(Class<?> type, String name) {
        // The match nearest the class wins, so a subclass field hides a superclass field of the
        // same name. A null type gives null.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    public static String readStream(InputStream in, Charset charset) {
        return StreamUtils.readStream(in, charset);
    }

    /**
     * All create methods hand the ad to the same factory; the kind is decided there, not by the
     * method's name.
     */
    public static AdResult createNativeUnified(Context context, Object ad, TrackerInfo info) throws Exception {
        return AdResultFactory.createAdResult(context, ad, info);
    }

    public static AdResult createNativeExpress(Context context, Object ad, TrackerInfo info) throws Exception {
        return AdResultFactory.createAdResult(context, ad, info);
    }

    public static AdResult createNativeExpress2(Context context, Object ad, TrackerInfo info) throws Exception {
        return AdResultFactory.createAdResult(context, ad, info);
    }

    public static AdResult createRewardVideo(Context context, Object ad, TrackerInfo info) throws Exception {
        return AdResultFactory.createAdResult(context, ad, info);
    }

    public static AdResult createExpressRewardVideo(Context context, Object ad, TrackerInfo info) throws Exception {
        return AdResultFactory.createAdResult(context, ad, info);
    }

    public static AdResult createSplash(Context context, Object ad, TrackerInfo info) throws Exception {
        return AdResultFactory.createAdResult(context, ad, info);
    }

    public static AdResult createKlevinAd(Context context, Object ad, TrackerInfo info) throws Exception {
        return AdResultFactory.createAdResult(context, ad, info);
    }

    /** An interstitial's content is held by its implementation object, declared as piTypeName. */
    public static AdResult createInterstitialAd(Context context, Object ad, String piTypeName, TrackerInfo info) throws Exception {
        // Searches the ad's runtime class, so a subclass of the network's ad is covered too.
        Field field = findFieldOfType(ad.getClass().getName(), piTypeName);
        if (field == null) {
            return null;
        }
        // The field may be private; without this, get throws IllegalAccessException.
        field.setAccessible(true);
        // The held object may be null if the ad has not set it yet.
        return AdResultFactory.createAdResult(context, field.get(ad), info);
    }

    public static AdResult fromGdtSplash(Context context, Object ad, TrackerInfo info) throws Exception {
        return createSplash(context, ad, info);
    }

    public static AdResult fromGdtNative(Context context, Object adapter, TrackerInfo info) throws Exception {
        // The trailing names are the GDT classes the factory is given for this kind of ad.
        return AdResultFactory.fromAdapter(new GdtAdFactory(context), adapter, Network.GDT, AdType.Native,
                "com.qq.e.ads.nativ.NativeUnifiedADData");
    }

    public static AdResult fromGdtNativeExpress(Context context, Object adapter, TrackerInfo info) throws Exception {
        return AdResultFactory.fromAdapter(new GdtAdFactory(context), adapter, Network.GDT, AdType.Native,
                "com.qq.e.ads.nativ.NativeExpressADView", "com.qq.e.ads.nativ.express2.NativeExpressADData2");
    }

    public static AdResult fromGdtFullScreenAd(Context context, Object adapter, TrackerInfo info) throws Exception {
        return AdResultFactory.fromAdapter(new GdtAdFactory(context), adapter, Network.GDT, AdType.Interstitial,
                "com.qq.e.ads.interstitial2.UnifiedInterstitialAD", "com.qq.e.ads.interstitial3.ExpressInterstitialAD");
    }

    public static AdResult fromGdtRewardVideo(Context context, Object adapter, TrackerInfo info) throws Exception {
        return AdResultFactory.fromAdapter(new GdtAdFactory(context), adapter, Network.GDT, AdType.RewardedVideo,
                "com.qq.e.ads.rewardvideo.RewardVideoAD", "com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD");
    }
}
