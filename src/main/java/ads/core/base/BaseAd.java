/*
 * Loads ads for one ad unit id and routes their events back to the app. loadAd checks SDK state
 * and the id, then loadAdImpl either uses the config already held or fetches one through
 * AdUnitManager, and doLoad passes a valid config to startMediator, which builds a mediator once,
 * chosen by load mode, and runs its load on the main-thread handler. Subclasses supply the ad
 * type, an adapter for each line item and the mediator listener wiring. Mediator events return
 * through the AdEventListener methods, which run subclass hooks and then the one listener that was
 * set, on the main thread. A missing network or a failed config fetch retries after five seconds
 * until destroy, and each successful fetch inside loadAdImpl starts a timed config refresh that
 * swaps the new config into the mediator.
 */
package ads.core.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.util.NetworkUtil;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.LoadMode;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adcore.BannerAdCore;
import com.tornerel.ads.core.internal.debug.DebugHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import ads.listener.AdEventListener;
import ads.loader.AdUnitLoader;
import ads.loader.AdapterProvider;
import ads.loader.AutoLoadController;
import ads.loader.MediatorListener;
import ads.loader.WaterfallMediator;
import ads.loader.WorthFirstMediator;

import ads.config.AdUnitManager;
import ads.lib.core.base.internal.model.config.AdUnit;
import ads.config.model.CallbackLineItemBuilder;
import ads.lib.core.base.internal.model.config.LineItem;
import ads.adapter.AdAdapter;
import ads.adapter.FeedAdapter;
import ads.report.AdEventBuilder;
import ads.report.AdReporter;

/**
 * T is the adapter type the mediator produces, so getReadyAdapter and the list getters return it
 * already typed for the subclass.
 */
public abstract class BaseAd<T extends AdAdapter> implements AdEventListener {
  public Context mContext;
  public String mAdUnitId;
  /**
   * Null until a config is fetched or supplied; the refresh task replaces it with each newly
   * fetched config.
   */
  public AdUnit mAdUnit;
  public String TAG;
  /**
   * Built once in startMediator and kept for later loads; destroy() releases it but does not null
   * the field.
   */
  public MediatorListener<T> mMediator;
  public AdConfig mAdConfig;
  public NetworkConfigs mNetworkConfigs;
  /**
   * The two setAdListener overloads clear each other, so at most one of these two fields is
   * non-null and callbacks go only to that one.
   */
  public AdListener mAdListener;
  public BaseAdListener mNewAdListener;
  /**
   * startMediator stores the effective filter here, so after the first mediator build this holds
   * the SDK default when no filter was set.
   */
  private LineItemFilter mLineItemFilter;

  /**
   * Set only by destroy() and never cleared; it blocks loadAd, network and config retries, and
   * further refresh scheduling.
   */
  private boolean mIsDestroyed;
  private long mStartLoadTime;
  private long mStartRequestAdUnitConfigTime;
  /**
   * True while a config fetch started by loadAdImpl is pending; loadAd returns early during that
   * time.
   */
  private boolean mIsRequestingAdUnit;
  /**
   * Caller's banner size override; requestAdUnitFinish copies it onto every fetched config, so it
   * wins over the size in the config.
   */
  private BannerAdSize mAdSize;
  /**
   * These report-once flags suppress repeat events only when the unit is in auto-load mode; in
   * other modes every load reports again.
   */
  private boolean mHasReportAdUnitStart;
  private boolean mHasReportRequestAdUnitConfigStart;
  private boolean mHasReportRequestAdUnitConfigEnd;
  /**
   * Generated in reportAdUnitStart, then stamped onto fetched configs and onto failure reports
   * that have no config.
   */
  private String mRequestId;
  /**
   * Main-looper handler used for the retry message, the mediator load and callbacks posted from
   * other threads.
   */
  private Handler mHandler;
  /**
   * Kept separate from mHandler so destroy() can clear every pending refresh with
   * removeCallbacksAndMessages(null) without touching other work.
   */
  private final Handler mRefreshHandler = new Handler(Looper.getMainLooper());
  private final int MSG_RETRY = 0;

  abstract public AdType getAdType();

  abstract public void setMediatorListener(MediatorListener<T> mediatorListener);

