/*
 * Loads one ad for a full-screen "mix" slot that may be filled by banner, native, feed list,
 * interstitial, rewarded video or splash line items, and shows whichever adapter is ready.
 * createAdapter rejects other formats and capped or paced line items, then builds the adapter and
 * hands it the shared configs and layout fields. show runs on the UI thread: interstitial-style
 * adapters show themselves, while view-based and splash ads are packed into a
 * MixFullAdActivity.MixFullAdHolder and opened in MixFullAdActivity. Close events for those
 * activity-hosted formats come from the holder, and onAdClosed filters the adapter's own close so
 * each close is reported once.
 */
package ads.core.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ads.adapter.AdAdapter;
import ads.adapter.BannerAdAdapter;
import ads.adapter.FeedAdapter;
import ads.adapter.InterstitialAdapter;
import ads.adapter.InterstitialShowAdapter;
import ads.adapter.NativeAdAdapter;
import ads.adapter.SceneAdAdapter;
import ads.adapter.SplashAdapter;
import ads.lib.core.base.internal.model.config.LineItem;
import app.sdk.ads.core.internal.factory.AdapterFactory;
import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.listener.InterstitialAdListener2;
import ads.listener.NativeAdListener;
import ads.listener.RewardedAdListener;
import ads.loader.AdapterProvider;
import ads.loader.MediatorListener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.mixfull.MixFullAdActivity;
import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.InterstitialAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseAdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseInterstitialAdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomBanner;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.CustomInterstitial;
import com.tornerel.ads.core.custom.CustomNative;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.custom.CustomSplash;

import java.util.List;

