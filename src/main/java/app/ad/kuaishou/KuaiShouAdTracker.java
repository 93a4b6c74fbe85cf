package app.ad.kuaishou;

import android.content.Context;

import app.tracker.ads.base.BaseAdTracker;
import app.tracker.ads.factory.AdResultFactory;
import app.tracker.ads.model.AdResult;
import ads.gdt.ReflectUtil;

import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds results from the ad's raw JSON. It finds the SDK object's AdTemplate field by type,
 * then reads that template's mOriginJString string field.
 */
public class KuaiShouAdTracker extends BaseAdTracker {

  public KuaiShouAdTracker(Context context) {
    super(context);
  }

  /**
   * Banner and express ads are not handled, so these always return null.
   */
  @Override public AdResult createBanner(Context context, TrackerInfo info) {
    return null;
  }

  @Override public AdResult createInterstitial(Context context, TrackerInfo info) {
    if (info != null) {
      try {
        Object networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          String className = networkAd.getClass().getName();
          if (ReflectUtil.isOfClass(networkAd,
              "com.kwad.sdk.api.KsFullScreenVideoAd") || ReflectUtil.isOfClass(networkAd,
              "com.kwad.sdk.api.KsInterstitialAd")) {
            // The field is looked up by its type rather than its name, so this does not depend on
            // what the field is called in the SDK class.
            Field f = ReflectUtil.findFieldOfType(className,
                "com.kwad.sdk.core.response.model.AdTemplate");
            if (f != null) {
              f.setAccessible(true);
              Object value = f.get(networkAd);
              if (value != null) {
                Field f1 = ReflectUtil.findField(value.getClass(), "mOriginJString");
                if (f1 != null) {
                  f1.setAccessible(true);
                  AdResult adResult =
                      AdResultFactory.createAdResultFromJson(context, (String) f1.get(value), info);
                  // If the factory returns null, this line throws. The catch then turns that into
                  // a null result.
                  LogUtil.d("KAdInfo", "track info " + adResult.getAdContent().toString());
                  return adResult;
                }
              }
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
   * Feed and draw ads are handled as native ads, the same three types that createNativeList
   * accepts.
   */
  @Override
  public AdResult createNative(Context context, TrackerInfo info) {
    if (info != null) {
      try {
        Object networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          String className = networkAd.getClass().getName();
          if (ReflectUtil.isOfClass(networkAd, "com.kwad.sdk.api.KsNativeAd") || ReflectUtil
              .isOfClass(networkAd, "com.kwad.sdk.api.KsFeedAd") || ReflectUtil.isOfClass(
              networkAd, "com.kwad.sdk.api.KsDrawAd")) {
            Field f = ReflectUtil.findFieldOfType(className,
                "com.kwad.sdk.core.response.model.AdTemplate");
            if (f != null) {
              f.setAccessible(true);
              Object value = f.get(networkAd);
              if (value != null) {
                Field f1 = ReflectUtil.findField(value.getClass(), "mOriginJString");
                if (f1 != null) {
                  f1.setAccessible(true);
                  AdResult adResult =
                      AdResultFactory.createAdResultFromJson(context, (String) f1.get(value), info);
                  LogUtil.d("KAdInfo", "track info " + adResult.getAdContent().toString());
                  return adResult;
                }
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override public AdResult createReward(Context context, TrackerInfo info) {
    if (info != null) {
      try {
        Object networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          String className = networkAd.getClass().getName();
          if (ReflectUtil.isOfClass(networkAd, "com.kwad.sdk.api.KsRewardVideoAd")) {
            Field f = ReflectUtil.findFieldOfType(className,
                "com.kwad.sdk.core.response.model.AdTemplate");
            if (f != null) {
              f.setAccessible(true);
              Object value = f.get(networkAd);
              if (value != null) {
                Field f1 = ReflectUtil.findField(value.getClass(), "mOriginJString");
                if (f1 != null) {
                  f1.setAccessible(true);
                  AdResult adResult =
                      AdResultFactory.createAdResultFromJson(context, (String) f1.get(value), info);
                  LogUtil.d("KAdInfo", "track info " + adResult.getAdContent().toString());
                  return adResult;
                }
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override public AdResult createUnsupported(Context context, TrackerInfo info) {
    return null;
  }

  /**
   * Splash ads take one of two paths. If an AdResultData field exists, the first entry of its
   * adTemplateList is used. Otherwise the method falls back to a direct AdTemplate field, as in
   * the other builders.
   */
  @Override public AdResult createSplash(Context context, TrackerInfo info) {
    if (info != null) {
      try {
        Object networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          String className = networkAd.getClass().getName();
          if (ReflectUtil.isOfClass(networkAd, "com.kwad.sdk.api.KsSplashScreenAd")) {
            Field f = ReflectUtil.findFieldOfType(className,
                "com.kwad.sdk.core.response.model.AdResultData");
            if (f != null) {
              f.setAccessible(true);
              Object value = f.get(networkAd);
              if (value == null) {
                return null;
              }
              Field f1 = ReflectUtil.findField(value.getClass(), "adTemplateList");
              if (f1 == null) {
                return null;
              }
              f1.setAccessible(true);
              Object templateList = f1.get(value);
              if (templateList == null) {
                return null;
              }
              // Only a template list that is a List is read. Anything else falls through to the
              // null at the end.
              if (List.class.isAssignableFrom(templateList.getClass())) {
                // Only the first template is used. An empty list throws here, and the catch then
                // returns null.
                Object res = ((List) templateList).get(0);
                // isOfType is used here instead of isOfClass, unlike the other checks in this
                // class.
                if (res != null && ReflectUtil.isOfType(res,
                    "com.kwad.sdk.core.response.model.AdTemplate")) {
                  Field f2 = ReflectUtil.findField(res.getClass(), "mOriginJString");
                  if (f2 == null) {
                    return null;
                  }
                  f2.setAccessible(true);
                  AdResult adResult =
                      AdResultFactory.createAdResultFromJson(context, (String) f2.get(res), info);
                  LogUtil.d("KAdInfo", "track info " + adResult.getAdContent().toString());
                  return adResult;
                }
              }
            } else {
              Field f3 = ReflectUtil.findFieldOfType(className,
                  "com.kwad.sdk.core.response.model.AdTemplate");
              if (f3 == null) {
                return null;
              }
              f3.setAccessible(true);
              Object value = f3.get(networkAd);
              if (value == null) {
                return null;
              }
              Field f4 = ReflectUtil.findField(value.getClass(), "mOriginJString");
              if (f4 == null) {
                return null;
              }
              f4.setAccessible(true);
              AdResult adResult =
                  AdResultFactory.createAdResultFromJson(context, (String) f4.get(value), info);
              LogUtil.d("KAdInfo", "track info " + adResult.getAdContent().toString());
              return adResult;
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
   * The null-versus-empty rules are the same as in the other tracker's list builder.
   */
  @Override public List<AdResult> createNativeList(Context context,
      TrackerInfo info) {
    try {
      List<AdResult> adResultList = new ArrayList<>();
      Object networkAd;
      if (info != null) {
        networkAd = info.getAdContentInfo().getNetworkAd();
        if (networkAd != null) {
          if (List.class.isAssignableFrom(networkAd.getClass())) {
            List adList = (List) networkAd;
            LogUtil.d("KAdInfo", "the list size :" + adList.size());
            for (Object o : adList) {
              // A null element throws here, which aborts the whole list and returns null rather
              // than skipping that element.
              String className = o.getClass().getName();
              if (ReflectUtil.isOfClass(o, "com.kwad.sdk.api.KsNativeAd") || ReflectUtil
                  .isOfClass(o, "com.kwad.sdk.api.KsFeedAd") || ReflectUtil.isOfClass(
                  o, "com.kwad.sdk.api.KsDrawAd")) {
                Field f3 = ReflectUtil.findFieldOfType(className,
                    "com.kwad.sdk.core.response.model.AdTemplate");
                if (f3 != null) {
                  f3.setAccessible(true);
                  Object value = f3.get(o);
                  if (value != null) {
                    Field f4 = ReflectUtil.findField(value.getClass(), "mOriginJString");
                    if (f4 != null) {
                      f4.setAccessible(true);
                      AdResult adResult = AdResultFactory.createAdResultFromJson(context,
                          (String) f4.get(value), info);
                      // A null result throws here too, so one failing element discards every
                      // result collected so far.
                      LogUtil.d("KAdInfo", "track info " + adResult.getAdContent().toString());
                      adResultList.add(adResult);
                    }
                  }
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
