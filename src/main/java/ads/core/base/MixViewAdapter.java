/*
 * Builds one view-based ad unit from banner, native or feed-list line items and renders whichever
 * adapter is ready as a plain View. createAdapter screens each line item by type and impression
 * limits, then hands the new adapter the network and ad configs and, for native and feed-list
 * adapters, the layouts stored on this object at that moment. getAdView turns the ready adapter
 * into a View by its kind, and attachAdView places that View in a lazily created FrameLayout. The
 * UnityAdController, also created lazily and built around that same container, sizes, positions,
 * shows and hides it. destroy also destroys the controller if one was made.
 */
package ads.core.base;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.UnityAdPosition;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.CustomNative;

import java.util.List;

import ads.adapter.AdAdapter;
import ads.adapter.BannerAdAdapter;
import ads.adapter.FeedAdapter;
import ads.adapter.NativeAdAdapter;
import ads.adapter.SceneAdAdapter;
import app.sdk.ads.core.internal.factory.AdapterFactory;
import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.loader.AdapterProvider.LoadResult;
import ads.loader.MediatorListener;
import ads.lib.core.base.internal.model.config.LineItem;

public class MixViewAdapter extends BaseAd<AdAdapter> {

  /**
   * These three layouts are read only inside createAdapter, so setting them affects only adapters
   * created afterwards, not ones already loaded.
   */
  public NativeAdLayout nativeAdLayout;
  public INativeAdLayoutPolicy adLayoutPolicy;
  public MultiStyleNativeAdLayout multiStyleLayout;
  /**
   * Null until getOrCreateUnityAdController first runs; destroy and hideUnity check for null so
   * that they never create it.
   */
  public UnityAdController unityAdController;
  /**
   * Created on first use by getContainer; the controller is built around this same instance, and
   * attachAdView replaces its single child.
   */
  public FrameLayout container;

  public MixViewAdapter(Context context) {
    super(context);
  }

  /**
   * Static wrapper that the Runnable in showUnity uses to reach the controller, creating it if
   * needed.
   */
  public static UnityAdController getUnityAdController(MixViewAdapter adapter) {
    return adapter.getOrCreateUnityAdController();
  }

  /**
   * Static wrapper used from showUnity's Runnable; it does nothing beyond attachAdView.
   */
  public static void attachScene(MixViewAdapter rewardedVideoAdapter, String sceneId) {
    rewardedVideoAdapter.attachAdView(sceneId);
  }

