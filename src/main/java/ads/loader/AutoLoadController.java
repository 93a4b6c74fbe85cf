/*
 * Keeps an ad unit's supply of loaded ads topped up. runAutoLoadCheck runs on message 4096 of the
 * inherited checkHandler and skips work while the app has been in background too long or the
 * network is down. Otherwise it fires header-bidding requests, then starts loads in sorted order
 * until enough adapters are ready or the parallel limit is used. Each line item has error, freeze
 * and cooldown wait times in three maps. A failure grows one of them by the config's delay factor
 * up to a ceiling, and a success resets all three. A caller's load request is answered at once if
 * an adapter is ready, otherwise by the next ready ad or a timeout.
 */
package ads.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import ads.adapter.AdAdapter;
import ads.lib.core.base.internal.model.config.AdUnit;
import ads.lib.core.base.internal.model.config.LineItem;
import app.device.util.AppBackgroundChecker;
import app.device.util.NetworkUtil;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.AutoLoadConfig;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.tracker.InnerTrackAdUnitItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AutoLoadController<T extends AdAdapter> extends AdUnitLoader<T> {
    /**
     * Also the minimum age of an open tracked request round before a check closes and reports it.
     */
    public final int checkDelay = 5000; //开始下一次检测周期的时间
    /**
     * The background state is re-queried at most this often; checks in between reuse inBackground.
     */
    public final int backgroundCheckInterval = 10000;
    public final int defaultWait = 0;

    /**
     * Target number of ready adapters. A non-positive config value falls back to 1.
     */
    public int cacheCount;
    /**
     * Upper bound on simultaneous loads. Each check may start parallelCount minus the loads
     * already running.
     */
    public int parallelCount;
    public int backgroundValidTime;
    /**
     * Milliseconds a load request waits for a ready ad before failing.
     */
    public int callLoadWaitTime;
    /**
     * Main-looper handler whose message 0 is the load-request timeout.
     */
    public Handler handler;
    /**
     * Current backoff per line item id, seeded in runAutoLoadCheck and copied into the adapter
     * status before each bid or load. freezeWaitTimes and cooldownWaitTimes work the same way.
     */
    public Map<String, Integer> errorWaitTimes = new HashMap<>();
    public Map<String, Integer> freezeWaitTimes = new HashMap<>();
    public Map<String, Integer> cooldownWaitTimes = new HashMap<>();
    public AutoLoadConfig config;

    public boolean inBackground;
    /**
     * True while a load request waits for a ready ad. It is read and cleared under this object's
     * lock.
     */
    public boolean waitingForReadyAd;
    public long backgroundStartTime;
    public long lastBackgroundCheckTime;
    /**
     * Start of the current load request, used for the spent time in success and failure reports.
     */
    public long loadStartTime;
    /**
     * When the open tracked request round began.
     */
    public long checkStartTime;
    /**
     * Set by the first reported load outcome. Until then, checks open no tracked request rounds.
     */
    public boolean adUnitLoadTracked;
    /**
     * True when no tracked request round is open.
     */
    public boolean checkIdle = true;

    public AutoLoadController(AdUnit adUnit, LineItemFilter lineItemFilter,
            AutoLoadConfig autoLoadConfig,
            AdapterProvider<T> adapterProvider) {
        super(adUnit, lineItemFilter, adapterProvider);
        config = autoLoadConfig;
        cacheCount = 1;
        if (config.getCacheCount() > 0) {
            cacheCount = config.getCacheCount();
        }
        parallelCount = config.getParallelCount();
        backgroundValidTime = config.getBackgroundValidTime();
        callLoadWaitTime = config.getCallLoadWaitTime();
        // Message 0 fires callLoadWaitTime after a request that found nothing ready. The flag is
        // tested under the lock, so a request already answered by onAdLoaded or a check produces
        // no failure. With callLoadWaitTime 2500 the message reads 2s, because of integer
        // division.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 0) {
                    synchronized (AutoLoadController.this) {
                        if (waitingForReadyAd) {
                            waitingForReadyAd = false;
                            failWithMessage("No ready ad after "
                                    + callLoadWaitTime / 1000 + "s");
                        }
                    }
                }
            }
        };
        LogUtil.d(logTag, "AutoLoadConfig: " + autoLoadConfig);
    }

    /**
     * Removing pending 4096 messages first keeps a single delayed check queued. Nothing happens
     * while checkHandler is null.
     */
    private void scheduleNextCheck() {
        if (checkHandler != null) {
            checkHandler.removeMessages(4096);
            checkHandler.sendEmptyMessageDelayed(4096, checkDelay);
        }
    }

    @Override
    public void onViewAdShown(String tag, String sourceTag,
                Feed feed, long adCacheTime,
                SecondaryLineItem secondaryLineItem, AdContentInfo adContentInfo) {
        super.onViewAdShown(tag, sourceTag, feed, adCacheTime, secondaryLineItem, adContentInfo);
        AdType adType;
        LineItem lineItem = findLineItem(tag);
        if (lineItem != null) {
            adType = lineItem.getAdType();
        } else {
            adType = adUnit.getAdType();
        }
        // For view ad types, a show starts a check right away, so a load can begin without waiting
        // up to checkDelay.
        if (adType == AdType.Banner || adType == AdType.Native
                || adType == AdType.FeedList || adType == AdType.MixView) {
            LogUtil.d(logTag, "View Ad Shown, checkNow");
            scheduleImmediateCheck();
        }
    }

    @Override
    public void runAutoLoadCheck() {
        // A stopped or offline check only re-arms the timer, so checking resumes by itself once
        // the app returns or the network comes back.
        if (shouldStopAutoLoad()) {
            scheduleNextCheck();
            return;
        }
        if (!NetworkUtil.isConnected(TorneRelAds.getDefault().getContext())) {
            LogUtil.d(logTag, "Network Error");
            scheduleNextCheck();
            return;
        }
        // Sorting by LineItem's natural order fixes which line items the early-exit load loop
        // below reaches first.
        synchronized (lineItemsLock) {
            Collections.sort(lineItems);
        }

        updateLineItems();
        // Opens a tracked request round with a fresh request id. This happens only after the first
        // outcome was reported, and only when no round is open and nothing is loading.
        if (adUnitLoadTracked && checkIdle && !isLoading()) {
            checkIdle = false;
            checkStartTime = System.currentTimeMillis();
            adUnit.generateRequestId();
            TorneRelAdsTracker.getInstance().trackAdUnitRequest(adUnit);
        }
        //更新需要维护冷却时间等级数据的Map的key
        for (LineItem lineItem : lineItems) {
            final String key = lineItem.getId();
            // Only missing ids are seeded, so backoff grown by earlier failures survives later
            // checks.
            if (!errorWaitTimes.containsKey(key)) {
                errorWaitTimes.put(key, getErrorWaitTime(lineItem));
            }
            if (!freezeWaitTimes.containsKey(key)) {
                freezeWaitTimes.put(key, getFreezeWaitTime(lineItem));
            }
            if (!cooldownWaitTimes.containsKey(key)) {
                cooldownWaitTimes.put(key, getCooldownWaitTime(lineItem));
            }
        }

        //Count the cached LineItems
        int availableCount = 0;
        for (LineItem lineItem : lineItems) {
            if (isCached(lineItem)) {
                availableCount++;
            }
        }
        LogUtil.d(logTag, "All CacheCount: " + availableCount);
        //Calculate the count of need
        int needCount = cacheCount - availableCount;
        // Example: cacheCount 2 with 3 cached gives -1, which is clamped to 0.
        if (needCount < 0) {
            needCount = 0;
        }
        LogUtil.d(logTag, "Need CacheCount: " + needCount);
        //Calculate the count of canStart
        int canStartCount = parallelCount - getLoadingCount();
        // canStartCount can be zero or negative when the parallel limit is already used; then the
        // load loop exits before doing any work. Example: parallelCount 2 with 2 loading gives 0.
        LogUtil.d(logTag, "CanStartCount: " + canStartCount);
        //优先处理Header Bidding
        for (LineItem lineItem : lineItems) {
            // Every header-bidding line item is asked to bid on each check, regardless of the
            // cache and parallel limits. A request is tracked only when innerHeaderBidding returns
            // true.
            if (lineItem.isHeaderBidding()) {
                updateLineItem(lineItem);
                AdapterProvider.LoadResult<T> result = getOrCreateAdapter(lineItem);
                T adapter = result.adapter;
                if (adapter != null) {
                    final String key = lineItem.getId();
                    adapter.getStatus().setErrorWaitTime(errorWaitTimes.get(key));
                    adapter.getStatus().setFreezeWaitTime(freezeWaitTimes.get(key));
                    adapter.getStatus().setCooldownWaitTime(cooldownWaitTimes.get(key));

                    // 调用HeaderBidding请求
                    if (adapter.innerHeaderBidding()) {
                        LogUtil.d(logTag, "isHeaderBidding, innerHeaderBidding: " + lineItem.getName());
                        TorneRelAdsTracker.getInstance().trackAdRequest(InnerTrackItem
                                .create()
                                .setLineItem(lineItem)
                                .setLineItemRequestId(getLineItemRequestId(adapter))
                                .setAdUnitRequestId(getAdUnitRequestId(adapter)));
                    } else {
                        LogUtil.d(logTag, "isHeaderBidding, can't HeaderBidding: " +
                                lineItem.getName());
                    }
                } else {
                    LogUtil.e(logTag, "isHeaderBidding, Create Adapter Failed, " +
                            lineItem.getName());
                }
            }
        }

        //Check the status of all LineItems
        int readyCount = 0;
        int startCount = 0;
        //从已经生成的包装类中查看整体广告单元的缓存状态
        for (LineItem lineItem : lineItems) {
            // Stops once enough adapters are ready or the allowed loads have started. With
            // cacheCount 1 and the first sorted line item ready, no other line item is loaded.
            if (readyCount >= cacheCount || startCount >= canStartCount) {
                break;
            }
            updateLineItem(lineItem);
            AdapterProvider.LoadResult<T> result = getOrCreateAdapter(lineItem);
            T adapter = result.adapter;
            if (adapter != null) {
                final String key = lineItem.getId();
                // Current backoff values are copied into the adapter status before the adapter is
                // checked or asked to load.
                adapter.getStatus().setErrorWaitTime(errorWaitTimes.get(key));
                adapter.getStatus().setFreezeWaitTime(freezeWaitTimes.get(key));
                adapter.getStatus().setCooldownWaitTime(cooldownWaitTimes.get(key));
                if (adapter.innerIsReady()) {
                    readyCount++;
                    LogUtil.d(logTag, "IsReady, " + lineItem.getName());
                } else {
                    if (adapter.innerLoadAd()) {
                        startCount++;
                        checkHandler.sendEmptyMessageDelayed(4096, lineItem.getRequestTimeOut());
                        LogUtil.d(logTag, "Start Load LineItem: " + lineItem.getName());
                        // Header-bidding line items have their request tracked in the bidding loop
                        // above, so they are not tracked again here.
                        if (lineItem.isHeaderBidding()) {
                            LogUtil.d(logTag, "is HeaderBidding, Don't Need trackAdRequest");
                        } else {
                            TorneRelAdsTracker.getInstance().trackAdRequest(InnerTrackItem
                                    .create()
                                    .setLineItem(lineItem)
                                    .setLineItemRequestId(getLineItemRequestId(adapter))
                                    .setAdUnitRequestId(getAdUnitRequestId(adapter)));
                        }
                    } else {
                        LogUtil.d(logTag, "Cannot Load, " + lineItem.getName());
                    }
                }

            } else {
                LogUtil.e(logTag, "Create Adapter Failed, " + lineItem.getName());
            }
        }
        scheduleNextCheck();

        // Answers a waiting load request as soon as a check finds a ready adapter, notifying with
        // its line item id. The flag is cleared under the same lock as in the timeout handler and
        // onAdLoaded, so the request is answered once.
        synchronized (this) {
            if (waitingForReadyAd) {
                T readyAdapter = getReadyAdapter();
                if (readyAdapter != null) {
                    waitingForReadyAd = false;
                    LogUtil.d(logTag, "Has ready ad");
                    notifyAdLoaded(((LineItem) readyAdapter.getLineItem()).getId());
                }
            }
        }

        // A round is closed only after at least checkDelay has passed since it opened. It is
        // reported as loaded with the ready adapter's line item, or as an ad-unit failure, and
        // checkIdle then lets the next check open a new round. Example: a round opened at 0 and
        // checked at 5200 ms reports 5200 ms spent.
        if (adUnitLoadTracked && !checkIdle) {
            long now = System.currentTimeMillis();
            long checkSpent = now - checkStartTime;
            if (checkSpent >= checkDelay) {
                checkIdle = true;
                T readyAdapter = getReadyAdapter();
                if (readyAdapter != null) {
                    TorneRelAdsTracker.getInstance().trackAdUnitLoaded(
                            new InnerTrackAdUnitItem()
                                    .setAdUnit(adUnit)
                                    .setLineItem((LineItem) readyAdapter.getLineItem())
                                    .setSecondaryLineItem(readyAdapter.getSecondaryLineItem())
                                    .setLoadSpentTime(checkSpent));
                } else {
                    TorneRelAdsTracker.getInstance().trackAdUnitFailedToLoad(adUnit,
                            AdError
                                    .INTERNAL_ERROR()
                                    .setIsAdUnitLevelError(true, adUnit)
                                    .setAdUnitFailedSpentTime(checkSpent)
                                    .appendError("CheckStatus Failed")
                    );
                }
            }
        }
    }

    @Override
    public void onHeaderBiddingSucceeded(String tag, HeaderBiddingResponse response) {
        super.onHeaderBiddingSucceeded(tag, response);
        // A successful bid resets all three backoff values for the line item.
        resetWaitTimes(tag);
    }

    @Override
    public void onHeaderBiddingFailed(String tag, AdError adError) {
        super.onHeaderBiddingFailed(tag, adError);
        // A failed bid grows backoff the same way a failed load does.
        updateWaitTimesOnError(tag, adError);
    }

    @Override
    public void onLoadRequested() {
        super.onLoadRequested();
        // With an adapter ready, the request succeeds at once with spent time near zero.
        T readyAdapter = getReadyAdapter();
        if (readyAdapter != null) {
            LogUtil.d(logTag, "Has ready ad");
            loadStartTime = System.currentTimeMillis();
            notifyAdLoaded(((LineItem) readyAdapter.getLineItem()).getId());
        } else {
            LogUtil.e(logTag, "No ready ad, max wait " + callLoadWaitTime / 1000 + "s");
            synchronized (this) {
                // Repeated requests while already waiting neither restart the timeout nor move
                // loadStartTime.
                if (!waitingForReadyAd) {
                    loadStartTime = System.currentTimeMillis();
                    waitingForReadyAd = true;
                    handler.sendEmptyMessageDelayed(0, callLoadWaitTime);
                    // An immediate check may start loads now rather than after up to checkDelay.
                    scheduleImmediateCheck();
                }
            }
        }
    }

    @Override
    public void onAdClosed(String tag) {
        super.onAdClosed(tag);
        AdType adType;
        LineItem lineItem = findLineItem(tag);
        if (lineItem != null) {
            adType = lineItem.getAdType();
        } else {
            adType = adUnit.getAdType();
        }
        // Closing a full-screen ad starts a check right away rather than after up to checkDelay.
        if (adType == AdType.Interstitial || adType == AdType.RewardedVideo
                || adType == AdType.MixFullScreen) {
            LogUtil.d(logTag, "FullScreen Ad Closed, checkNow");
            scheduleImmediateCheck();
        }
    }

    @Override
    public void onAdFailedToLoad(String tag, AdError adError) {
        super.onAdFailedToLoad(tag, adError);
        updateWaitTimesOnError(tag, adError);
    }

    @Override
    public void onAdLoaded(String tag) {
        super.onAdLoaded(tag);
        // A load success clears backoff for this line item. If a request is waiting, the success
        // answers it with this tag.
        resetWaitTimes(tag);
        onLineItemLoaded(findLineItem(tag));
        synchronized (this) {
            if (waitingForReadyAd) {
                waitingForReadyAd = false;
                notifyAdLoaded(tag);
            }
        }
    }

    /**
     * The tag is the map key. Code 3 grows the freeze time, code 1 the cooldown time and any other
     * code the error time. The new value is the current value times the delay factor, truncated to
     * int and capped at the ceiling. The other two maps are reset to base first. Example: freeze
     * 10000 ms, factor 2 and ceiling 30000 ms give 20000, then 30000 on each later failure.
     */
    public final void updateWaitTimesOnError(String tag, AdError adError) {
        LineItem lineItem = findLineItem(tag);
        if (adError.getCode() == 3) {
            int waitTime = (int) (freezeWaitTimes.get(tag) * config.getDelayFactor());
            if (waitTime > getMaxFreezeWaitTime(lineItem)) {
                waitTime = getMaxFreezeWaitTime(lineItem);
            }
            resetWaitTimes(tag);
            freezeWaitTimes.put(tag, waitTime);
        } else if (adError.getCode() == 1) {
            int waitTime = (int) (cooldownWaitTimes.get(tag) * config.getDelayFactor());
            if (waitTime > getMaxCooldownWaitTime(lineItem)) {
                waitTime = getMaxCooldownWaitTime(lineItem);
            }
            resetWaitTimes(tag);
            cooldownWaitTimes.put(tag, waitTime);
        } else {
            int waitTime = (int) (errorWaitTimes.get(tag) * config.getDelayFactor());
            if (waitTime > getMaxErrorWaitTime(lineItem)) {
                waitTime = getMaxErrorWaitTime(lineItem);
            }
            resetWaitTimes(tag);
            errorWaitTimes.put(tag, waitTime);
        }
    }

    /**
     * Cancels the pending timeout and reports an ad-unit-level internal error with the time since
     * loadStartTime. Only one listener hears it, with an empty tag: adListener if set, otherwise
     * feedAdListener. The tracker records the failure only if no outcome was tracked before.
     */
    public final void failWithMessage(String message) {
        //未缓存到广告源
        handler.removeMessages(0);
        LogUtil.e(logTag, message);
        AdError adError = AdError
                .INTERNAL_ERROR()
                .innerMessage(message);
        adError.setIsAdUnitLevelError(true, adUnit);
        long adUnitFailedSpentTime = System.currentTimeMillis() - loadStartTime;
        adError.setAdUnitFailedSpentTime(adUnitFailedSpentTime);
        if (adListener != null) {
            adListener.onAdFailedToLoad("", adError);
        } else if (feedAdListener != null) {
            feedAdListener.onAdFailedToLoad("", adError);
        }
        if (!adUnitLoadTracked) {
            adUnitLoadTracked = true;
            TorneRelAdsTracker.getInstance().trackAdUnitFailedToLoad(adUnit, adError);
        }

    }

    /**
     * Cancels the pending timeout and notifies adListener, or feedAdListener if adListener is
     * absent. The tracker gets only the first load outcome; later successes are covered by check
     * rounds. An unknown tag leaves the line item and secondary line item null in that report.
     */
    public final void notifyAdLoaded(String tag) {
        handler.removeMessages(0);
        if (adListener != null) {
            adListener.onAdLoaded(tag);
        } else if (feedAdListener != null) {
            feedAdListener.onAdLoaded(tag);
        }
        long now = System.currentTimeMillis();
        long adUnitLoadSpentTime = now - loadStartTime;
        LogUtil.d(logTag, "AdUnit Load Success SpentTime is " +
                (float) adUnitLoadSpentTime / 1000 + "s");
        LineItem lineItem = findLineItem(tag);
        T adapter = null;
        if (lineItem != null) {
            adapter = getAdapter(lineItem);
            LogUtil.d(logTag, "***** Notify AdUnit Load Success ***** LineItem: " +
                    lineItem.getName());
        }
        if (!adUnitLoadTracked) {
            adUnitLoadTracked = true;
            TorneRelAdsTracker.getInstance().trackAdUnitLoaded(
                    new InnerTrackAdUnitItem()
                            .setAdUnit(adUnit)
                            .setLineItem(lineItem)
                            .setSecondaryLineItem(adapter != null ?
                                    adapter.getSecondaryLineItem() : null)
                            .setLoadSpentTime(adUnitLoadSpentTime));
        }
    }

    /**
     * Base error wait is the line item's own positive value, otherwise the config minimum. A null
     * line item also gives the minimum.
     */
    public final int getErrorWaitTime(LineItem lineItem) {
        return (lineItem != null && lineItem.getErrorWaitTime() > 0) ?
                lineItem.getErrorWaitTime() : config.getMinErrorWaitTime();
    }

    /**
     * The ceiling is the larger of the line item's value and the config maximum. Example: a base
     * of 90000 with a config max of 60000 caps growth at 90000.
     */
    public final int getMaxErrorWaitTime(LineItem lineItem) {
        int defaultTime = config.getMaxErrorWaitTime();
        int configTime = 0;
        if (lineItem != null) {
            configTime = lineItem.getErrorWaitTime();
        }
        return Math.max(configTime, defaultTime);
    }

    /**
     * Freeze times follow the same rules as error times, with their own config minimum and
     * maximum.
     */
    public final int getFreezeWaitTime(LineItem lineItem) {
        return (lineItem != null && lineItem.getFreezeWaitTime() > 0) ?
                lineItem.getFreezeWaitTime() : config.getMinFreezeWaitTime();
    }

    public final int getMaxFreezeWaitTime(LineItem lineItem) {
        int defaultTime = config.getMaxFreezeWaitTime();
        int configTime = 0;
        if (lineItem != null) {
            configTime = lineItem.getFreezeWaitTime();
        }
        return Math.max(configTime, defaultTime);
    }

    /**
     * The ceiling is the larger of the line item's cooldown time and the config's maximum freeze
     * wait time.
     */
    public final int getMaxCooldownWaitTime(LineItem lineItem) {
        int defaultTime = config.getMaxFreezeWaitTime();
        int configTime = 0;
        if (lineItem != null) {
            configTime = lineItem.getCooldownWaitTime();
        }
        return Math.max(configTime, defaultTime);
    }

    /**
     * Base cooldown is the line item's positive value, otherwise the config's minimum freeze wait
     * time.
     */
    public final int getCooldownWaitTime(LineItem lineItem) {
        return (lineItem != null && lineItem.getCooldownWaitTime() > 0) ?
                lineItem.getCooldownWaitTime() : config.getMinFreezeWaitTime();
    }

    /**
     * Restores all three maps to their base values for this tag. An unknown tag gets the config
     * minimums.
     */
    public final void resetWaitTimes(String tag) {
        LineItem lineItem = findLineItem(tag);
        errorWaitTimes.put(tag, getErrorWaitTime(lineItem));
        freezeWaitTimes.put(tag, getFreezeWaitTime(lineItem));
        cooldownWaitTimes.put(tag, getCooldownWaitTime(lineItem));
    }

    /**
     * Replaces any pending delayed check with one posted now, so checks do not pile up.
     */
    public final void scheduleImmediateCheck() {
        if (checkHandler != null) {
            checkHandler.removeMessages(4096);
            checkHandler.sendEmptyMessage(4096);
        }
    }

    /**
     * The first call only samples the app state, starting the background clock if needed, and
     * never stops. Later calls re-sample every backgroundCheckInterval. They stop once the app has
     * been seen in background for backgroundValidTime and clear the clock when it is back in
     * front.
     */
    public final boolean shouldStopAutoLoad() {
        long now = System.currentTimeMillis();

        if (lastBackgroundCheckTime == 0) {
            lastBackgroundCheckTime = now;
            Context context = TorneRelAds.getDefault().getContext();
            inBackground = AppBackgroundChecker.isAppInBackground(context);
            LogUtil.d(logTag, "Background Check: Check App Status First, IsAppInBackground: " +
                    inBackground);
            if (inBackground) {
                backgroundStartTime = now;
                LogUtil.d(logTag, "Background Check: App Enter Background, AutoLoad Will Stop After " +
                        backgroundValidTime + "ms");
            }
            return false;
        }

        long checkSpent = now - lastBackgroundCheckTime;
        if (checkSpent >= backgroundCheckInterval) {
            lastBackgroundCheckTime = now;
            Context context = TorneRelAds.getDefault().getContext();
            inBackground = AppBackgroundChecker.isAppInBackground(context);
            LogUtil.d(logTag, "Background Check: Check IsAppInBackground: " + inBackground);
        }

        // Example: with backgroundValidTime 30000 and background first seen at 0, checks return
        // true from 30000 ms on. Because sampling runs every 10 s, a return to foreground can be
        // noticed up to 10 s late.
        if (inBackground) {
            if (backgroundStartTime == 0) {
                LogUtil.d(logTag, "Background Check: App Enter Background, AutoLoad Will Stop After " +
                        backgroundValidTime + "ms");
                backgroundStartTime = now;
            } else {
                long beenIn = now - backgroundStartTime;
                if (beenIn >= backgroundValidTime) {
                    LogUtil.d(logTag, "Background Check: App Enter Background More Than " +
                            backgroundValidTime + "ms, Stop AutoLoad");
                    return true;
                }
            }
        } else {
            // Leaving the background resets the clock. The log only says whether loading had
            // already stopped.
            if (backgroundStartTime > 0) {
                long bgTime = now - backgroundStartTime;
                if (bgTime >= backgroundValidTime) {
                    LogUtil.d(logTag, "Background Check: " + "App Enter Foreground, ReStart AutoLoad");
                } else {
                    LogUtil.d(logTag, "Background Check: " + "App Enter Foreground, Continue AutoLoad");
                }
                backgroundStartTime = 0;
            }

        }

        return false;
    }
}
