/*
 * Rewarded-video ad unit that creates CustomRewardedVideo adapters for RewardedVideo line items,
 * shows the ready one, and relays the adapter's callbacks to the app's listener. Each callback is
 * posted to the UI thread and wrapped in a try/catch, so listener failures are printed rather than
 * thrown. The legacy mAdListener is preferred when set; otherwise mNewAdListener receives a
 * callback line item built from the line item id. On show, reward tips may be added and a verify
 * token is requested and stored on the adapter; onUserEarnedReward later copies that token onto
 * the line item for the new-style listener.
 */
package ads.core.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseRewardedVideoAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;

import ads.adapter.AdAdapter;
import ads.adapter.InterstitialAdapter;
import app.sdk.ads.core.internal.factory.AdapterFactory;
import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.listener.RewardedAdListener;
import ads.loader.AdapterProvider.LoadResult;
import ads.loader.MediatorListener;
import ads.lib.core.base.internal.model.config.LineItem;
import reward.RewardTipsHelper;
import reward.RewardVerifyHelper;
import sdk.ads.core.internal.module.adunit.model.TipsConfig;

public class RewardedVideoAdapter extends BaseAd<InterstitialAdapter> implements RewardedAdListener {

  public RewardedVideoAdapter(Context context) {
    super(context);
    // Every instance starts the shared RewardTipsHelper listening as it is constructed.
    RewardTipsHelper.getInstance().startListening();
  }

  @NonNull
  @Override
  public LoadResult createAdapter(LineItem lineItem) {
    LoadResult result = new LoadResult<>();
    // Only RewardedVideo line items pass; cap is checked before pace, so a line item failing both
    // reports OVER_IMP_CAP.
    if (lineItem.getAdType() == AdType.RewardedVideo) {
      if (ImpressionLimiter.getInstance().isOverImpCap(lineItem)) {
        result.error = AdError.OVER_IMP_CAP()
                .appendError(lineItem.getImpCap().toString());
      } else if (ImpressionLimiter.getInstance().isInImpPace(lineItem)) {
        result.error = AdError.IN_IMP_PACE()
                .appendError(lineItem.getImpPace().toString());
      } else {
        AdAdapter adAdapter = AdapterFactory.create(mContext, lineItem);
        if (adAdapter instanceof CustomRewardedVideo) {
          result.adapter = adAdapter;
          CustomRewardedVideo customRewardedVideo = (CustomRewardedVideo) adAdapter;
          customRewardedVideo.setNetworkConfigs(mNetworkConfigs);
          customRewardedVideo.setAdConfig(mAdConfig);
        } else {
          // A null adapter means the factory failed, while a non-null one means the network
          // adapter is not a CustomRewardedVideo.
          result.error = AdError.INVALID_REQUEST()
                  .appendError("LineItem[" + lineItem.getName() + "]"
                          + (adAdapter != null ? " Is Not RewardedVideo" : " Create Adapter Failed"));
        }
      }
    } else {
      result.error = AdError.INVALID_REQUEST()
              .appendError("LineItem AdType[" + lineItem.getAdType().getName()
                      + "] Can't Be Used In RewardedVideo");
    }
    return result;
  }

  @Nullable
  public RewardedVideoAd.RewardItem getRewardItem() {
    // Null when no ad unit is attached yet.
    return mAdUnit != null ? mAdUnit.getRewardItem() : null;
  }

  public void showRewardedVideo(Activity activity, String sceneId) {
    // Shows only when an adapter is ready, with the scene id set first; the show call is reported
    // after showing, and also when nothing was ready, with a null adapter.
    InterstitialAdapter adAdapter = getReadyAdapter();
    if (adAdapter != null) {
      LogUtil.d(TAG, "show with sceneId: " + sceneId);
      adAdapter.setSceneId(sceneId);
      adAdapter.innerShow(activity);
    }
    reportAdUnitCallShow(adAdapter, sceneId);
  }

  @Override
  public AdType getAdType() {
    return AdType.RewardedVideo;
  }

  @Override
  public void setMediatorListener(MediatorListener<InterstitialAdapter> mediatorListener) {
    mediatorListener.bindAd(this);
  }

