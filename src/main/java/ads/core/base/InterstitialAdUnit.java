package ads.core.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import ads.adapter.AdAdapter;
import ads.adapter.InterstitialAdapter;
import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.lib.core.base.internal.model.config.LineItem;
import ads.listener.InterstitialAdListener2;
import ads.loader.AdapterProvider.LoadResult;
import ads.loader.MediatorListener;
import app.sdk.ads.core.internal.factory.AdapterFactory;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.InterstitialAdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseInterstitialAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Interstitial ad unit: its line items are served by any full-screen adapter (interstitial or
 * rewarded video); display and dismissal reach an interstitial listener as video start and end.
 */
public class InterstitialAdUnit extends BaseAd<InterstitialAdapter> implements InterstitialAdListener2 {

  public InterstitialAdUnit(Context context) {
    super(context);
  }

  /**
   * Checks run in order: ad type, impression cap, then pace. An adapter is made only after all
   * three pass, so a capped line item never creates one. A non-interstitial adapter, or none from
   * the factory, is refused with the reason.
   */
  @NonNull
  @Override
  public LoadResult createAdapter(LineItem lineItem) {
    LoadResult result = new LoadResult<>();
    if (lineItem.getAdType() != AdType.Interstitial) {
      result.error = AdError.INVALID_REQUEST()
              .appendError("LineItem AdType[" + lineItem.getAdType().getName()
                      + "] Can't Be Used In Interstitial");
    } else if (ImpressionLimiter.getInstance().isOverImpCap(lineItem)) {
      result.error = AdError.OVER_IMP_CAP().appendError(lineItem.getImpCap().toString());
    } else if (ImpressionLimiter.getInstance().isInImpPace(lineItem)) {
      result.error = AdError.IN_IMP_PACE().appendError(lineItem.getImpPace().toString());
    } else {
      AdAdapter adAdapter = AdapterFactory.create(mContext, lineItem);
      if (adAdapter instanceof InterstitialAdapter) {
        result.adapter = adAdapter;
        // Configs are set at creation, before any load.
        adAdapter.setNetworkConfigs(mNetworkConfigs);
        adAdapter.setAdConfig(mAdConfig);
      } else {
        result.error = AdError.INVALID_REQUEST()
                .appendError("LineItem[" + lineItem.getName() + "]"
                        + (adAdapter != null ? " Is Not Interstitial" : " Create Adapter Failed"));
      }
    }
    return result;
  }

  public void show(Activity activity, String sceneId) {
    InterstitialAdapter adAdapter = getReadyAdapter();
    // With no ready adapter nothing is shown, but the call is still reported, with a null adapter.
    if (adAdapter != null) {
      LogUtil.d(TAG, "show with sceneId: " + sceneId);
      // Set before innerShow, so the show is tied to this scene.
      adAdapter.setSceneId(sceneId);
      adAdapter.innerShow(activity);
    }
    reportAdUnitCallShow(adAdapter, sceneId);
  }

  @Override
  public AdType getAdType() {
    return AdType.Interstitial;
  }

  @Override
  public void setMediatorListener(MediatorListener<InterstitialAdapter> mediatorListener) {
    mediatorListener.bindAd(this);
  }

  @Override
  public void onAdDisplayed(final String lineItemId) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // The old listener wins when both are set; the new one also gets the callback line item.
          // Exceptions thrown by the app's listener are caught here.
          if (mAdListener instanceof InterstitialAdListener) {
            ((InterstitialAdListener) mAdListener).onVideoStarted();
          } else if (mNewAdListener instanceof BaseInterstitialAdListener) {
            ((BaseInterstitialAdListener) mNewAdListener)
                    .onVideoStarted(generateCallbackLineItem(mAdUnit.getLineItem(lineItemId)));
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onAdDismissed(final String lineItemId) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // Same listener order as onAdDisplayed; dismissal reaches the listeners as video
          // completed.
          if (mAdListener instanceof InterstitialAdListener) {
            ((InterstitialAdListener) mAdListener).onVideoCompleted();
          } else if (mNewAdListener instanceof BaseInterstitialAdListener) {
            ((BaseInterstitialAdListener) mNewAdListener)
                    .onVideoCompleted(generateCallbackLineItem(mAdUnit.getLineItem(lineItemId)));
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }
}
