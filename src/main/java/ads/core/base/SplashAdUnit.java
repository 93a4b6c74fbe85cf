package ads.core.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ads.adapter.AdAdapter;
import ads.adapter.SplashAdapter;
import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.lib.core.base.internal.model.config.LineItem;
import ads.loader.AdapterProvider.LoadResult;
import ads.loader.MediatorListener;
import app.sdk.ads.core.internal.factory.AdapterFactory;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomSplash;

/**
 * Splash ad unit: each splash adapter draws into a container of its own, which is put into the
 * app's container as soon as the ad has loaded.
 */
public class SplashAdUnit extends BaseAd<SplashAdapter> {
  private FrameLayout container;

  public SplashAdUnit(Context context) {
    super(context);
  }

  public void setContainer(FrameLayout container) {
    this.container = container;
  }

  /**
   * Same check order as the interstitial unit: type, cap, pace, then the factory. Only
   * CustomSplash adapters pass.
   */
  @NonNull
  @Override
  public LoadResult createAdapter(LineItem lineItem) {
    LoadResult result = new LoadResult<>();
    if (lineItem.getAdType() != AdType.Splash) {
      result.error = AdError.INVALID_REQUEST()
              .appendError("LineItem AdType[" + lineItem.getAdType().getName()
                      + "] Can't Be Used In Splash");
    } else if (ImpressionLimiter.getInstance().isOverImpCap(lineItem)) {
      result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getImpCap().toString());
    } else if (ImpressionLimiter.getInstance().isInImpPace(lineItem)) {
      result.error = AdError.IN_IMP_PACE().appendError(lineItem.getImpPace().toString());
    } else {
      AdAdapter adAdapter = AdapterFactory.create(mContext, lineItem);
      if (adAdapter instanceof CustomSplash) {
        result.adapter = adAdapter;
        CustomSplash customSplash = (CustomSplash) adAdapter;
        customSplash.setNetworkConfigs(mNetworkConfigs);
        customSplash.setAdConfig(mAdConfig);
        // Each adapter gets a fresh container, so line items never share one view.
        customSplash.setContainer(new FrameLayout(mContext));
      } else {
        result.error = AdError.INVALID_REQUEST()
                .appendError("LineItem[" + lineItem.getName() + "]"
                        + (adAdapter != null ? " Is Not Splash" : " Create Adapter Failed"));
      }
    }
    return result;
  }

  /** Draws the loaded ad into the app's container. */
  @Override
  public void onAdLoaded() {
    SplashAdapter adapter = getReadyAdapter();
    // If no container is set by the time the load ends, the ad is not placed and nothing is
    // reported.
    if (adapter == null || container == null) {
      LogUtil.e(TAG, "No ready ad or no container to show it in");
      return;
    }
    View adView = adapter.getAdView();
    // A view can have only one parent, and addView throws if adView is still attached elsewhere.
    ViewUtil.removeFromParent(adView);
    container.addView(adView);
    // Reported with no scene id.
    reportAdUnitCallShow(adapter, null);
  }

  @Override
  public AdType getAdType() {
    return AdType.Splash;
  }

  @Override
  public void setMediatorListener(MediatorListener<SplashAdapter> mediatorListener) {
    mediatorListener.bindAd(this);
  }
}
