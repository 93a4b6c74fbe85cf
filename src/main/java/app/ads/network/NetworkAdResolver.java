/*
 * Turns a mediation-layer ad object, taken from the tracker info, into an AdResult by reading its
 * fields through reflection. Each format method follows the same chain: read the network ad, find
 * a listener-typed field on it, read that field, locate a TTBaseAd instance inside, then pick a
 * per-network converter by comparing the exact runtime class name. Some branches go one level
 * deeper to the network SDK's own ad object and set the network id themselves; others pass the
 * adapter object straight to the converter. A missing object at any step, or a caught exception,
 * yields null.
 */
package app.ads.network;

import android.content.Context;
import android.text.TextUtils;

import app.tracker.ads.base.BaseAdTracker;
import app.tracker.ads.factory.AdResultFactory;
import app.tracker.ads.model.AdResult;
import ads.gdt.ReflectUtil;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The only public entry points are the BaseAdTracker overrides below. The createAd that
 * NetworkAdAdapter calls is inherited from BaseAdTracker.
 */
public class NetworkAdResolver extends BaseAdTracker {

    /**
     * Only forwards the context to BaseAdTracker. No fields are declared here, so each call works
     * only from its arguments.
     */
    public NetworkAdResolver(Context context) {
        super(context);
    }

