/*
 * Turns the raw network ad object carried by a TrackerInfo into an AdResult, with one method per
 * ad format. Each method takes the object from info.getAdContentInfo().getNetworkAd(), checks its
 * runtime class by fully qualified name through ReflectUtil, and hands it to the matching
 * ReflectUtil builder, or to AdResultFactory for banners. Null info, a null or unrecognised
 * object, or any exception on the way (including one thrown inside a builder) gives null, and the
 * exception is only printed. createNativeList applies the same native checks to each element of a
 * List.
 */
package ads.gdt;

import android.content.Context;

import app.tracker.ads.base.BaseAdTracker;
import app.tracker.ads.factory.AdResultFactory;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GdtAdFactory extends BaseAdTracker {

    public GdtAdFactory(Context ctx) {
        super(ctx);
    }

    /**
     * Only UnifiedBannerView is accepted, and it is the one format built by AdResultFactory rather
     * than a ReflectUtil helper.
     */
    @Override
    public AdResult createBanner(Context context, TrackerInfo info) {
        try {
            if (info != null) {
                Object o = info.getAdContentInfo().getNetworkAd();
                if (o != null && ReflectUtil.isInstanceOf(o, "com.qq.e.ads.banner2.UnifiedBannerView")) {
                    return AdResultFactory.createBanner(context,o,info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdResult createNative(Context context, TrackerInfo info) {
        try {
            if (info != null) {
                Object o = info.getAdContentInfo().getNetworkAd();
                // This if has no braces, so the whole class chain below runs only for a non-null
                // object. The checks go NativeUnifiedADData, then NativeExpressADView, then
                // NativeExpressADData2, and an object matching none of them falls through to the
                // final null.
                if (o != null)
                if (ReflectUtil.isInstanceOfType(o, "com.qq.e.ads.nativ.NativeUnifiedADData")) {
                    return ReflectUtil.createNativeUnified(context, o, info);
                } else if (ReflectUtil.isInstanceOf(o, "com.qq.e.ads.nativ.NativeExpressADView")) {
                    return ReflectUtil.createNativeExpress(context, o, info);
                } else if (ReflectUtil.isInstanceOfType(o, "com.qq.e.ads.nativ.express2.NativeExpressADData2")) {
                    return ReflectUtil.createNativeExpress2(context, o, info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdResult createInterstitial(Context context, TrackerInfo info) {
        try {
            if (info != null) {
                Object o = info.getAdContentInfo().getNetworkAd();
                if (o != null) {
                    // The empty default is never passed on, because a class that matches neither
                    // check returns null before the builder is called.
                    String type = "";
                    // UnifiedInterstitialAD is paired with the name com.qq.e.comm.pi.UIADI and
                    // ExpressInterstitialAD with com.qq.e.comm.pi.UIADI2. createInterstitialAd
                    // receives that name together with the ad object.
                    if (ReflectUtil.isInstanceOf(o, "com.qq.e.ads.interstitial2.UnifiedInterstitialAD")) {
                        type = "com.qq.e.comm.pi.UIADI";
                    } else if (ReflectUtil.isInstanceOf(o, "com.qq.e.ads.interstitial3.ExpressInterstitialAD")) {
                        type = "com.qq.e.comm.pi.UIADI2";
                    } else {
                        return null;
                    }
                    return ReflectUtil.createInterstitialAd(context, o, type, info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null trackerInfo, a null network ad or any exception gives null, so callers must tell null
     * apart from an empty list.
     */
    @Override
    public List<AdResult> createNativeList(Context context, TrackerInfo trackerInfo) {
        try {
            List<AdResult> nativeList = new ArrayList<>();
            if (trackerInfo != null) {
                Object networkAd = trackerInfo.getAdContentInfo().getNetworkAd();
                if (networkAd != null) {
                    // Only a network ad that is a List is walked; other objects yield an empty
                    // list rather than null.
                    if (List.class.isAssignableFrom(networkAd.getClass())) {
                        List<Object> data = (List<Object>) networkAd;
                        LogUtil.d("YAdInfo", "the list size :" + data.size());
                        // Each element goes through the same three checks, in the same order, as
                        // in createNative, and elements of other classes are skipped. A
                        // two-element list holding one NativeUnifiedADData and one unrelated
                        // object therefore yields a one-item result. A null element throws at
                        // getClass, and the catch then returns null instead of the items already
                        // built.
                        for (Object o : data) {
                            o.getClass().getName();
                            if (ReflectUtil.isInstanceOfType(o, "com.qq.e.ads.nativ.NativeUnifiedADData")) {
                                // Whatever the builder returns, null included, is added to the
                                // list as is.
                                nativeList.add(ReflectUtil.createNativeUnified(context, o, trackerInfo));
                            } else if (ReflectUtil.isInstanceOf(o, "com.qq.e.ads.nativ.NativeExpressADView")) {
                                nativeList.add(ReflectUtil.createNativeExpress(context, o, trackerInfo));
                            } else if (ReflectUtil.isInstanceOfType(o, "com.qq.e.ads.nativ.express2.NativeExpressADData2")) {
                                nativeList.add(ReflectUtil.createNativeExpress2(context, o, trackerInfo));
                            }
                        }
                    }
                    return nativeList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdResult createReward(Context context, TrackerInfo info) {
        try {
            if (info != null) {
                Object o = info.getAdContentInfo().getNetworkAd();
                if (o != null) {
                    // RewardVideoAD is checked before ExpressRewardVideoAD, and each has its own
                    // builder.
                    if (ReflectUtil.isInstanceOf(o, "com.qq.e.ads.rewardvideo.RewardVideoAD")) {
                        return ReflectUtil.createRewardVideo(context, o, info);
                    } else if (ReflectUtil.isInstanceOf(o, "com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD")) {
                        return ReflectUtil.createExpressRewardVideo(context, o, info);
                    }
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
                if (o != null && ReflectUtil.isInstanceOf(o, "com.qq.e.ads.splash.SplashAD")) {
                    return ReflectUtil.createSplash(context, o, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public AdResult createUnsupported(Context context, TrackerInfo info) {
        // Returns null for every input, so an unsupported format never produces a result here.
        return null;
    }
}