public class MixFullAdUnit extends BaseAd<AdAdapter>
    implements InterstitialAdListener2, RewardedAdListener, NativeAdListener {
  /**
   * The three layout fields are passed together to native and feed list adapters; the setters
   * below keep them mutually exclusive.
   */
  public NativeAdLayout nativeAdLayout;
  public INativeAdLayoutPolicy layoutPolicy;
  public MultiStyleNativeAdLayout multiStyleLayout;
  /**
   * Copied into each holder for banner, native and feed list ads at show time; splash ads always
   * get false.
   */
  public boolean enableBack;
  /**
   * Last splash holder built by show, kept so onAdClosed can reach its splashCloseListener after
   * the activity is up.
   */
  public MixFullAdActivity.MixFullAdHolder holder;

  public MixFullAdUnit(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public AdapterProvider.LoadResult createAdapter(LineItem lineItem) {
    AdapterProvider.LoadResult<AdAdapter> loadResult = new AdapterProvider.LoadResult<>();
    // Checks run in order (format, impression cap, impression pace), and the first failure sets
    // the error without creating an adapter. Any format outside the six listed, including
    // MixFullScreen itself, is refused here.
    if (lineItem.getAdType() != AdType.Banner &&
        lineItem.getAdType() != AdType.Native &&
        lineItem.getAdType() != AdType.FeedList &&
        lineItem.getAdType() != AdType.Interstitial
        && lineItem.getAdType() != AdType.RewardedVideo
        && lineItem.getAdType() != AdType.Splash) {
      loadResult.error = AdError.INVALID_REQUEST().appendError(
          "LineItem AdType[" + lineItem.getAdType().getName() + "] Can't Be Used In MixFullScreen");
    } else if (ImpressionLimiter.getInstance().isOverImpCap(lineItem)) {
      loadResult.error = AdError.OVER_IMP_CAP().appendError(lineItem.getImpCap().toString());
    } else if (ImpressionLimiter.getInstance().isInImpPace(lineItem)) {
      loadResult.error = AdError.IN_IMP_PACE().appendError(lineItem.getImpPace().toString());
    } else {
      // The factory's result is matched against the custom base classes below; the first matching
      // class decides how it is configured.
      AdAdapter adapter = AdapterFactory.create(mContext, lineItem);
      if (adapter instanceof CustomBanner) {
        loadResult.adapter = adapter;
        CustomBanner customBanner = (CustomBanner) adapter;
        customBanner.setNetworkConfigs(mNetworkConfigs);
        customBanner.setAdConfig(mAdConfig);
      } else if (adapter instanceof CustomNative) {
        loadResult.adapter = adapter;
        CustomNative customNative = (CustomNative) adapter;
        // All three layout fields are forwarded. setNativeAdLayout, setNativeAdLayoutPolicy and
        // setMultiStyleNativeAdLayout each null the other two before storing their own.
        customNative.setNativeAdLayout(nativeAdLayout);
        customNative.setNativeAdLayout(layoutPolicy);
        customNative.setNativeAdLayout(multiStyleLayout);
        customNative.setNetworkConfigs(mNetworkConfigs);
        customNative.setAdConfig(mAdConfig);
      } else if(adapter instanceof CustomFeedList) {
        loadResult.adapter = adapter;
        CustomFeedList customFeedList = (CustomFeedList) adapter;
        // Only one feed is requested because show uses just the first entry of the feed list.
        customFeedList.setCount(1);
        customFeedList.setNativeAdLayout(nativeAdLayout);
        customFeedList.setNativeAdLayout(layoutPolicy);
        customFeedList.setNativeAdLayout(multiStyleLayout);
        customFeedList.setNetworkConfigs(mNetworkConfigs);
        customFeedList.setAdConfig(mAdConfig);
      } else if (adapter instanceof CustomInterstitial) {
        loadResult.adapter = adapter;
        CustomInterstitial customInterstitial = (CustomInterstitial) adapter;
        customInterstitial.setNetworkConfigs(mNetworkConfigs);
        customInterstitial.setAdConfig(mAdConfig);
      } else if (adapter instanceof CustomRewardedVideo) {
        loadResult.adapter = adapter;
        CustomRewardedVideo customRewardedVideo = (CustomRewardedVideo) adapter;
        customRewardedVideo.setNetworkConfigs(mNetworkConfigs);
        customRewardedVideo.setAdConfig(mAdConfig);
      } else if (adapter instanceof CustomSplash) {
        loadResult.adapter = adapter;
        CustomSplash customSplash = (CustomSplash) adapter;
        customSplash.setNetworkConfigs(mNetworkConfigs);
        customSplash.setAdConfig(mAdConfig);
        // Built from the application context, since only mContext is at hand when the adapter is
        // created.
        FrameLayout container = new FrameLayout(mContext.getApplicationContext());
        customSplash.setContainer(container);
      } else {
        // The message tells a null adapter ("Create Adapter Failed") from one of an unsupported
        // class ("Is Not For MixFullScreen").
        loadResult.error = AdError.INVALID_REQUEST().appendError(
            "LineItem[" + lineItem.getName() + "]" + (adapter != null ? " Is Not For MixFullScreen" : " Create Adapter Failed"));
      }
    }
    // Every branch above sets exactly one of adapter or error.
    return loadResult;
  }

  /**
   * Logs the call and then runs the ordinary loadAd.
   */
  public void loadAdUnity() {
    LogUtil.d(TAG, "loadAdUnity");
    loadAd();
  }

  /**
   * Shows the ready ad. Interstitial and rewarded adapters show themselves;
   * native, feed list, banner and splash ads are shown in MixFullAdActivity.
   */
  public void show(final Activity activity, final String sceneId, final NativeAdLayout nativeAdLayout) {
    // Views are built and the activity is started inside this UI-thread runnable.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // If no adapter is ready, nothing is shown, but the show call is still reported below with
        // a null adapter.
        AdAdapter adapter = getReadyAdapter();
        if (adapter != null) {
          LogUtil.d(TAG, "show with sceneId: " + sceneId);
          ((SceneAdAdapter) adapter).setSceneId(sceneId);
          // InterstitialShowAdapter is tested first, so an adapter implementing both interfaces
          // takes this path.
          if (adapter instanceof InterstitialShowAdapter) {
            ((InterstitialShowAdapter) adapter).innerShow(activity);
          } else if (adapter instanceof InterstitialAdapter) {
            ((InterstitialAdapter) adapter).innerShow(activity);
          } else if (adapter instanceof NativeAdAdapter || adapter instanceof FeedAdapter) {
            MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
            View adView = null;
            // Picks one of four innerGetAdView overloads by whether activity and nativeAdLayout
            // are non-null. For example, a null activity with a given layout calls
            // innerGetAdView(nativeAdLayout).
            if (adapter instanceof NativeAdAdapter) {
              holder.adType = AdType.Native;
              if (activity != null) {
                if (nativeAdLayout != null) {
                  adView = ((NativeAdAdapter) adapter).innerGetAdView(activity, nativeAdLayout);
                } else {
                  adView = ((NativeAdAdapter) adapter).innerGetAdView(activity);
                }
              } else if (nativeAdLayout != null) {
                adView = ((NativeAdAdapter) adapter).innerGetAdView(nativeAdLayout);
              } else {
                adView = ((NativeAdAdapter) adapter).innerGetAdView();
              }
            } else {
              holder.adType = AdType.FeedList;
              List<Feed> feedList = ((FeedAdapter) adapter).innerGetFeedList();
              // A null or empty feed list, or a null first feed, leaves adView null and the holder
              // is still sent to the activity.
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

            // An Android View can have only one parent, so it is detached before the activity adds
            // it to its own layout.
            ViewUtil.removeFromParent(adView);
            final ILineItem lineItem = adapter.getLineItem();
            holder.view = adView;
            holder.lineItem = lineItem;
            holder.enableBack = enableBack;
            // The listener calls MixFullAdUnit.super.onAdClosed directly, skipping this class's
            // override, which returns early for Banner, Native and FeedList. That way the close is
            // reported once, when the activity closes.
            holder.listener = new MixFullAdActivity.MixFullAdCloseListener() {
              @Override
              public void onClose() {
                LogUtil.d(TAG, "onAdClosed, LineItem: " + ((LineItem) lineItem).getDescription());
                MixFullAdUnit.super.onAdClosed(((LineItem) lineItem).getId());
              }
            };
            // The activity is started from mContext rather than the activity argument.
            MixFullAdActivity.showAd(mContext, holder);
          } else if(adapter instanceof BannerAdAdapter) {
            View adView = ((BannerAdAdapter) adapter).innerGetAdView();
            ViewUtil.removeFromParent(adView);
            final ILineItem lineItem = adapter.getLineItem();
            MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
            holder.view = adView;
            holder.adType = AdType.Banner;
            holder.lineItem = lineItem;
            holder.enableBack = enableBack;
            holder.listener = new MixFullAdActivity.MixFullAdCloseListener() {
              @Override
              public void onClose() {
                LogUtil.d(TAG, "onAdClosed, LineItem: " + ((LineItem) lineItem).getDescription());
                MixFullAdUnit.super.onAdClosed(((LineItem) lineItem).getId());
              }
            };
            MixFullAdActivity.showAd(mContext, holder);
          } else if (adapter instanceof SplashAdapter) {
            final ILineItem lineItem = adapter.getLineItem();
            MixFullAdActivity.MixFullAdHolder holder = new MixFullAdActivity.MixFullAdHolder();
            holder.adType = AdType.Splash;
            holder.lineItem = lineItem;
            // Back is turned off for splash ads whatever enableBack holds.
            holder.enableBack = false;
            holder.splashAdapter = (SplashAdapter) adapter;
            // The holder is kept so that a later adapter close can call its splashCloseListener.
            MixFullAdUnit.this.holder = holder;
            MixFullAdActivity.showAd(mContext, holder);
          }
        }
        // Runs for every show call, including one where no adapter was ready.
        reportAdUnitCallShow(adapter, sceneId);
      }
    });
  }

  @Override
  public AdType getAdType() {
    // The unit reports its own format, which createAdapter does not accept for individual line
    // items.
    return AdType.MixFullScreen;
  }

  /**
   * Clears whichever other layout field is set, logging an error for each, so only the policy
   * remains.
   */
  public void setNativeAdLayoutPolicy(INativeAdLayoutPolicy layout) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(TAG, "NativeAdLayoutPolicy Will Override NativeAdLayout");
    }
    if (multiStyleLayout != null) {
      multiStyleLayout = null;
      LogUtil.e(TAG, "NativeAdLayoutPolicy Will Override MultiStyleNativeAdLayout");
    }
    layoutPolicy = layout;
  }

  /**
   * Same rule as the policy setter: the multi-style layout replaces the plain layout and the
   * policy.
   */
  public void setMultiStyleNativeAdLayout(MultiStyleNativeAdLayout layout) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(TAG, "MultiStyleNativeAdLayout Will Override NativeAdLayout");
    }
    if (layoutPolicy != null) {
      layoutPolicy = null;
      LogUtil.e(TAG, "MultiStyleNativeAdLayout Will Override NativeAdLayoutPolicy");
    }
    multiStyleLayout = layout;
  }

  /**
   * Stores the plain layout after clearing the policy and the multi-style layout.
   */
  public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
    if (layoutPolicy != null) {
      layoutPolicy = null;
      LogUtil.e(TAG, "NativeAdLayout Will Override NativeAdLayoutPolicy");
    }
    if (multiStyleLayout != null) {
      multiStyleLayout = null;
      LogUtil.e(TAG, "NativeAdLayout Will Override MultiStyleNativeAdLayout");
    }
    this.nativeAdLayout = nativeAdLayout;
  }

  /**
   * A null layout leaves every field as it is. Unlike setNativeAdLayout, this converts the layout
   * and assigns nativeAdLayout directly without clearing the policy or multi-style fields.
   */
  public void setUnityNativeAdLayout(UnityNativeAdLayout layout) {
    if (layout != null) {
      LogUtil.d(TAG, "setUnityNativeAdLayout: " + layout);
      nativeAdLayout = layout.toNativeAdLayout(mContext);
    }
  }

  /**
   * Takes effect at the next show, when it is copied into the holder.
   */
  public void setEnableBack(boolean enable) {
    enableBack = enable;
  }

  @Override
  public void onAdClosed(final String lineItemId) {
    // An unknown line item id skips the filtering and goes straight to the base close handling.
    LineItem lineItem = mAdUnit.getLineItem(lineItemId);
    if (lineItem != null) {
      if (lineItem.getAdType() == AdType.Banner
        || lineItem.getAdType() == AdType.Native
        || lineItem.getAdType() == AdType.FeedList) {
        // Closing is reported by the MixFullAdActivity close listener
        return;
      } else if (lineItem.getAdType() == AdType.Splash) {
        // The splash close listener is called before the base close handling, using the holder
        // kept by the most recent splash show.
        if (holder != null) {
          if (holder.splashCloseListener != null) {
            holder.splashCloseListener.onClose();
          }
        }
      }
    }
    super.onAdClosed(lineItemId);
  }

  @Override
  public void setMediatorListener(MediatorListener<AdAdapter> mediatorListener) {
    // This unit does not keep the mediator listener; the listener is bound to this unit instead.
    mediatorListener.bindAd(this);
  }

  @Override
  public void onAdDisplayed(String lineItemId) {
    // A started display is reported as onVideoStarted. A legacy listener of interstitial or
    // rewarded type takes priority, and the new-API listener is used only when neither matches.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAdListener instanceof InterstitialAdListener) {
            ((InterstitialAdListener) mAdListener).onVideoStarted();
          } else if (mAdListener instanceof RewardedVideoAdListener) {
            ((RewardedVideoAdListener) mAdListener).onVideoStarted();
          } else {
            LineItem lineItem = mAdUnit.getLineItem(lineItemId);
            if (mNewAdListener instanceof BaseInterstitialAdListener) {
              ((BaseInterstitialAdListener) mNewAdListener).onVideoStarted(generateCallbackLineItem(lineItem));
            } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
              ((BaseRewardedVideoAdListener) mNewAdListener).onVideoStarted(generateCallbackLineItem(lineItem));
            }
          }
        } catch (Exception | Error e) {
          // Exceptions and Errors thrown by the app's listener are printed and do not escape the
          // UI-thread runnable.
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onAdDismissed(String lineItemId) {
    // Dismissal is reported as onVideoCompleted, following the same legacy-then-new listener order
    // as onAdDisplayed.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAdListener instanceof InterstitialAdListener) {
            ((InterstitialAdListener) mAdListener).onVideoCompleted();
          } else if (mAdListener instanceof RewardedVideoAdListener) {
            ((RewardedVideoAdListener) mAdListener).onVideoCompleted();
          } else {
            LineItem lineItem = mAdUnit.getLineItem(lineItemId);
            if (mNewAdListener instanceof BaseInterstitialAdListener) {
              ((BaseInterstitialAdListener) mNewAdListener).onVideoCompleted(generateCallbackLineItem(lineItem));
            } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
              ((BaseRewardedVideoAdListener) mNewAdListener).onVideoCompleted(generateCallbackLineItem(lineItem));
            }
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onAdSkipped(String lineItemId) {
    // A skip is treated as a failed reward and reaches only rewarded listeners; interstitial
    // listeners get no callback.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAdListener instanceof RewardedVideoAdListener) {
            ((RewardedVideoAdListener) mAdListener).onRewardFailed();
          } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
            LineItem lineItem = mAdUnit.getLineItem(lineItemId);
            ((BaseRewardedVideoAdListener) mNewAdListener).onRewardFailed(generateCallbackLineItem(lineItem));
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onUserEarnedReward(String lineItemId, final RewardedVideoAd.RewardItem reward) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // The ad unit's reward item, when configured, replaces the one from the network
          RewardedVideoAd.RewardItem finalReward = mAdUnit.useAdUnitRewardItem() ? mAdUnit.getRewardItem() : reward;
          // A null reward logs an empty string.
          LogUtil.d(TAG, "onRewarded: " + (finalReward != null ? finalReward.toString() : ""));
          if (mAdListener instanceof RewardedVideoAdListener) {
            ((RewardedVideoAdListener) mAdListener).onRewarded(finalReward);
          } else if (mNewAdListener instanceof BaseRewardedVideoAdListener) {
            LineItem lineItem = mAdUnit.getLineItem(lineItemId);
            // The tracking id is cleared first so that a value from an earlier show is not kept.
            // It is set again only when the mediator still holds an adapter for this line item.
            lineItem.setTId(null);
            if (mMediator != null) {
              // The adapter found for the line item is read as an InterstitialAdapter to get its
              // tracking id.
              InterstitialAdapter adapter = (InterstitialAdapter) mMediator.getAdapter(lineItem);
              if (adapter != null) {
                lineItem.setTId(adapter.getTId());
              }
            }
            ((BaseRewardedVideoAdListener) mNewAdListener).onRewarded(generateCallbackLineItem(lineItem), finalReward);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Clicks are not passed on to either listener.
   */
  @Override
  public void onAdClicked(String lineItemId) {
  }

  /** No API listener has an expand event. */
  @Override
  public void onAdExpanded(String lineItemId) {
  }
}