    /**
     * Resolves a banner in four hops: network ad, the field found for the banner listener type,
     * the TTBaseAd inside that listener, and finally the field typed as the SDK's own banner view.
     * Example: a Pangle banner wrapper yields its TTNativeExpressAd field value, which
     * fromPangleAd converts and which is then tagged with the TOUTIAO network id.
     */
    @Override
    public AdResult createBanner(Context context, TrackerInfo info) {
        if (info != null) {
            try {
                // getAdContentInfo() is not null-checked. If it returns null, the
                // NullPointerException is caught by the outer catch and the method returns null.
                Object mNetworkObj = info.getAdContentInfo().getNetworkAd();
                if (mNetworkObj == null) {
                    return null;
                }

                // The search uses the runtime class name of the network ad, so it starts from the
                // concrete class. A null field ends the lookup with null.
                Field field2Banner = ReflectUtil.findFieldInHierarchy(mNetworkObj.getClass().getName(), "com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener");
                if (field2Banner == null) {
                    return null;
                }
                // setAccessible lets get read the field even if it is private. Otherwise
                // IllegalAccessException would be thrown, caught below, and the method would
                // return null.
                field2Banner.setAccessible(true);
                Object mGMBannerObj = field2Banner.get(mNetworkObj);
                if (mGMBannerObj == null) {
                    return null;
                }

                // The target type is given as a string, so no compile-time dependency on the
                // mediation SDK is needed. A null means no TTBaseAd was reachable from the
                // listener.
                Object mTTBase = AdResultFactory.findInstanceOf(mGMBannerObj, "com.bytedance.msdk.base.TTBaseAd");
                if (mTTBase == null) {
                    return null;
                }

                // Matching uses equals on the full runtime name. A subclass or any other adapter
                // class falls through both banner branches, and the method returns null.
                if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleBannerAdapter$TTBannerView")) {//----头条的banner
                    // This inner try keeps a failed read in the Pangle branch from reaching the
                    // outer catch. Execution then continues to the GDT check, which cannot match
                    // the same name, and ends at the final return null.
                    try {
                        Field field = ReflectUtil.findFieldOfType(mTTBase.getClass().getName(), "com.bytedance.sdk.openadsdk.TTNativeExpressAd");
                        if (field != null) {
                            field.setAccessible(true);
                            Object mView = field.get(mTTBase);
                            if (mView != null) {
                                AdResult temp = AdResultFactory.fromPangleAd(context, mView, info);
                                if (temp != null) {
                                    // The network id is set only when the factory produced a
                                    // result. A null from fromPangleAd is returned as is.
                                    temp.networkId = Network.TOUTIAO.getNetworkId();
                                }
                                return temp;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Same lookup as the Pangle branch, but it reads the field typed as
                // UnifiedBannerView, converts it with fromGdtBanner, and tags the GDT network id.
                if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtBannerAdapter$GdtBanner")) {//---广点通的banner
                    try {
                        Field field = ReflectUtil.findFieldOfType(mTTBase.getClass().getName(), "com.qq.e.ads.banner2.UnifiedBannerView");
                        if (field != null) {
                            field.setAccessible(true);
                            Object mView = field.get(mTTBase);
                            if (mView != null) {
                                AdResult temp = AdResultFactory.fromGdtBanner(context, mView, info);
                                if (temp != null) {
                                    temp.networkId = Network.GDT.getNetworkId();
                                }
                                return temp;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null for every input, so callers routed here never get a result.
     */
    @Override
    public AdResult createUnsupported(Context context, TrackerInfo info) {
        return null;
    }

    /**
     * Native ads need no listener hop: the network ad itself is searched for the TTBaseAd, and the
     * adapter object is passed whole to the converter. No network id is set here; the converter's
     * return value is passed back unchanged.
     */
    @Override
    public AdResult createNative(Context context, TrackerInfo info) {
        if (info != null) {
            try {
                Object mNetworkObj = info.getAdContentInfo().getNetworkAd();
                if (mNetworkObj == null) {
                    return null;
                }

                Object mTTBase = AdResultFactory.findInstanceOf(mNetworkObj, "com.bytedance.msdk.base.TTBaseAd");
                if (mTTBase == null) {
                    return null;
                }

                // Eight class names map to seven converters, and the two GDT express loader names
                // share fromGdtNativeExpress. Any other name leaves the chain and reaches the
                // final return null.
                if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleNativeLoader$PangleNativeAd")) {//----头条的大图
                    return AdResultFactory.fromPangleNative(context, mTTBase, info);
                } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleNativeExpressLoader$PangleNativeExpressAd")) {//一图一视频
                    return AdResultFactory.fromPangleNativeExpress(context, mTTBase, info);
                } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtNativeLoader$GdtNativeAd")) {//---广点通大图
                    return ReflectUtil.fromGdtNative(context, mTTBase, info);
                } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtNativeExpressLoader$TTExpressAd") || mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtNativeExpressLoader2$TTExpressAd")) {//---广点通一图一视频
                    return ReflectUtil.fromGdtNativeExpress(context, mTTBase, info);
                } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsNativeAdapter$TTKsNativeAd")) {//----快手大图
                    return AdResultFactory.fromKsNative(context, mTTBase, info);
                } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsNativeAdapter$TTKsExpressAd")) {//----快手一图一视频
                    return AdResultFactory.fromKsExpress(context, mTTBase, info);
                } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.baidu.BaiduNativeAdapter$BaiduNativeAd")) {//----百度
                    return AdResultFactory.fromBaiduNative(context, mTTBase, info);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Handles both interstitial and full-screen video wrappers, with the wrapper types chosen by
     * AdResultFactory.getApiVersion. Version 2 checks TTInterstitialAd and TTFullVideoAd; version
     * 3 checks GMInterstitialAd and GMFullVideoAd. Any other version, or a network ad of neither
     * type, skips every branch and returns null.
     */
    @Override
    public AdResult createInterstitial(Context context, TrackerInfo info) {
        if (info != null) {
            try {
                Object mNetworkObj = info.getAdContentInfo().getNetworkAd();
                if (mNetworkObj == null) {
                    return null;
                }
                // Both fields are declared up front because each version block reuses them, and
                // only one is assigned on any path.
                Field field2Interstitial, field2FullScreenVideo;

                String networkName = mNetworkObj.getClass().getName();
                Object mTTBase = null;
                // Only the wrapper type names differ between versions 2 and 3. The listener fields
                // and the adapter class names matched below are identical in both blocks.
                if (AdResultFactory.getApiVersion() == 2) {
                    // The interstitial check runs first, so a wrapper that passes it never reaches
                    // the full video lookup, even if it would also match that type.
                    if (ReflectUtil.isInstanceOf(mNetworkObj, "com.bytedance.msdk.api.interstitial.TTInterstitialAd")) {
                        field2Interstitial = ReflectUtil.findFieldInHierarchy(networkName, "com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener");
                        if (field2Interstitial == null) {
                            return null;
                        }
                        field2Interstitial.setAccessible(true);
                        Object listener = field2Interstitial.get(mNetworkObj);
                        if (listener == null) {
                            return null;
                        }

                        mTTBase = AdResultFactory.findInstanceOf(listener, "com.bytedance.msdk.base.TTBaseAd");
                        if (mTTBase == null) {
                            return null;
                        }

                        // GDT and Baidu interstitials use the same full-screen converters as full
                        // video ads. The Ks full video adapter name is also accepted here, so a Ks
                        // full video adapter found behind the interstitial listener still converts
                        // via fromKsFullVideo.
                        if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleInterstitialAdapter$PangleExpressInterstitialAd")) {//----头条的插屏
                            return AdResultFactory.fromPangleInterstitial(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtInterstitialAdapter$GdtIntersitialAd")) {//----广点通的插屏
                            return ReflectUtil.fromGdtFullScreenAd(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.baidu.BaiduInterstitialAdapter$BaiduInterstitialAd")) {//-----百度插屏
                            return AdResultFactory.fromBaiduFullScreenAd(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsFullVideoAdapter$KsFullVideoAd") || mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsInterstitialAdapter$KsInterstitialVideoAd")) {//----快手插屏
                            return AdResultFactory.fromKsFullVideo(context, mTTBase, info);
                        }
                    } else if (ReflectUtil.isInstanceOf(mNetworkObj, "com.bytedance.msdk.api.fullVideo.TTFullVideoAd")) {
                        // The full video wrapper holds its adapter under the full video listener
                        // type instead of the interstitial one. The rest of the chain matches the
                        // interstitial path.
                        field2FullScreenVideo = ReflectUtil.findFieldInHierarchy(networkName, "com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener");
                        if (field2FullScreenVideo == null) {
                            return null;
                        }
                        field2FullScreenVideo.setAccessible(true);
                        Object listener = field2FullScreenVideo.get(mNetworkObj);
                        if (listener == null) {
                            return null;
                        }
                        mTTBase = AdResultFactory.findInstanceOf(listener, "com.bytedance.msdk.base.TTBaseAd");
                        if (mTTBase == null) {
                            return null;
                        }

                        if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleFullVideoAdapter$PangleFullVideoAd")) {//----全屏视频
                            return AdResultFactory.fromPangleFullVideo(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtFullVideoAdapter$GdtFullVideoAd")) {//----广点通全屏视频
                            return ReflectUtil.fromGdtFullScreenAd(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsFullVideoAdapter$KsFullVideoAd")) {//----快手全屏视频
                            return AdResultFactory.fromKsFullVideo(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.baidu.BaiduFullVideoAdapter$BaiduFullVideoAd")) {//----百度全屏视频
                            return AdResultFactory.fromBaiduFullScreenAd(context, mTTBase, info);
                        }
                    }
                } else if (AdResultFactory.getApiVersion() == 3) {

                    // Repeats the version 2 logic against the GM wrapper types. When an adapter
                    // name is added or changed, the two blocks must be kept in step.
                    if (ReflectUtil.isInstanceOf(mNetworkObj, "com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd")) {
                        field2Interstitial = ReflectUtil.findFieldInHierarchy(networkName, "com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener");
                        if (field2Interstitial == null) {
                            return null;
                        }
                        field2Interstitial.setAccessible(true);

                        Object listener = field2Interstitial.get(mNetworkObj);
                        if (listener == null) {
                            return null;
                        }
                        mTTBase = AdResultFactory.findInstanceOf(listener, "com.bytedance.msdk.base.TTBaseAd");
                        if (mTTBase == null) {
                            return null;
                        }

                        if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleInterstitialAdapter$PangleExpressInterstitialAd")) {//----穿山甲插屏
                            return AdResultFactory.fromPangleInterstitial(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtInterstitialAdapter$GdtIntersitialAd")) {//----广点通插屏
                            return ReflectUtil.fromGdtFullScreenAd(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.baidu.BaiduInterstitialAdapter$BaiduInterstitialAd")) {//----百度插屏
                            return AdResultFactory.fromBaiduFullScreenAd(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsFullVideoAdapter$KsFullVideoAd") || mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsInterstitialAdapter$KsInterstitialVideoAd")) {//----快手插屏
                            return AdResultFactory.fromKsFullVideo(context, mTTBase, info);
                        }
                    } else if (ReflectUtil.isInstanceOf(mNetworkObj, "com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd")) {
                        field2FullScreenVideo = ReflectUtil.findFieldInHierarchy(networkName, "com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener");
                        if (field2FullScreenVideo == null) {
                            return null;
                        }
                        field2FullScreenVideo.setAccessible(true);

                        Object listener = field2FullScreenVideo.get(mNetworkObj);
                        if (listener == null) {
                            return null;
                        }
                        mTTBase = AdResultFactory.findInstanceOf(listener, "com.bytedance.msdk.base.TTBaseAd");
                        if (mTTBase == null) {
                            return null;
                        }

                        if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleFullVideoAdapter$PangleFullVideoAd")) {//----穿山甲全屏视频
                            return AdResultFactory.fromPangleFullVideo(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtFullVideoAdapter$GdtFullVideoAd")) {//----广点通全屏视频
                            return ReflectUtil.fromGdtFullScreenAd(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsFullVideoAdapter$KsFullVideoAd")) {//----快手全屏视频
                            return AdResultFactory.fromKsFullVideo(context, mTTBase, info);
                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.baidu.BaiduFullVideoAdapter$BaiduFullVideoAd")) {//----百度全屏视频
                            return AdResultFactory.fromBaiduFullScreenAd(context, mTTBase, info);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null when info or its network ad is null, when the network ad is not a List, or when
     * an exception or error is caught. Otherwise it returns a list, possibly empty, with one entry
     * per element whose TTBaseAd class name matches a known native adapter. Example: three
     * elements, one without a TTBaseAd and one of an unknown adapter class, yield a one-entry
     * list.
     */
    @Override
    public List<AdResult> createNativeList(Context context, TrackerInfo info) {
        try {
            // Created before the null checks, but returned only once the network ad is confirmed
            // to be a List.
            List<AdResult> temp = new ArrayList<>();
            if (info != null) {
                Object mNetworkObj = info.getAdContentInfo().getNetworkAd();
                if (mNetworkObj == null) {
                    return null;
                }

                if (List.class.isAssignableFrom(mNetworkObj.getClass()) || ArrayList.class.isAssignableFrom(mNetworkObj.getClass())) {//是否为集合类型
                    // The cast is unchecked. Elements stay typed as Object and are inspected one
                    // at a time by class name.
                    List<Object> tempList = (List<Object>) mNetworkObj;
                    LogUtil.d("MBAdInfo", "the list size :"+tempList.size());
                    for (Object o : tempList) {

                        // An element without a TTBaseAd is skipped instead of aborting the whole
                        // list.
                        Object mTTBase = AdResultFactory.findInstanceOf(o, "com.bytedance.msdk.base.TTBaseAd");
                        if (mTTBase == null) {
                            continue;
                        }
                        if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleNativeLoader$PangleNativeAd")) {//----头条的大图

                            // Converter results are added without a null check, so an element
                            // whose converter returns null leaves a null entry in the returned
                            // list.
                            temp.add(AdResultFactory.fromPangleNative(context, mTTBase, info));

                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleNativeExpressLoader$PangleNativeExpressAd")) {//一图一视频

                            temp.add(AdResultFactory.fromPangleNativeExpress(context, mTTBase, info));

                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtNativeLoader$GdtNativeAd")) {//---广点通大图

                            temp.add(ReflectUtil.fromGdtNative(context, mTTBase, info));

                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtNativeExpressLoader$TTExpressAd") || mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtNativeExpressLoader2$TTExpressAd")) {//---广点通一图一视频

                            temp.add(ReflectUtil.fromGdtNativeExpress(context, mTTBase, info));

                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsNativeAdapter$TTKsNativeAd")) {//----快手大图

                            temp.add(AdResultFactory.fromKsNative(context, mTTBase, info));

                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsNativeAdapter$TTKsExpressAd")) {//----快手一图一视频

                            temp.add(AdResultFactory.fromKsExpress(context, mTTBase, info));

                        } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.baidu.BaiduNativeAdapter$BaiduNativeAd")) {//----百度

                            temp.add(AdResultFactory.fromBaiduNative(context, mTTBase, info));
                        }

                    }
                    return temp;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the banner chain through the rewarded listener field. The Pangle and Baidu branches
     * go one level deeper to the SDK's own reward video object and set the TOUTIAO or BAIDU
     * network id. The GDT (two class names) and Ks branches pass the adapter object directly to
     * their converters and set no id here.
     */
    @Override
    public AdResult createReward(Context context, TrackerInfo info) {
        if (info != null) {
            try {
                Object mNetworkObj = info.getAdContentInfo().getNetworkAd();
                if (mNetworkObj == null) {
                    return null;
                }
                Field field2RewardVideo = ReflectUtil.findFieldInHierarchy(mNetworkObj.getClass().getName(), "com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener");
                if (field2RewardVideo == null) {
                    return null;
                }
                field2RewardVideo.setAccessible(true);
                Object mGromoreRewardVideoObj = field2RewardVideo.get(mNetworkObj);
                if (mGromoreRewardVideoObj == null) {
                    return null;
                }

                Object mTTBase = AdResultFactory.findInstanceOf(mGromoreRewardVideoObj, "com.bytedance.msdk.base.TTBaseAd");
                if (mTTBase == null) {
                    return null;
                }

                String name = mTTBase.getClass().getName();
                if (TextUtils.isEmpty(name)) {
                    return null;
                }
                if (name.equals("com.bytedance.msdk.adapter.pangle.PangleRewardVideoAdapter$PangleRewardVideo")) {//--头条激励
                    // A failure in this inner block is logged, and control skips the rest of the
                    // else-if chain to reach return null at the end.
                    try {
                        Field field = ReflectUtil.findFieldOfType(mTTBase.getClass().getName(), "com.bytedance.sdk.openadsdk.TTRewardVideoAd");//---TTRewardVideoAd:具体的广告对象
                        if (field != null) {
                            field.setAccessible(true);
                            Object mView = field.get(mTTBase);
                            if (mView != null) {
                                AdResult temp = AdResultFactory.fromPangleAd(context, mView, info);
                                if (temp != null) {
                                    temp.networkId = Network.TOUTIAO.getNetworkId();
                                }
                                return temp;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (name.equals("com.bytedance.msdk.adapter.gdt.GdtRewardVideoAdapter$GdtRewardVideo") || name.equals("com.bytedance.msdk.adapter.gdt.GdtRewardVideoAdapter$GdtExpressRewardVideo")) {//----广点通激励
                    return ReflectUtil.fromGdtRewardVideo(context, mTTBase, info);
                } else if (name.equals("com.bytedance.msdk.adapter.ks.KsRewardVideoAdapter$KsRewardVideo")) {//---快手激励
                    return AdResultFactory.fromKsRewardVideo(context, mTTBase, info);
                } else if (name.equals("com.bytedance.msdk.adapter.baidu.BaiduRewardVideoAdapter$BaiduRewardVideoAd")) {//---百度激励
                    try {
                        // Mirrors the Pangle branch: it reads the field typed as the SDK's
                        // RewardVideoAd and tags the converted result with Network.BAIDU.
                        Field field = ReflectUtil.findFieldOfType(mTTBase.getClass().getName(), "com.baidu.mobads.rewardvideo.RewardVideoAd");//---RewardVideoAd:具体的广告对象
                        if (field != null) {
                            field.setAccessible(true);
                            Object mView = field.get(mTTBase);
                            if (mView != null) {
                                AdResult temp = AdResultFactory.fromBaiduRewardVideo(context, mView, info);
                                if (temp != null) {
                                    temp.networkId = Network.BAIDU.getNetworkId();
                                }
                                return temp;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                // Covers the getAdContentInfo call and the reflective reads outside the inner
                // blocks, catching Exception only.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same chain through the splash listener field. The Pangle branch reads the TTSplashAd field
     * and the GDT branch reads the SplashAD field, each tagged with its network id after a
     * non-null conversion. The Ks adapter object is converted directly, and any other adapter name
     * returns null.
     */
    @Override
    public AdResult createSplash(Context context, TrackerInfo info) {
        if (info != null) {
            try {
                Object mNetworkObj = info.getAdContentInfo().getNetworkAd();
                if (mNetworkObj == null) {
                    return null;
                }
                Field field2Splash = ReflectUtil.findFieldInHierarchy(mNetworkObj.getClass().getName(), "com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener");
                if (field2Splash == null) {
                    return null;
                }
                field2Splash.setAccessible(true);
                Object mGromoreSplashObj = field2Splash.get(mNetworkObj);
                if (mGromoreSplashObj == null) {
                    return null;
                }

                Object mTTBase = AdResultFactory.findInstanceOf(mGromoreSplashObj, "com.bytedance.msdk.base.TTBaseAd");
                if (mTTBase == null) {
                    return null;
                }

                if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.pangle.PangleSplashAdapter$PangleSplashAd")) {//--头条开屏
                    try {
                        Field field = ReflectUtil.findFieldOfType(mTTBase.getClass().getName(), "com.bytedance.sdk.openadsdk.TTSplashAd");//---TTSplashAd:具体的广告对象
                        if (field != null) {
                            field.setAccessible(true);
                            Object mView = field.get(mTTBase);
                            if (mView != null) {
                                AdResult temp = AdResultFactory.fromPangleAd(context, mView, info);
                                if (temp != null) {
                                    temp.networkId = Network.TOUTIAO.getNetworkId();
                                }
                                return temp;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.gdt.GdtSplashAdapter$GDTSplashAd")) {//----广点通开屏

                    try {
                        Field field = ReflectUtil.findFieldOfType(mTTBase.getClass().getName(), "com.qq.e.ads.splash.SplashAD");
                        if (field != null) {
                            field.setAccessible(true);
                            Object mView = field.get(mTTBase);
                            if (mView != null) {
                                // The GDT converters in this class come from ReflectUtil, except
                                // the banner one, which comes from AdResultFactory.
                                AdResult temp = ReflectUtil.fromGdtSplash(context, mView, info);
                                if (temp != null) {
                                    temp.networkId = Network.GDT.getNetworkId();
                                }
                                return temp;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mTTBase.getClass().getName().equals("com.bytedance.msdk.adapter.ks.KsSplashAdapter$KsSplashAd")) {//---快手开屏
                    // Returns the converter result directly, with no inner try and no network id
                    // set here.
                    return AdResultFactory.fromKsSplash(context, mTTBase, info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
