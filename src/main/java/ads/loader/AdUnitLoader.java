package ads.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import ads.adapter.AdAdapter;
import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.lib.core.base.internal.model.config.AdUnit;
import ads.lib.core.base.internal.model.config.LineItem;
import ads.listener.AdEventListener;
import ads.listener.FeedAdListener;
import ads.listener.HeaderBiddingListener;
import ads.listener.InterstitialAdListener2;
import ads.listener.NativeAdListener;
import ads.listener.RewardedAdListener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads an ad unit's line items, one adapter per line item, on the main thread. A load is a round
 * over the line items in order (an ad already cached is used first): the first to load is reported
 * once; when all have failed the ad unit's failure (tag "") is. Line items' own failures are never
 * passed on; the show events are. An adapter is dropped once its ad is closed, so the next one is
 * created anew and meets the caps again.
 */
public class AdUnitLoader<T extends AdAdapter> implements MediatorListener<T>, FeedAdListener,
        HeaderBiddingListener, InterstitialAdListener2, NativeAdListener, RewardedAdListener {
    public final String logTag;
    public AdUnit adUnit;
    public final LineItemFilter lineItemFilter;
    public final AdapterProvider<T> adapterProvider;
    /**
     * Guards only the swap in updateLineItems. The list is replaced, never changed in place, so a
     * reader keeps iterating the list it took.
     */
    public final Object lineItemsLock = new Object();
    public List<LineItem> lineItems = new ArrayList<>();
    /**
     * Keyed by line item id: at most one adapter per line item, and a tag must be that id to find
     * it.
     */
    public final Map<String, T> adapters = new HashMap<>();
    public AdEventListener adListener;
    public FeedAdListener feedAdListener;
    public Handler checkHandler;
    /**
     * Ids started in this round; cleared by each load request so a failed line item is not retried
     * in the same round.
     */
    private final Set<String> triedLineItems = new HashSet<>();
    /**
     * Set by a load request and cleared when the round reports; checks that run while it is false
     * do nothing.
     */
    private boolean loadRequested;

    public AdUnitLoader(AdUnit adUnit, LineItemFilter lineItemFilter, AdapterProvider<T> adapterProvider) {
        this.adUnit = adUnit;
        this.lineItemFilter = lineItemFilter;
        this.adapterProvider = adapterProvider;
        logTag = getClass().getSimpleName() + "_" + AdUnit.getShortId(adUnit.getId());
        // Checks run on the main looper. Both posting paths remove a pending check first, so at
        // most one waits.
        checkHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 4096) {
                    runAutoLoadCheck();
                }
            }
        };
        // This runs sortLineItems from the constructor, so overrides must not rely on subclass
        // fields.
        updateLineItems();
    }

    /** Whether an ad cached by any line item is reported before the round loads. */
    public boolean isCacheFirst() {
        return true;
    }

    /** The ad unit's line items that pass the filter, in the order they load. */
    public void updateLineItems() {
        List<LineItem> items = new ArrayList<>();
        for (LineItem lineItem : adUnit.getLineItems()) {
            if (lineItemFilter == null || lineItemFilter.accept(lineItem)) {
                items.add(lineItem);
            }
        }
        // Sorted before it is published, so readers never see an unsorted list.
        sortLineItems(items);
        synchronized (lineItemsLock) {
            lineItems = items;
        }
    }

    public void sortLineItems(List<LineItem> items) {
        Collections.sort(items);
    }

    /** Nothing to update per line item: its adapter keeps the config it was created with. */
    public void updateLineItem(LineItem lineItem) {
    }

    public LineItem findLineItem(String tag) {
        for (LineItem lineItem : lineItems) {
            if (lineItem.getId().equals(tag)) {
                return lineItem;
            }
        }
        return null;
    }

    @NonNull
    public AdapterProvider.LoadResult<T> getOrCreateAdapter(LineItem lineItem) {
        // A reused adapter comes back without an error.
        T adapter = adapters.get(lineItem.getId());
        if (adapter != null) {
            AdapterProvider.LoadResult<T> result = new AdapterProvider.LoadResult<>();
            result.adapter = adapter;
            return result;
        }
        // A failed creation is not stored, so the next round tries that line item again.
        AdapterProvider.LoadResult<T> result = adapterProvider.createAdapter(lineItem);
        if (result.adapter != null) {
            result.adapter.setLoader(this);
            adapters.put(lineItem.getId(), result.adapter);
        } else {
            LogUtil.e(logTag, "Create Adapter Failed, " + lineItem.getName() + ": " + result.error);
        }
        return result;
    }

    public boolean isCached(LineItem lineItem) {
        T adapter = adapters.get(lineItem.getId());
        return adapter != null && adapter.innerIsReady();
    }

    /**
     * Counts every held adapter, including those whose line item is no longer in the list.
     */
    public int getLoadingCount() {
        int count = 0;
        for (T adapter : adapters.values()) {
            if (adapter.isLoading()) {
                count++;
            }
        }
        return count;
    }

    public String getLineItemRequestId(T adapter) {
        return adapter.getRequestId();
    }

    public String getAdUnitRequestId(T adapter) {
        return adUnit.getRequestId();
    }

    public void onLineItemLoaded(LineItem lineItem) {
        LogUtil.d(logTag, "LineItem Loaded: " + (lineItem != null ? lineItem.getName() : ""));
    }

    public void onLoadRequested() {
        loadRequested = true;
        triedLineItems.clear();
        // Repeated load calls collapse into one pending check.
        checkHandler.removeMessages(4096);
        checkHandler.sendEmptyMessage(4096);
    }

    /** One step of the round: report a ready ad, wait for a loading one, or start the next. */
    public void runAutoLoadCheck() {
        if (!loadRequested) {
            return;
        }
        // In cache-first mode, any ready ad ends the round before anything new is started.
        T ready = isCacheFirst() ? getReadyAdapter() : null;
        if (ready != null) {
            finishRound(((LineItem) ready.getLineItem()).getId(), null);
            return;
        }
        // In order: a ready line item ends the round; a loading one makes the round wait; an
        // untried one is started; a tried one that is not loading is passed over.
        for (LineItem lineItem : lineItems) {
            T adapter = adapters.get(lineItem.getId());
            if (adapter != null && adapter.innerIsReady()) {
                finishRound(lineItem.getId(), null);
                return;
            }
            if (adapter != null && adapter.isLoading()) {
                // A later line item is not started until this one finishes; its load callback
                // posts the next check.
                return;
            }
            if (triedLineItems.add(lineItem.getId())) {
                adapter = getOrCreateAdapter(lineItem).adapter;
                // If creation fails or the load does not start, the same pass moves on to the next
                // line item.
                if (adapter != null && adapter.innerLoadAd()) {
                    LogUtil.d(logTag, "Start Load LineItem: " + lineItem.getName());
                    return;
                }
            }
        }
        // Reached when nothing is ready, loading or startable. An empty list fails at once.
        finishRound("", AdError.INTERNAL_ERROR().innerMessage("No LineItem Loaded")
                .setIsAdUnitLevelError(true, adUnit));
    }

    private void finishRound(String tag, AdError adError) {
        // Cleared before the listener hears, so a load() made from the callback starts a round
        // that stays open.
        loadRequested = false;
        // With no listener, the round still ends unheard.
        if (adListener == null) {
            return;
        }
        if (adError == null) {
            adListener.onAdLoaded(tag);
        } else {
            adListener.onAdFailedToLoad(tag, adError);
        }
    }

    private void checkNow() {
        checkHandler.removeMessages(4096);
        checkHandler.sendEmptyMessage(4096);
    }

    @Override
    public void bindAd(AdEventListener adEventListener) {
        adListener = adEventListener;
        // Feed events reach a listener only when it also implements FeedAdListener.
        if (adEventListener instanceof FeedAdListener) {
            feedAdListener = (FeedAdListener) adEventListener;
        }
    }

    @Override
    public void setAdUnit(AdUnit adUnit) {
        this.adUnit = adUnit;
        // Adapters already held are kept, even for line items the new config drops.
        updateLineItems();
    }

    @Override
    public void load() {
        onLoadRequested();
    }

    @Override
    public boolean isLoading() {
        return getLoadingCount() > 0;
    }

    @Override
    public T getReadyAdapter() {
        List<T> ready = getReadyAdapterList();
        // The first ready ad in line item order.
        return ready.isEmpty() ? null : ready.get(0);
    }

    @Override
    public List<T> getReadyAdapterList() {
        List<T> ready = new ArrayList<>();
        for (LineItem lineItem : lineItems) {
            if (isCached(lineItem)) {
                // Only adapters of line items in the current list count as ready.
                ready.add(adapters.get(lineItem.getId()));
            }
        }
        return ready;
    }

    @Override
    public List<T> getAdapterList() {
        return new ArrayList<>(adapters.values());
    }

    @Override
    public T getAdapter(LineItem lineItem) {
        return lineItem != null ? adapters.get(lineItem.getId()) : null;
    }

    @Override
    public void destroy() {
        // Cleared first, so a check already running or posted reports nothing.
        loadRequested = false;
        // A null token removes every pending check.
        checkHandler.removeCallbacksAndMessages(null);
        for (T adapter : adapters.values()) {
            adapter.destroy();
        }
        adapters.clear();
    }

    @Override
    public void onAdLoaded(String tag) {
        // An adapter's result only prompts the next check; outside a round that check does
        // nothing.
        checkNow();
    }

    @Override
    public void onAdFailedToLoad(String tag, AdError adError) {
        LogUtil.d(logTag, "LineItem Failed To Load: " + tag + ", " + adError);
        checkNow();
    }

    /**
     * Records the impression and tells the trackers, then passes the event on.
     */
    public void onViewAdShown(String tag, String sourceTag, Feed feed, long adCacheTime,
                              SecondaryLineItem secondaryLineItem, AdContentInfo adContentInfo) {
        // A tag no longer in the list is neither counted nor tracked, but the event is still
        // passed on.
        LineItem lineItem = findLineItem(tag);
        if (lineItem != null) {
            ImpressionLimiter.getInstance().recordImpression(lineItem);
            TorneRelAdsTracker.getInstance().trackAdShown(
                    new TrackerInfo(lineItem.getNetwork(), lineItem.getAdType(), adContentInfo));
        }
        // A feed goes to the feed listener; without one, or without a feed, the plain shown event
        // is sent.
        if (feed != null && feedAdListener != null) {
            feedAdListener.onFeedAdShown(tag, feed);
        } else if (adListener != null) {
            adListener.onAdShown(tag);
        }
    }

    private void onShown(String tag, Feed feed) {
        T adapter = getAdapter(findLineItem(tag));
        AdContentInfo adContentInfo = new AdContentInfo();
        adContentInfo.setNetworkAd(adapter != null ? adapter.getNetworkAd() : null);
        // The tag doubles as the source tag, and the cache time is 0.
        onViewAdShown(tag, tag, feed, 0, adapter != null ? adapter.getSecondaryLineItem() : null, adContentInfo);
    }

    @Override
    public void onAdShown(String tag) {
        onShown(tag, null);
    }

    @Override
    public void onFeedAdShown(String tag, Feed feed) {
        onShown(tag, feed);
    }

    @Override
    public void onAdClicked(String tag) {
        if (adListener != null) {
            adListener.onAdClicked(tag);
        }
    }

    @Override
    public void onFeedAdClicked(String tag, Feed feed) {
        if (feedAdListener != null) {
            feedAdListener.onFeedAdClicked(tag, feed);
        }
    }

    /** Passes the close on, then drops the line item's spent adapter. */
    @Override
    public void onAdClosed(String tag) {
        if (adListener != null) {
            adListener.onAdClosed(tag);
        }
        // Removed after the listener hears the close, so no later check finds the spent adapter
        // ready.
        T adapter = adapters.remove(tag);
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public void onFeedAdClosed(String tag, Feed feed) {
        // Unlike onAdClosed, the adapter is kept.
        if (feedAdListener != null) {
            feedAdListener.onFeedAdClosed(tag, feed);
        }
    }

    @Override
    public void onAdDisplayed(String tag) {
        // A listener implementing both interfaces gets only the interstitial call.
        if (adListener instanceof InterstitialAdListener2) {
            ((InterstitialAdListener2) adListener).onAdDisplayed(tag);
        } else if (adListener instanceof RewardedAdListener) {
            ((RewardedAdListener) adListener).onAdDisplayed(tag);
        }
    }

    @Override
    public void onAdDismissed(String tag) {
        // As with onAdDisplayed, the interstitial interface takes precedence.
        if (adListener instanceof InterstitialAdListener2) {
            ((InterstitialAdListener2) adListener).onAdDismissed(tag);
        } else if (adListener instanceof RewardedAdListener) {
            ((RewardedAdListener) adListener).onAdDismissed(tag);
        }
    }

    @Override
    public void onAdSkipped(String tag) {
        if (adListener instanceof RewardedAdListener) {
            ((RewardedAdListener) adListener).onAdSkipped(tag);
        }
    }

    @Override
    public void onUserEarnedReward(String tag, RewardedVideoAd.RewardItem rewardItem) {
        if (adListener instanceof RewardedAdListener) {
            ((RewardedAdListener) adListener).onUserEarnedReward(tag, rewardItem);
        }
    }

    @Override
    public void onAdExpanded(String tag) {
        if (adListener instanceof NativeAdListener) {
            ((NativeAdListener) adListener).onAdExpanded(tag);
        }
    }

    @Override
    public void onHeaderBiddingSucceeded(String tag, HeaderBiddingResponse headerBiddingResponse) {
        // Header bidding results are only logged; they do not affect the round.
        LogUtil.d(logTag, "HeaderBidding Succeeded: " + tag);
    }

    @Override
    public void onHeaderBiddingFailed(String tag, AdError adError) {
        LogUtil.d(logTag, "HeaderBidding Failed: " + tag + ", " + adError);
    }
}