  /**
   * Called by the mediator, through the AdapterProvider built in startMediator, for each line item
   * it wants to load; the result must not be null.
   */
  @NonNull
  abstract public AdapterProvider.LoadResult createAdapter(LineItem lineItem);

  /**
   * getAdType() runs here before the subclass's own fields are initialised, so implementations
   * must return a value that does not depend on instance state.
   */
  public BaseAd(Context context) {
    TAG = getAdType().getName();
    mContext = context;
    // Retry messages land on the main thread whatever thread called loadAd, and each runs
    // loadAdImpl in reloading mode.
    mHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == MSG_RETRY) {
          loadAdImpl(true);
        }
      }
    };
    mAdConfig = new AdConfig();
    // Full-screen kinds start unmuted and all other kinds start muted; setMuted can change either
    // default later.
    if (this instanceof InterstitialAdUnit
            || this instanceof RewardedVideoAdapter
            || this instanceof MixFullAdUnit) {
      mAdConfig.setMuted(false);
    } else {
      mAdConfig.setMuted(true);
    }
  }

  public void setMuted(boolean muted) {
    mAdConfig.setMuted(muted);
  }

  public boolean isMuted() {
    return mAdConfig.isMuted();
  }

  public void setExpressAdSize(AdSize expressAdSize) {
    mAdConfig.setExpressAdSize(expressAdSize);
  }

  public AdSize getExpressAdSize() {
    return mAdConfig.getExpressAdSize();
  }

  public void setLineItemFilter(LineItemFilter lineItemFilter) {
    if (lineItemFilter != null) {
      LogUtil.e(TAG, "Attention! setLineItemFilter() is for local test use");
    }
    this.mLineItemFilter = lineItemFilter;
  }

  public LineItemFilter getLineItemFilter() {
    return mLineItemFilter;
  }

  /**
   * A filter set on this instance wins; otherwise the SDK-wide default filter is used.
   */
  private LineItemFilter getLineItemFilterOrDefault() {
    return mLineItemFilter == null ?
            TorneRelAds.getDefault().getLineItemFilter() :
            mLineItemFilter;
  }

  public void setNetworkConfigs(NetworkConfigs networkConfigs) {
    this.mNetworkConfigs = networkConfigs;
  }

  /**
   * The two overloads are exclusive: setting one listener kind drops the other.
   */
  public void setAdListener(BaseAdListener adListener) {
    this.mNewAdListener = adListener;
    this.mAdListener = null;
  }

  public void setAdListener(AdListener adListener) {
    this.mAdListener = adListener;
    this.mNewAdListener = null;
  }

  /**
   * Returns only the newer listener kind, so it is null when an AdListener was set instead.
   */
  public BaseAdListener getAdListener() {
    return mNewAdListener;
  }

  public AdListener getOldAdListener() {
    return mAdListener;
  }

  /**
   * Null, SMART_BANNER and UNKNOWN are only logged and leave any earlier valid size in place; only
   * other sizes are stored.
   */
  public void setBannerAdSize(BannerAdSize size) {
    if (size == null) {
      LogUtil.e(TAG, "setBannerAdSize is null, use web config");
    } else if (size == BannerAdSize.SMART_BANNER) {
      LogUtil.e(TAG, "setBannerAdSize, SMART_BANNER is deprecated, use web config");
    } else if (size == BannerAdSize.UNKNOWN) {
      LogUtil.e(TAG, "setBannerAdSize, UNKNOWN is invalid, use web config");
    } else {
      mAdSize = size;
      LogUtil.d(TAG, "setBannerAdSize: " + size.name());
    }
  }

  /**
   * The caller's size comes first, then the size in the config; the result is null when neither is
   * known.
   */
  @Nullable
  public BannerAdSize getBannerAdSize() {
    BannerAdSize size = mAdSize;
    if (size == null && mAdUnit != null) {
      size = mAdUnit.getBannerAdSize();
    }
    return size;
  }

  /**
   * Runs after every config fetch, both the first fetch and timed refreshes, before the config is
   * stored; a null config is ignored.
   */
  public void requestAdUnitFinish(AdUnit adUnit) {
    if (adUnit != null && mAdSize != null) {
      adUnit.setBannerAdSize(mAdSize);
    }
  }

  /**
   * Does nothing here; subclasses that reuse adapters can override it.
   */
  public void setReuseAdapter(boolean reuse) {}

  /**
   * Valid means non-null and passing isValid with the effective filter; anything else becomes an
   * ad-unit-level failure and no mediator is started.
   */
  private void doLoad() {
    if (mAdUnit != null && mAdUnit.isValid(getLineItemFilterOrDefault())) {
      LogUtil.d(TAG, "AdUnit is valid, name is " + mAdUnit.getName());
      startMediator();
    } else {
      // 0 means no blocked code; a null config or blocked code 0 gives prefix "[0]" and
      // INVALID_REQUEST, while a config reporting code 3 gives "[3]" and a BLOCKED error carrying
      // 3.
      int blockedCode = 0;
      if (mAdUnit != null) {
        blockedCode = mAdUnit.getBlockedCode();
      }
      String prefix = String.format(Locale.getDefault(), "[%d]", blockedCode);
      LogUtil.e(TAG, prefix + " AdUnit is null or has no LineItem, check AppId/AdUnitId or status of App/AdUnit/LineItem");
      reportAdFailedToLoad(blockedCode != 0 ? AdError.BLOCKED().setBlockedCode(blockedCode) :
          AdError.INVALID_REQUEST(), prefix + " AdUnit is null or has no LineItem");
    }
  }

  /**
   * A null config or a null load mode counts as not auto-load.
   */
  private boolean isAutoLoadMode(AdUnit adUnit) {
    if (adUnit == null) {
      return false;
    }
    LoadMode loadMode = adUnit.getLoadMode();
    if (loadMode == null) {
      return false;
    }
    return loadMode.getMode() == LoadMode.Mode.AUTO_LOAD;
  }

  /**
   * isReloadingAdUnit is true only when the retry message calls this; in that mode failures are
   * not reported to the listener again and only another retry is scheduled.
   */
  private void loadAdImpl(final boolean isReloadingAdUnit) {
    if (!NetworkUtil.isConnected(mContext.getApplicationContext())) {
      LogUtil.d(TAG, "Network is Not Connected");
      if (!isReloadingAdUnit) {
        reportAdFailedToLoad(AdError.NETWORK_ERROR(), "Network Error");
      }
      // Until destroy, a missing network always schedules another attempt.
      if (needRetryLoad()) {
        retryDelayLoad();
      }
      return;
    }
    // Config timing starts here; for a config already held, the end report follows at once with
    // code 1, a near-zero duration and source "2".
    mStartRequestAdUnitConfigTime = System.currentTimeMillis();
    reportRequestAdUnitConfigStart();
    LogUtil.d(TAG, "LoadAd");
    if (mAdUnit != null) {
      LogUtil.d(TAG, "Has AdUnit Config, doLoad");
      reportRequestAdUnitConfigEnd(1, "Use config instance",
          System.currentTimeMillis() - mStartRequestAdUnitConfigTime, "2");
      doLoad();
    } else {
      // Set before the asynchronous request so loadAd rejects new calls until onFinish clears it.
      mIsRequestingAdUnit = true;
      LogUtil.d(TAG, "Request AdUnit Config");
      AdUnitManager.getInstance().requestAdUnit(mContext.getApplicationContext(), mAdUnitId, new AdUnitManager.AdUnitListener() {
        @Override
        public void onFinish(@Nullable AdUnit adUnit, int code, String msg, String configFrom) {
          reportRequestAdUnitConfigEnd(code, msg, System.currentTimeMillis() - mStartRequestAdUnitConfigTime, configFrom);
          if (adUnit != null) {
            // Stamps the request id made in reportAdUnitStart so later reports on this config
            // share it.
            adUnit.setRequestId(mRequestId);
            DebugHelper.getInstance().setAdUnit(getAdType(), adUnit, true);
          }
          // Applies the caller's banner size to the new config before it is stored and before
          // doLoad reads it.
          requestAdUnitFinish(adUnit);
          if (adUnit == null) {
            LogUtil.d(TAG, "Request AdUnit Failed");
            if (!isReloadingAdUnit) {
              reportAdFailedToLoad(AdError.INTERNAL_ERROR(), "Failed to get AdUnit.");
            }
            if (needRetryLoad()) {
              retryDelayLoad();
            }
          } else {
            LogUtil.d(TAG, "Request AdUnit Success");
            mAdUnit = adUnit;
            // A first attempt always loads; a successful retry loads only for auto-load units or
            // banner cores, and otherwise just stores the config for the next loadAd call.
            if (!isReloadingAdUnit) {
              LogUtil.d(TAG, "Not retry requestAdUnit, doLoad");
              doLoad();
            }
            else if (isAutoLoadMode(adUnit)) {
              LogUtil.d(TAG, "Retry requestAdUnit success, AutoLoad or Banner, doLoad");
              doLoad();
            } else if (BaseAd.this instanceof BannerAdCore) {
              LogUtil.d(TAG, "Retry requestAdUnit success, AutoLoad or Banner, doLoad");
              doLoad();
            } else {
              LogUtil.d(TAG, "Retry requestAdUnit success, not AutoLoad or Banner, don't doLoad");
            }
            // Runs after every successful fetch here, including successful retries, and each call
            // posts its own refresh task.
            updateAdUnitAfterRefreshInterval();
          }
          // Cleared last, after any doLoad, so loadAd calls made during this callback are still
          // rejected.
          mIsRequestingAdUnit = false;
        }
      });
    }
  }

  private boolean needRetryLoad() {
    return !mIsDestroyed;
  }

  /**
   * Uses a placeholder config when none is held yet; when the reported config is in auto-load mode
   * only the first call reports and makes a request id, otherwise every load gets a fresh id.
   */
  private synchronized void reportAdUnitStart() {
    AdUnit reportAdUnit = mAdUnit != null ? mAdUnit : AdUnit.create(mAdUnitId, getAdType());
    // A PreloadAd attaches its preload line item to the reported config.
    if (this instanceof PreloadAd) {
      reportAdUnit.setPreloadLineItem(((PreloadAd) this).lineItem);
    }
    if (mHasReportAdUnitStart && isAutoLoadMode(reportAdUnit)) {
      return;
    }
    mHasReportAdUnitStart = true;
    reportAdUnit.generateRequestId();
    mRequestId = reportAdUnit.getRequestId();
    TorneRelAdsTracker.getInstance().trackAdUnitRequest(reportAdUnit);
  }

  /**
   * ad_format_id prefers the held config's type and falls back to this object's type; callback
   * data is empty when no config is held.
   */
  private void reportRequestAdUnitConfigEnd(int code, String msg, long duration, String configFrom) {
    if (mHasReportRequestAdUnitConfigEnd && isAutoLoadMode(mAdUnit)) {
      return;
    }
    mHasReportRequestAdUnitConfigEnd = true;
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("neid", 2003);
      jsonObject.put("ad", mAdUnitId);
      jsonObject.put("ad_format_id", mAdUnit != null ? mAdUnit.getAdType().getType() :
          getAdType().getType());
      jsonObject.put("res", code);
      jsonObject.put("msg", msg);
      jsonObject.put("adreq", mRequestId);
      jsonObject.put("cb", mAdUnit != null ? mAdUnit.getCallbackData() : "");
      JSONObject propsObject = new JSONObject();
      propsObject.put("duration", String.valueOf(duration));
      propsObject.put("cf", configFrom);
      jsonObject.put("props", propsObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    AdReporter.reportJson(jsonObject);
  }

  private synchronized void reportRequestAdUnitConfigStart() {
    if (mHasReportRequestAdUnitConfigStart && isAutoLoadMode(mAdUnit)) {
      return;
    }
    mHasReportRequestAdUnitConfigStart = true;
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("neid", 2002);
      jsonObject.put("ad", mAdUnitId);
      jsonObject.put("ad_format_id", getAdType().getType());
      jsonObject.put("adreq", mRequestId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    AdReporter.reportJson(jsonObject);
  }

  /**
   * Removing first keeps at most one retry pending, so repeated failures never stack retries; the
   * delay is 5 * 1000 = 5000 ms.
   */
  private void retryDelayLoad() {
    mHandler.removeMessages(MSG_RETRY);
    mHandler.sendEmptyMessageDelayed(MSG_RETRY, 5 * 1000);
  }

  /**
   * The mediator is chosen once by load mode: WORTH_FIRST, then AUTO_LOAD, then the cache-first
   * waterfall flag, otherwise the plain waterfall; later calls only start another load on the same
   * mediator.
   */
  private void startMediator() {
    if (mMediator == null) {
      // Stores the effective filter so the mediator and later getLineItemFilter calls see the same
      // filter.
      mLineItemFilter = getLineItemFilterOrDefault();
      AdapterProvider adapterProvider = new AdapterProvider() {
        @NonNull
        @Override
        public AdapterProvider.LoadResult createAdapter(LineItem lineItem) {
          return BaseAd.this.createAdapter(lineItem);
        }
      };
      LogUtil.d(TAG, "Mediator Mode is : " + mAdUnit.getLoadMode().getMode());
      if (mAdUnit.getLoadMode().getMode() == LoadMode.Mode.WORTH_FIRST) {
        mMediator = new WorthFirstMediator<T>(mAdUnit, mLineItemFilter, adapterProvider);
      } else if (mAdUnit.getLoadMode().getMode() == LoadMode.Mode.AUTO_LOAD) {
        mMediator = new AutoLoadController<T>(mAdUnit, mLineItemFilter, mAdUnit.getLoadMode().getAutoLoadConfig(), adapterProvider);
      } else if (mAdUnit.getLoadMode().isUseWaterfallCacheAdFirst()) {
        mMediator = new AdUnitLoader<T>(mAdUnit, mLineItemFilter, adapterProvider);
      } else {
        mMediator = new WaterfallMediator<T>(mAdUnit, mLineItemFilter, adapterProvider);
      }
      // The subclass must attach its listener before load runs, so that the first adapter events
      // reach it.
      setMediatorListener(mMediator);
    }
    // Posted rather than called, so the load runs on the main thread after the current work, even
    // when the caller is already on the main thread.
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        mMediator.load();
      }
    });
  }

  /**
   * Guards run in order: destroyed, config fetch pending, already loading; an AutoLoadController
   * still accepts loadAd while it is loading.
   */
  public synchronized void loadAd() {
    if (mIsDestroyed) {
      LogUtil.d(TAG, "Ad is destroyed");
      return;
    }
    if (mIsRequestingAdUnit) {
      LogUtil.d(TAG, "isRequestingAdUnit...");
      return;
    }
    if (isLoading() && !(mMediator instanceof AutoLoadController)) {
      LogUtil.d(TAG, "Is Loading");
      return;
    }
    // Reported before the checks below, so SDK, app id and unit id failures are also tracked with
    // a request id.
    reportAdUnitStart();
    // reportAdFailedToLoad subtracts this start time to get the time spent before failing.
    mStartLoadTime = System.currentTimeMillis();
    if (!TorneRelAds.getDefault().isInited()) {
      reportAdFailedToLoad(AdError.INVALID_REQUEST(), "Sdk hasn't been initialized");
    } else if (TextUtils.isEmpty(TorneRelAds.getDefault().getAppId())) {
      reportAdFailedToLoad(AdError.INVALID_REQUEST(), "AppId is empty");
    } else if (TextUtils.isEmpty(mAdUnitId)) {
      reportAdFailedToLoad(AdError.INVALID_REQUEST(), "AdUnitId is empty");
    } else {
      loadAdImpl(false);
    }
  }

  public boolean isLoading() {
    return mMediator != null && mMediator.isLoading();
  }

  /**
   * On the main thread, marks the error as ad-unit level and adds time spent, e.g. a load started
   * at 1000 ms that fails at 1750 ms gives 750 ms, then notifies with an empty line item id.
   */
  private void reportAdFailedToLoad(final AdError error, final String msg) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        final AdError adError = error.innerMessage(msg)
            .setIsAdUnitLevelError(true, mAdUnit)
            .setAdUnitFailedSpentTime(System.currentTimeMillis() - mStartLoadTime);
        onAdFailedToLoad("", adError);
        // Tracker exceptions and Errors are printed and swallowed, so the listener has already
        // been told and the failure path cannot throw.
        try {
          AdUnit reportAdUnit = mAdUnit != null ? mAdUnit : AdUnit.create(mAdUnitId, BaseAd.this.getAdType());
          if (mAdUnit == null) {
            reportAdUnit.setRequestId(mRequestId);
          }
          TorneRelAdsTracker.getInstance().trackAdUnitFailedToLoad(reportAdUnit, adError);
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Cancels a pending retry and every refresh task, then destroys the mediator; callbacks already
   * running can still finish.
   */
  public void destroy() {
    mIsDestroyed = true;
    mHandler.removeMessages(MSG_RETRY);
    mRefreshHandler.removeCallbacksAndMessages(null);
    if (mMediator != null) {
      mMediator.destroy();
    }
  }

  public void enterAdScene() {
    enterAdScene(null);
  }

  /**
   * Only reports whether a ready adapter exists for the scene, with the line items when one does;
   * it does not show anything.
   */
  public void enterAdScene(String sceneDescription) {
    LogUtil.d(TAG, "enterAdScene: " + sceneDescription);
    T adapter = getReadyAdapter();
    boolean hasAd = adapter != null;
    // The reason is null when an ad is ready, otherwise it tells whether the mediator is still
    // loading.
    String reason = hasAd ? null : isLoading() ? "is loading" : "not loading";
    AdReporter.reportJson(AdEventBuilder.create()
        .setEventId(2005)
        .setScene(sceneDescription)
        .setAdUnit(mAdUnit)
        .setLineItem(hasAd ? (LineItem) adapter.getLineItem() : null)
        .setSecondaryLineItem(hasAd ? adapter.getSecondaryLineItem() : null)
        .setResult(hasAd ? 16 : 6)
        .setMessage(reason)
        .build());
  }

  public boolean isReady() {
    return isReady(null);
  }

  /**
   * Asks the mediator for a ready adapter and reports each check through trackReady; false when no
   * mediator exists yet.
   */
  public boolean isReady(String sceneDescription) {
    LogUtil.d(TAG, "isReady: " + sceneDescription);
    AdAdapter adapter = null;
    if (mMediator != null) {
      adapter = mMediator.getReadyAdapter();
    }
    boolean hasAd = adapter != null;
    trackReady(hasAd, (T) adapter, sceneDescription);
    return hasAd;
  }

  /**
   * Line item fields are added only when ready, since adAdapter is non-null only then; the scene
   * is added only when it is non-empty.
   */
  private void trackReady(boolean ready, T adAdapter, String sceneDescription) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("neid", 3002);
      jsonObject.put("res", ready ? 14 : 15);
      jsonObject.put("ad", mAdUnitId);
      jsonObject.put("ad_format_id", mAdUnit != null ? mAdUnit.getAdType().getType() :
              getAdType().getType());
      if (!TextUtils.isEmpty(sceneDescription)) {
        jsonObject.put("sc", sceneDescription);
      }
      if (ready) {
        LineItem lineItem = (LineItem) adAdapter.getLineItem();
        jsonObject.put("li", lineItem.getId());
        jsonObject.put("li_format_id", lineItem.getAdType().getType());
        jsonObject.put("nw", lineItem.getNetwork().getNetworkId());
        jsonObject.put("msdkv", adAdapter.getMediationVersion());
        jsonObject.put("nsdkv", adAdapter.getNetworkSdkVersion());
        jsonObject.put("cb", lineItem.getCallbackData());
        JSONObject propsObject = new JSONObject();
        propsObject.put("nwad", lineItem.getNetworkAdUnitId());
        // Feed adapters also report how many feed items they have loaded, as a string.
        if (adAdapter instanceof FeedAdapter) {
          propsObject.put("fdadc", String.valueOf(((FeedAdapter) adAdapter).getLoadedFeedListCount()));
        }
        jsonObject.put("props", propsObject);
      }
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    AdReporter.reportJson(jsonObject);
  }

  public IAdUnit getAdUnit() {
    return mAdUnit;
  }

  public String getAdUnitId() {
    return mAdUnitId;
  }

  /**
   * Null becomes an empty id; TAG keeps only the part before its first underscore and then gets
   * the short id appended, so calling this twice leaves a single suffix.
   */
  public void setAdUnitId(String adUnitId) {
    this.mAdUnitId = adUnitId == null ? "" : adUnitId;
    if (TAG.contains("_")) {
      TAG = TAG.substring(0, TAG.indexOf("_"));
    }
    TAG = TAG.concat("_").concat(AdUnit.getShortId(mAdUnitId));

    // Registers a placeholder config with the debug helper, passing false where fetched configs
    // pass true.
    DebugHelper.getInstance().setAdUnit(getAdType(), AdUnit.create(mAdUnitId, getAdType()), false);

    LogUtil.d(TAG, "InitAd");
  }

  /**
   * Null when there is no mediator or it has no adapter for this line item.
   */
  public SecondaryLineItem getSecondaryLineItem(LineItem lineItem) {
    AdAdapter adapter;
    if (mMediator != null && (adapter = mMediator.getAdapter(lineItem)) != null) {
      return adapter.getSecondaryLineItem();
    }
    return null;
  }

  public ILineItem getReadyLineItem() {
    AdAdapter adapter = getReadyAdapter();
    return adapter != null ? adapter.getLineItem() : null;
  }

  /**
   * Copies the ready adapters into a list of the base type; null when no mediator exists.
   */
  public List<AdAdapter> getRaList() {
    List<T> readyAdapterList = getReadyAdapterList();
    return readyAdapterList != null ? new ArrayList<AdAdapter>(readyAdapterList) : null;
  }

  @Nullable
  public T getReadyAdapter() {
    return mMediator != null ? mMediator.getReadyAdapter() : null;
  }

  @Nullable
  public List<T> getReadyAdapterList() {
    return mMediator != null ? mMediator.getReadyAdapterList() : null;
  }

  @Nullable
  public List<T> getAdapterList() {
    return mMediator != null ? mMediator.getAdapterList() : null;
  }

  /**
   * Pairs the line item with its adapter's secondary line item, which may be null, for the newer
   * listener kind.
   */
  public ILineItem generateCallbackLineItem(LineItem lineItem) {
    return CallbackLineItemBuilder.create()
        .setLineItem(lineItem)
        .setSecondaryLineItem(getSecondaryLineItem(lineItem))
        .build();
  }

  /**
   * The subclass hook runs first and its exceptions are printed, then the old listener if set,
   * else the new one with a callback line item.
   */
  @Override
  public void onAdLoaded(String lineItemId) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          onAdLoaded();
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          if (mAdListener != null) {
            mAdListener.onAdLoaded();
          } else if (mNewAdListener != null) {
            // mAdUnit is non-null here because adapter events only come from a mediator built from
            // a config.
            ILineItem lineItem = generateCallbackLineItem(mAdUnit.getLineItem(lineItemId));
            mNewAdListener.onAdLoaded(lineItem);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Same order as onAdLoaded: the subclass hook, then whichever listener is set.
   */
  @Override
  public void onAdShown(String lineItemId) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          onAdShown();
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
        try {
          if (mAdListener != null) {
            mAdListener.onAdShown();
          } else if (mNewAdListener != null) {
            ILineItem lineItem = generateCallbackLineItem(mAdUnit.getLineItem(lineItemId));
            mNewAdListener.onAdShown(lineItem);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * No subclass hook; only the listener that was set is told.
   */
  @Override
  public void onAdClicked(String lineItemId) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAdListener != null) {
            mAdListener.onAdClicked();
          } else if (mNewAdListener != null) {
            ILineItem lineItem = generateCallbackLineItem(mAdUnit.getLineItem(lineItemId));
            mNewAdListener.onAdClicked(lineItem);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Listener delivery may be posted to the main thread, while the close tracking after it runs at
   * once on the calling thread.
   */
  @Override
  public void onAdClosed(String lineItemId) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          if (mAdListener != null) {
            mAdListener.onAdClosed();
          } else if (mNewAdListener != null) {
            ILineItem lineItem = generateCallbackLineItem(mAdUnit.getLineItem(lineItemId));
            mNewAdListener.onAdClosed(lineItem);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
    TorneRelAdsTracker.getInstance().trackAdUnitClosed(mAdUnit);
  }

  /**
   * Logs on the calling thread; the newer listener gets only the error, with no line item, since
   * unit-level failures pass an empty id.
   */
  @Override
  public void onAdFailedToLoad(String lineItemId, AdError error) {
    LogUtil.e(TAG, "***** Notify AdUnit Failed To Load ***** Error is:\n" + error);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          onAdFailedToLoad(error);
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
        try {
          if (mAdListener != null) {
            mAdListener.onAdFailedToLoad(error);
          } else if (mNewAdListener != null) {
            mNewAdListener.onAdFailedToLoad(error);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * On the main thread the action runs inline before this returns; from any other thread it is
   * posted to mHandler and runs later.
   */
  public void runOnUiThread(Runnable action) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      action.run();
    } else {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          action.run();
        }
      });
    }
  }

  /**
   * Empty hooks that subclasses override; the event methods call them before the listener.
   */
  public void onAdLoaded() {}

  public void onAdShown() {}

  public void onAdFailedToLoad(AdError adError) {}

  /**
   * Same report shape as enterAdScene but for a show call, with the adapter supplied by the
   * caller, which may be null.
   */
  public void reportAdUnitCallShow(AdAdapter adapter, String sceneDescription) {
    boolean hasAd = adapter != null;
    String reason = hasAd ? null : isLoading() ? "is loading" : "not loading";
    AdReporter.reportJson(AdEventBuilder.create()
        .setEventId(2004)
        .setScene(sceneDescription)
        .setAdUnit(mAdUnit)
        .setLineItem(hasAd ? (LineItem) adapter.getLineItem() : null)
        .setSecondaryLineItem(hasAd ? adapter.getSecondaryLineItem() : null)
        .setResult(hasAd ? 16 : 6)
        .setMessage(reason)
        .build());
  }

  /**
   * The delay is the part of the refresh interval that has not passed yet. For example, an
   * interval of 600000 ms with 150000 ms already passed gives a delay of 450000 ms. If the
   * interval has already passed, the delay is negative and the Handler runs the task as soon as
   * possible. Each finish, whether the fetch succeeded or failed, schedules the next refresh, so
   * the loop runs until destroy(), which removes the pending one.
   */
  private void updateAdUnitAfterRefreshInterval() {
    // Checked each time a refresh is scheduled, so the loop stops at the first scheduling after
    // destroy().
    if (mIsDestroyed) {
      return;
    }
    // Both values come from AdUnitManager for this context and unit id.
    long lastRequestTime = AdUnitManager.getInstance().getLastRequestTime(mContext, mAdUnitId);
    long refreshInterval = AdUnitManager.getInstance().getRefreshInterval(mContext, mAdUnitId);
    long currentTime = System.currentTimeMillis();
    long passTime = currentTime - lastRequestTime;
    long delayTime = refreshInterval - passTime;
    LogUtil.d(TAG, "updateAdUnitAfterRefreshInterval, lastRequestTime: " + lastRequestTime +
            ", refreshInterval: " + refreshInterval +
            ", passTime: " + passTime + ", delayTime: " + delayTime);
    mRefreshHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        LogUtil.d(TAG, "reach updateAdUnitAfterRefreshInterval time");
        // The timed fetch does not touch mIsRequestingAdUnit or send config reports, so loadAd
        // stays usable while it runs.
        AdUnitManager.getInstance().requestAdUnit(mContext.getApplicationContext(), mAdUnitId, new AdUnitManager.AdUnitListener() {
          @Override
          public void onFinish(@Nullable AdUnit adUnit, int code, String msg, String configFrom) {
            LogUtil.d(TAG, "updateAdUnitAfterRefreshInterval onFinish");
            requestAdUnitFinish(adUnit);
            if (adUnit == null) {
              LogUtil.d(TAG, "updateAdUnitAfterRefreshInterval Failed");
            } else {
              LogUtil.d(TAG, "updateAdUnitAfterRefreshInterval Success");
              // The new config replaces the held one and is pushed into the existing mediator; no
              // new load starts here.
              mAdUnit = adUnit;
              DebugHelper.getInstance().setAdUnit(getAdType(), adUnit, true);
              if (mMediator != null) {
                LogUtil.d(TAG, "updateAdUnitAfterRefreshInterval Mediator setAdUnit");
                mMediator.setAdUnit(mAdUnit);
              }
            }
            // schedule the next refresh
            updateAdUnitAfterRefreshInterval();
          }
        });
      }
    }, delayTime);
  }
}
