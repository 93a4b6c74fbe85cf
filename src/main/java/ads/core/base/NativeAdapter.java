/*
 * Native-only ad unit, marked deprecated, that creates CustomNative adapters for Native line items
 * within their impression limits and passes them the layouts stored here. The getAdView variants
 * render the ready adapter in a given or default context, either with the adapter's own layout or
 * with one passed in. Each successful render remembers its adapter in mCacheAdapter, so a later
 * call with nothing ready renders that last adapter again. The three layout setters keep at most
 * one layout kind set, logging an error each time they clear another.
 */
package ads.core.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomNative;

import ads.adapter.AdAdapter;
import ads.adapter.NativeAdAdapter;
import app.sdk.ads.core.internal.factory.AdapterFactory;
import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.loader.AdapterProvider.LoadResult;
import ads.loader.MediatorListener;
import ads.lib.core.base.internal.model.config.LineItem;

@Deprecated
public class NativeAdapter extends BaseAd<NativeAdAdapter> {

  public NativeAdLayout nativeAdLayout;
  public INativeAdLayoutPolicy adLayoutPolicy;
  public MultiStyleNativeAdLayout multiStyleLayout;
  /**
   * The adapter last returned as ready; it stays set after use and serves as the fallback when no
   * new ad is ready.
   */
  public NativeAdAdapter mCacheAdapter;

  public NativeAdapter(Context context) {
    super(context);
  }

  @NonNull
  @Override
  public LoadResult createAdapter(LineItem lineItem) {
    LoadResult result = new LoadResult<>();
    if (lineItem.getAdType() == AdType.Native) {
      // Cap is checked before pace, so a line item failing both reports OVER_IMP_CAP.
      if (ImpressionLimiter.getInstance().isOverImpCap(lineItem)) {
        result.error = AdError.OVER_IMP_CAP()
                .appendError(lineItem.getImpCap().toString());
      } else if (ImpressionLimiter.getInstance().isInImpPace(lineItem)) {
        result.error = AdError.IN_IMP_PACE()
                .appendError(lineItem.getImpPace().toString());
      } else {
        AdAdapter adAdapter = AdapterFactory.create(mContext, lineItem);
        if (adAdapter instanceof CustomNative) {
          result.adapter = adAdapter;
          CustomNative customNative = (CustomNative) adAdapter;
          // Layouts are copied at creation, so a setter called after loading does not reach this
          // adapter.
          customNative.setNativeAdLayout(nativeAdLayout);
          customNative.setNativeAdLayout(adLayoutPolicy);
          customNative.setNativeAdLayout(multiStyleLayout);
          customNative.setNetworkConfigs(mNetworkConfigs);
          customNative.setAdConfig(mAdConfig);
        } else {
          // The message separates a failed factory call (null) from an adapter of the wrong kind.
          result.error = AdError.INVALID_REQUEST()
                  .appendError("LineItem[" + lineItem.getName() + "]"
                          + (adAdapter != null ? " Is Not Native" : " Create Adapter Failed"));
        }
      }
    } else {
      result.error = AdError.INVALID_REQUEST()
              .appendError("LineItem AdType[" + lineItem.getAdType().getName()
                      + "] Can't Be Used In Native");
    }
    return result;
  }

  public View getAdView() {
    // Uses mContext, the context this unit was constructed with.
    return getAdViewInContext(mContext);
  }

  // Falls back to the last shown adapter when none is ready.
  public View getAdViewInContext(Context context) {
    View adView = null;
    // A null context falls back to mContext rather than reaching the adapter.
    if (context == null) {
      context = mContext;
    }
    NativeAdAdapter adAdapter = getReadyAdapter();
    if (adAdapter != null) {
      // Each ready adapter replaces the cache, so the fallback is always the most recently
      // rendered one.
      mCacheAdapter = adAdapter;
      adView = adAdapter.innerGetAdView(context);
    } else if (mCacheAdapter != null) {
      adView = mCacheAdapter.innerGetAdView(context);
    }
    return adView;
  }

  public View getAdViewWithLayout(NativeAdLayout nativeAdLayout) {
    return getAdViewInLayout(mContext, nativeAdLayout);
  }

  /**
   * Same flow as getAdViewInContext, but the layout passed here is handed straight to the adapter
   * instead of the stored ones.
   */
  public View getAdViewInLayout(Context context, NativeAdLayout nativeAdLayout) {
    View adView = null;
    if (context == null) {
      context = mContext;
    }
    NativeAdAdapter adAdapter = getReadyAdapter();
    if (adAdapter != null) {
      mCacheAdapter = adAdapter;
      adView = adAdapter.innerGetAdView(context, nativeAdLayout);
    } else if (mCacheAdapter != null) {
      // Returns null only when nothing is ready and nothing was rendered before.
      adView = mCacheAdapter.innerGetAdView(context, nativeAdLayout);
    }
    return adView;
  }

  @Override
  public AdType getAdType() {
    return AdType.Native;
  }

  @Override
  public void setMediatorListener(MediatorListener<NativeAdAdapter> mediatorListener) {
    // The mediator is bound to this ad; the listener itself is not stored.
    mediatorListener.bindAd(this);
  }

  public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
    // Setting a plain layout clears both other kinds, so the later setter call wins; passing null
    // here leaves no layout set.
    if (adLayoutPolicy != null) {
      adLayoutPolicy = null;
      LogUtil.e(TAG, "NativeAdLayout Will Override NativeAdLayoutPolicy");
    }

    if (multiStyleLayout != null) {
      multiStyleLayout = null;
      LogUtil.e(TAG, "NativeAdLayout Will Override MultiStyleNativeAdLayout");
    }
    this.nativeAdLayout = nativeAdLayout;
  }

  /**
   * Clears the plain and multi-style layouts the same way, with an error log for each one it
   * drops.
   */
  public void setNativeAdLayoutPolicy(INativeAdLayoutPolicy adLayoutPolicy) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(TAG, "NativeAdLayoutPolicy Will Override NativeAdLayout");
    }

    if (multiStyleLayout != null) {
      multiStyleLayout = null;
      LogUtil.e(TAG, "NativeAdLayoutPolicy Will Override MultiStyleNativeAdLayout");
    }
    this.adLayoutPolicy = adLayoutPolicy;
  }

  /**
   * Clears the other two kinds before storing, keeping the one-layout-at-a-time rule.
   */
  public void setMultiStyleNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
    if (nativeAdLayout != null) {
      nativeAdLayout = null;
      LogUtil.e(TAG, "MultiStyleNativeAdLayout Will Override NativeAdLayout");
    }

    if (adLayoutPolicy != null) {
      adLayoutPolicy = null;
      LogUtil.e(TAG, "MultiStyleNativeAdLayout Will Override NativeAdLayoutPolicy");
    }
    this.multiStyleLayout = multiStyleNativeAdLayout;
  }
}