  /**
   * Once shown, the ad gets its reward tip when its network is listed, and its reward verify token,
   * asked for now because Mobrain tells the network that served the ad only at its show.
   */
  @Override
  public void onAdShown(final String lineItemId) {
    // The base handling runs on the calling thread; the tips and verify work below is posted to
    // the UI thread.
    super.onAdShown(lineItemId);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // A missing line item or adapter makes the calls below throw, which the catch prints,
          // skipping both the tips and the verify request.
          LineItem lineItem = mAdUnit.getLineItem(lineItemId);
          final InterstitialAdapter adapter = mMediator.getAdapter(lineItem);
          TipsConfig tipsConfig = mAdUnit.getTipsConfig();
          if (RewardTipsHelper.getInstance().checkNeedAddTips(lineItem.getNetwork(), tipsConfig, adapter)) {
            RewardTipsHelper.getInstance().addRewardTips(lineItem.getNetwork(), tipsConfig, adapter);
          }
          // The token arrives through the callback and is stored on the adapter whenever it comes;
          // onUserEarnedReward reads it from there.
          RewardVerifyHelper.requestVerify(mContext, lineItem, adapter.getSecondaryLineItem(),
                  adapter.getRequestId(), adapter.getRewardedVideoData().getInteractionType(),
                  new RewardVerifyHelper.TokenCallback() {
                    @Override
                    public void onToken(String requestId, String token) {
                      adapter.setTId(token);
                    }
                  });
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onAdDisplayed(final String lineItemId) {
    // A displayed ad is reported to either listener as the video having started.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAdListener != null) {
            ((RewardedVideoAdListener) mAdListener).onVideoStarted();
          } else if (mNewAdListener != null) {
            LineItem lineItem = mAdUnit.getLineItem(lineItemId);
            ((BaseRewardedVideoAdListener) mNewAdListener)
                    .onVideoStarted(generateCallbackLineItem(lineItem));
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onAdDismissed(final String lineItemId) {
    // A dismissed ad is reported as the video having completed.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAdListener != null) {
            ((RewardedVideoAdListener) mAdListener).onVideoCompleted();
          } else if (mNewAdListener != null) {
            LineItem lineItem = mAdUnit.getLineItem(lineItemId);
            ((BaseRewardedVideoAdListener) mNewAdListener)
                    .onVideoCompleted(generateCallbackLineItem(lineItem));
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onAdSkipped(final String lineItemId) {
    // A skipped ad is reported as a failed reward.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAdListener != null) {
            ((RewardedVideoAdListener) mAdListener).onRewardFailed();
          } else if (mNewAdListener != null) {
            LineItem lineItem = mAdUnit.getLineItem(lineItemId);
            ((BaseRewardedVideoAdListener) mNewAdListener)
                    .onRewardFailed(generateCallbackLineItem(lineItem));
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public void onUserEarnedReward(final String lineItemId, final RewardedVideoAd.RewardItem rewardItem) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          // The ad unit's own reward item takes precedence when it is enabled.
          RewardedVideoAd.RewardItem item;
          // The item chosen here goes to both listener kinds and to the log, which shows an empty
          // string when it is null.
          if (mAdUnit.useAdUnitRewardItem()) {
            item = mAdUnit.getRewardItem();
          } else {
            item = rewardItem;
          }
          LogUtil.d(TAG, "onRewarded: " + (item != null ? item.toString() : ""));
          if (mAdListener != null) {
            ((RewardedVideoAdListener) mAdListener).onRewarded(item);
          } else if (mNewAdListener != null) {
            LineItem lineItem = mAdUnit.getLineItem(lineItemId);
            // Cleared first so that, when no mediator or adapter is found, no token left from an
            // earlier show reaches the listener.
            lineItem.setTId(null);
            InterstitialAdapter adapter = null;
            // With a mediator and adapter present, the adapter's stored verify token is copied
            // onto the line item, or null if the token has not arrived yet.
            if (mMediator != null) {
              adapter = mMediator.getAdapter(lineItem);
              if (adapter != null) {
                lineItem.setTId(adapter.getTId());
              }
            }
            ((BaseRewardedVideoAdListener) mNewAdListener)
                    .onRewarded(generateCallbackLineItem(lineItem), item);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }
}
