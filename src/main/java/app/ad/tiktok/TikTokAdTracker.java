package app.ad.tiktok;

import android.content.Context;

import app.tracker.ads.base.BaseAdTracker;
import app.tracker.ads.factory.AdResultFactory;
import app.tracker.ads.model.AdResult;
import ads.gdt.ReflectUtil;

import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns objects from the ad SDK into AdResult values, matching them by class name so that no
 * compile-time dependency on that SDK is needed.
 */
public class TikTokAdTracker extends BaseAdTracker {

  public TikTokAdTracker(Context context) {
    super(context);
  }

  /**
   * Banner ads are not supported here, so this always returns null.
   */
  @Override public AdResult createBanner(Context context, TrackerInfo info) {
    return null;
  }

  /**
   * Accepts both express and full-screen video ads as interstitials. Any other type, a null info
   * or a thrown exception gives null.
   */
  @Override
  public AdResult createInterstitial(Context context, TrackerInfo info) {
    if (info != null) {
      // Any reflection or factory failure is logged and swallowed, so callers only ever see null.
      try {
        Object networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          if (ReflectUtil.isOfClass(networkAd,
              "com.bytedance.sdk.openadsdk.TTNativeExpressAd") || ReflectUtil.isOfClass(
              networkAd, "com.bytedance.sdk.openadsdk.TTFullScreenVideoAd")) {
            return AdResultFactory.createAdResult(context, networkAd, info);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Express ads match only TTNativeExpressAd. The same object can also pass the interstitial and
   * native checks.
   */
  @Override public AdResult createUnsupported(Context context, TrackerInfo info) {
    if (info != null) {
      try {
        Object networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          if (ReflectUtil.isOfClass(networkAd,
              "com.bytedance.sdk.openadsdk.TTNativeExpressAd")) {
            return AdResultFactory.createAdResult(context, networkAd, info);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Native accepts TTNativeAd as well as TTNativeExpressAd, the same pair that createNativeList
   * accepts per element.
   */
  @Override
  public AdResult createNative(Context context, TrackerInfo info) {
    if (info != null) {
      try {
        Object networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          if (ReflectUtil.isOfClass(networkAd,
              "com.bytedance.sdk.openadsdk.TTNativeAd") || ReflectUtil.isOfClass(
              networkAd, "com.bytedance.sdk.openadsdk.TTNativeExpressAd")) {
            return AdResultFactory.createAdResult(context, networkAd, info);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  public AdResult createReward(Context context, TrackerInfo info) {
    if (info != null) {
      try {
        Object networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          if (ReflectUtil.isOfClass(networkAd, "com.bytedance.sdk.openadsdk.TTRewardVideoAd")) {
            return AdResultFactory.createAdResult(context, networkAd, info);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  @Override
  public AdResult createSplash(Context context, TrackerInfo info) {
    if (info != null) {
      try {
        Object networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          if (ReflectUtil.isOfClass(networkAd, "com.bytedance.sdk.openadsdk.TTSplashAd")) {
            return AdResultFactory.createAdResult(context, networkAd, info);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Returns null, not an empty list, when info or the network ad is missing, when the ad is not a
   * list, or on any exception. A list with no matching elements returns an empty list.
   */
  @Override public List<AdResult> createNativeList(Context context,
      TrackerInfo info) {
    try {
      List<AdResult> adResultList = new ArrayList<>();
      Object networkAd;
      if (info != null) {
        networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          // Any List implementation passes.
          if (List.class.isAssignableFrom(networkAd.getClass())) {
            List adList = (List) networkAd;
            LogUtil.d("CAdInfo", "the list size :" + adList.size());
            for (Object o : adList) {
              if (ReflectUtil.isOfClass(o,
                  "com.bytedance.sdk.openadsdk.TTNativeAd") || ReflectUtil.isOfClass(
                  o, "com.bytedance.sdk.openadsdk.TTNativeExpressAd")) {
                AdResult adResult = AdResultFactory.createAdResult(context, o, info);
                // Elements for which the factory returns null are dropped, so the result can be
                // shorter than adList.
                if (adResult != null) {
                  adResultList.add(adResult);
                }
              }
            }
            return adResultList;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