  // Puts the ready ad's view into the container, filling it.
  public final void attachAdView(final String sceneId) {
    // Any Exception or Error from a network adapter is printed and swallowed, which leaves adView
    // null so the container keeps whatever it showed before.
    View adView = null;
    try {
      adView = getAdView(null, sceneId, null);
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    if (adView != null) {
      // Clearing first keeps at most one ad view in the container across repeated shows.
      getContainer().removeAllViews();
      getContainer().addView(adView);
      // The params are read after addView because FrameLayout has by then given the child
      // FrameLayout params, which is what makes this cast hold.
      FrameLayout.LayoutParams layoutParams =
              (FrameLayout.LayoutParams) adView.getLayoutParams();

      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.gravity = Gravity.CENTER;

      adView.setLayoutParams(layoutParams);
    }
  }

  @NonNull
  @Override
  public LoadResult<AdAdapter> createAdapter(LineItem lineItem) {
    // Every path below sets exactly one of result.adapter or result.error, so the caller can tell
    // success from rejection by which one is non-null.
    LoadResult<AdAdapter> result = new LoadResult<>();
    if (lineItem.getAdType() == AdType.Banner ||
            lineItem.getAdType() == AdType.Native ||
            lineItem.getAdType() == AdType.FeedList) {

      // The cap is tested before the pace, so a line item that is both over its cap and inside its
      // pace is reported as OVER_IMP_CAP.
      if (ImpressionLimiter.getInstance().isOverImpCap(lineItem)) {
        result.error = AdError.OVER_IMP_CAP()
                .appendError(lineItem.getImpCap().toString());
      } else if (ImpressionLimiter.getInstance().isInImpPace(lineItem)) {
        result.error = AdError.IN_IMP_PACE()
                .appendError(lineItem.getImpPace().toString());
      } else {
        AdAdapter adAdapter = AdapterFactory.create(mContext, lineItem);
        if (adAdapter instanceof CustomBanner) {
          result.adapter = adAdapter;
          CustomBanner customBanner = (CustomBanner) adAdapter;
          customBanner.setNetworkConfigs(mNetworkConfigs);
          customBanner.setAdConfig(mAdConfig);
        } else if (adAdapter instanceof CustomNative) {
          result.adapter = adAdapter;
          CustomNative customNative = (CustomNative) adAdapter;
          // Each stored layout goes through its own overload, null ones included, so the adapter
          // receives whichever single layout the setters left set.
          customNative.setNativeAdLayout(nativeAdLayout);
          customNative.setNativeAdLayout(adLayoutPolicy);
          customNative.setNativeAdLayout(multiStyleLayout);
          customNative.setNetworkConfigs(mNetworkConfigs);
          customNative.setAdConfig(mAdConfig);
        } else if (adAdapter instanceof CustomFeedList) {
          result.adapter = adAdapter;
          CustomFeedList customFeedList = (CustomFeedList) adAdapter;
          // One feed is requested because getAdView only ever renders the first feed of the list.
          customFeedList.setCount(1);

          customFeedList.setNativeAdLayout(nativeAdLayout);
          customFeedList.setNativeAdLayout(adLayoutPolicy);
          customFeedList.setNativeAdLayout(multiStyleLayout);

          customFeedList.setNetworkConfigs(mNetworkConfigs);
          customFeedList.setAdConfig(mAdConfig);
        } else {
          // A null adapter means the factory failed, while a non-null one of another kind means
          // the line item's network adapter does not fit this unit.
          result.error = AdError.INVALID_REQUEST()
                  .appendError("LineItem[" + lineItem.getName() + "]"
                          + (adAdapter != null ? " Is Not For MixView" : " Create Adapter Failed"));
        }
      }
    } else {
      result.error = AdError.INVALID_REQUEST()
              .appendError("LineItem AdType[" + lineItem.getAdType().getName()
                      + "] Can't Be Used In MixView");
    }
    return result;
  }

  /**
   * Returns null when no adapter is ready, when it is none of the three handled kinds, or when a
   * feed list is null or empty; the null context and null layout arguments select the adapter's
   * plainer overloads.
   */
  public View getAdView(Context context, String sceneId, NativeAdLayout nativeAdLayout) {
    View adView = null;
    AdAdapter adAdapter = getReadyAdapter();
    // The show call is reported before the null check, so an attempt with nothing ready is still
    // reported, with a null adapter.
    reportAdUnitCallShow(adAdapter, sceneId);
    if (adAdapter != null) {
      LogUtil.d(TAG, "show with sceneId: " + sceneId);
      ((SceneAdAdapter) adAdapter).setSceneId(sceneId);
      if (adAdapter instanceof BannerAdAdapter) {
        adView = ((BannerAdAdapter) adAdapter).innerGetAdView();
      } else if (adAdapter instanceof NativeAdAdapter) {
        // The four overloads cover each mix of context and layout; attachAdView passes null for
        // both, which reaches the no-argument innerGetAdView.
        if (context == null) {
          if (nativeAdLayout == null) {
            adView = ((NativeAdAdapter) adAdapter).innerGetAdView();
          } else {
            adView = ((NativeAdAdapter) adAdapter).innerGetAdView(nativeAdLayout);
          }
        } else {
          if (nativeAdLayout == null) {
            adView = ((NativeAdAdapter) adAdapter).innerGetAdView(context);
          } else {
            adView = ((NativeAdAdapter) adAdapter).innerGetAdView(context, nativeAdLayout);
          }
        }
      } else if (adAdapter instanceof FeedAdapter) {
        List<Feed> feedList = ((FeedAdapter) adAdapter).innerGetFeedList();
        if (feedList != null && !feedList.isEmpty()) {
          Feed feed = feedList.get(0);
          if (feed != null) {
            if (nativeAdLayout != null) {
              adView = feed.getView(sceneId, nativeAdLayout);
            } else {
              adView = feed.getView(sceneId);
            }
          }
        }
      }
    }
    return adView;
  }

  @Override
  public AdType getAdType() {
    return AdType.MixView;
  }

  @Override
  public void setMediatorListener(MediatorListener<AdAdapter> mediatorListener) {
    // Rather than keeping the listener, the mediator is bound to this ad.
    mediatorListener.bindAd(this);
  }

  @Override
  public void destroy() {
    // The base cleanup runs first; the controller is then destroyed only if it was ever created.
    super.destroy();
    if (unityAdController != null) {
      unityAdController.destroy();
    }
  }

  public void loadUnityAd() {
    LogUtil.d(TAG, "loadAdUnity");
    // The controller, and with it the container, exist before loading starts, so showUnity later
    // finds them in place.
    getOrCreateUnityAdController();
    loadAd();
  }

  public void setUnityWidth(float dp) {
    LogUtil.d(TAG, "setUnityWidth: " + dp + "dp");
    // Sizes arrive in dp and reach the controller in pixels via ScreenUtil against mContext; like
    // the position setters, this creates the controller, so it may be called before loading.
    getOrCreateUnityAdController().setWidth(ScreenUtil.dp2px(mContext, dp));
  }

  public void setUnityHeight(float dp) {
    LogUtil.d(TAG, "setUnityHeight: " + dp + "dp");
    getOrCreateUnityAdController().setHeight(ScreenUtil.dp2px(mContext, dp));
  }

  public void setUnityPosition(int unityAdPosition) {
    LogUtil.d(TAG, "setUnityPosition: " + UnityAdPosition.getDesc(unityAdPosition));
    getOrCreateUnityAdController().setPosition(unityAdPosition);
  }

  public void setUnityPositionXY(int x, int y) {
    LogUtil.d(TAG, "setUnityPosition: (" + x + ", " + y + ")");
    getOrCreateUnityAdController().setPositionXY(x, y);
  }

  public void setUnityPositionOffset(int unityAdPosition, int offsetX,
                                     int offsetY) {
    LogUtil.d(TAG, "setUnityPosition: " + UnityAdPosition.getDesc(unityAdPosition)
            + "(" + offsetX + ", " + offsetY + ")");
    getOrCreateUnityAdController().setPositionWithOffset(unityAdPosition, offsetX, offsetY);
  }

  public void showUnity(final Activity activity, final String sceneId) {
    LogUtil.d(TAG, "showUnity");
    // Posted to the UI thread because it adds views to the container and shows it.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        AdAdapter adapter = getReadyAdapter();
        // With no ready adapter the container is left as it was, yet the controller is still shown
        // below.
        if (adapter != null) {
          attachScene(MixViewAdapter.this, sceneId);
        }

        // A null activity uses the controller's plain show; otherwise showIn receives the given
        // activity.
        if (activity == null) {
          getUnityAdController(MixViewAdapter.this).show();
        } else {
          getUnityAdController(MixViewAdapter.this).showIn(activity);
        }
      }
    });
  }

  public void hideUnity() {
    LogUtil.d(TAG, "hideUnity");
    // Does nothing if the controller was never created.
    if (unityAdController != null) {
      unityAdController.hide();
    }
  }

  /**
   * Each single-layout setter clears the other two through setAdLayouts, so at most one layout
   * kind is set after any of them.
   */
  public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
    setAdLayouts(nativeAdLayout, null, null);
  }

  public void setNativeAdLayoutPolicy(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
    setAdLayouts(null, nativeAdLayoutPolicy, null);
  }

  public void setMultiStyleNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
    setAdLayouts(null, null, multiStyleNativeAdLayout);
  }

  // Stores all three layouts; the ones not given are cleared.
  public final void setAdLayouts(NativeAdLayout nativeAdLayout,
                                 INativeAdLayoutPolicy nativeAdLayoutPolicy,
                                 MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
    // Only the first non-null argument is logged, in this order, but all three are stored as
    // given.
    if (nativeAdLayout != null) {
      LogUtil.d(TAG, "set NativeAdLayout");
    } else if (nativeAdLayoutPolicy != null) {
      LogUtil.d(TAG, "set INativeAdLayoutPolicy");
    } else if (multiStyleNativeAdLayout != null) {
      LogUtil.d(TAG, "set MultiStyleNativeAdLayout");
    }
    this.nativeAdLayout = nativeAdLayout;
    this.adLayoutPolicy = nativeAdLayoutPolicy;
    this.multiStyleLayout = multiStyleNativeAdLayout;
  }

  public void setUnityNativeAdLayout(UnityNativeAdLayout unityNativeAdLayout) {
    if (unityNativeAdLayout != null) {
      LogUtil.d(TAG, "setUnityNativeAdLayout: " + unityNativeAdLayout);
      // Unlike setNativeAdLayout, this replaces only nativeAdLayout and leaves the policy and
      // multi-style layouts set; a null argument changes nothing.
      this.nativeAdLayout = unityNativeAdLayout.toNativeAdLayout(mContext);
    }
  }

  public final synchronized UnityAdController getOrCreateUnityAdController() {
    if (unityAdController == null) {
      // The cast requires mContext to be an Activity, otherwise it throws ClassCastException;
      // getContainer shares this object's lock, so the container is created only once.
      unityAdController = new UnityAdController((Activity) mContext, getContainer());
    }
    return unityAdController;
  }

  public final synchronized FrameLayout getContainer() {
    if (container == null) {
      container = new FrameLayout(mContext);
    }
    return container;
  }
}
