package ads.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.lib.core.base.internal.model.config.LineItem;
import ads.listener.FeedAdListener;
import ads.listener.HeaderBiddingListener;
import ads.loader.AdUnitLoader;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.listener.InterstitialAdListener;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.UUID;

/**
 * One line item's ad: it loads through the network adapter that extends it and tells its loader of
 * each event, with the line item's id. A load is refused while one runs or while the wait after a
 * failure lasts; a load past the line item's request timeout has failed.
 */
public abstract class AdAdapter implements SceneAdAdapter {
    /**
     * Simple name of the concrete network adapter, used as the log tag.
     */
    public final String TAG;
    private final ILineItem lineItem;
    private final String lineItemId;
    /**
     * Main-looper handler, so the load timeout always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Status status = new Status();
    private AdUnitLoader<?> loader;
    private NetworkConfigs networkConfigs;
    private AdConfig adConfig;
    private SecondaryLineItem secondaryLineItem;
    private String sceneId;
    private String requestId;
    private boolean loading;
    private boolean loaded;
    private boolean shown;

    /**
     * One shared instance, so removeCallbacks in the bridge cancels exactly the pending timeout.
     * It goes through the bridge, so a timeout ends the load like any other failure. If the load
     * has already ended, loading is false and the timeout does nothing.
     */
    private final Runnable loadTimeout = new Runnable() {
        @Override
        public void run() {
            bridge.onAdFailedToLoad(AdError.NETWORK_ERROR().appendError("Load Timeout"));
        }
    };

    /**
     * The events of the network adapters, handed to the loader.
     */
    protected final Bridge bridge = new Bridge();

    public AdAdapter(Context context, ILineItem lineItem) {
        this.lineItem = lineItem;
        // The line item must be a LineItem; any other ILineItem makes this cast throw.
        this.lineItemId = ((LineItem) lineItem).getId();
        TAG = getClass().getSimpleName();
    }

    public abstract void loadAd();

    public abstract String getMediationVersion();

    public abstract String getNetworkSdkVersion();

    public abstract void destroy();

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return loaded && !shown;
    }

    /** The network's own ad object, for the trackers. */
    public Object getNetworkAd() {
        return null;
    }

    public ILineItem getLineItem() {
        return lineItem;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
    }

    @Override
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setNetworkConfigs(NetworkConfigs networkConfigs) {
        this.networkConfigs = networkConfigs;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /** The ad's own network config of that class, else the app-wide one. */
    public <T> T getNetworkConfigOrGlobal(Class<T> configClass) {
        // Falls back to the global config only when the ad has no config of that class. Returns
        // null when neither has one.
        T config = networkConfigs != null ? networkConfigs.getNetworkConfig(configClass) : null;
        NetworkConfigs global = TorneRelAds.getDefault().getGlobalNetworkConfigs();
        return config != null || global == null ? config : global.getNetworkConfig(configClass);
    }

    public void setLoader(AdUnitLoader<?> loader) {
        this.loader = loader;
    }

    public Status getStatus() {
        return status;
    }

    /** A new id for each load. */
    public String getRequestId() {
        return requestId;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns false while a load runs or the back-off lasts. Returns true once the load has
     * started, even if loadAd threw, because that throw is already reported as a failure.
     */
    public final boolean innerLoadAd() {
        if (loading || status.isWaiting()) {
            return false;
        }
        loading = true;
        // Cleared before loading, so isReady stays false until this load succeeds.
        loaded = false;
        shown = false;
        requestId = UUID.randomUUID().toString();
        // Posted before loadAd, so a result raised inside loadAd already finds it and cancels it.
        // The timeout is in milliseconds.
        handler.postDelayed(loadTimeout, lineItem.getRequestTimeOut());
        try {
            loadAd();
        } catch (Exception | Error e) {
            // A throwing network adapter fails the load instead of crashing the caller.
            bridge.onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError(e.toString()));
        }
        return true;
    }

    /**
     * A throwing isReady counts as not ready.
     */
    public final boolean innerIsReady() {
        try {
            return isReady();
        } catch (Exception | Error e) {
            return false;
        }
    }

    /**
     * No header bidding unless a subclass overrides this.
     */
    public boolean innerHeaderBidding() {
        return false;
    }

    /**
     * The back-off the auto-load controller sets: after a failure the line item waits the freeze
     * (code 3), cooldown (code 1) or error wait, in milliseconds.
     */
    public static class Status {
        private int errorWaitTime;
        private int freezeWaitTime;
        private int cooldownWaitTime;
        private long failTime;
        private int failCode;

        public void setErrorWaitTime(int errorWaitTime) {
            this.errorWaitTime = errorWaitTime;
        }

        public void setFreezeWaitTime(int freezeWaitTime) {
            this.freezeWaitTime = freezeWaitTime;
        }

        public void setCooldownWaitTime(int cooldownWaitTime) {
            this.cooldownWaitTime = cooldownWaitTime;
        }

        /**
         * Example: failCode 1, cooldown 30000, failed 10000 ms ago: the line item waits 20000 ms
         * more. A failTime of 0 (never failed, or loaded since) means no wait.
         */
        final boolean isWaiting() {
            int wait = failCode == 3 ? freezeWaitTime : failCode == 1 ? cooldownWaitTime : errorWaitTime;
            return failTime > 0 && System.currentTimeMillis() - failTime < wait;
        }
    }

    /**
     * Serves as the old-API listener of every network adapter kind, and as the feed lists' listener
     * (whose tag is this line item's id).
     */
    public class Bridge implements RewardedVideoAdListener, InterstitialAdListener, FeedAdListener,
            HeaderBiddingListener {
        @Override
        public void onAdLoaded() {
            // Results after the load has ended (a timeout, or a second callback) are dropped, so
            // the loader hears one result per load.
            if (loading) {
                loading = false;
                loaded = true;
                // A success ends any back-off.
                status.failTime = 0;
                handler.removeCallbacks(loadTimeout);
                loader.onAdLoaded(lineItemId);
            }
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
            if (loading) {
                loading = false;
                status.failTime = System.currentTimeMillis();
                // The failure's code picks which wait isWaiting uses.
                status.failCode = adError.getCode();
                handler.removeCallbacks(loadTimeout);
                loader.onAdFailedToLoad(lineItemId, adError);
            }
        }

        @Override
        public void onAdShown() {
            // Marks the ad shown whatever the load state, so isReady turns false.
            shown = true;
            loader.onAdShown(lineItemId);
        }

        @Override
        public void onAdClicked() {
            loader.onAdClicked(lineItemId);
        }

        @Override
        public void onAdClosed() {
            loader.onAdClosed(lineItemId);
        }

        @Override
        public void onVideoStarted() {
            loader.onAdDisplayed(lineItemId);
        }

        @Override
        public void onVideoCompleted() {
            loader.onAdDismissed(lineItemId);
        }

        @Override
        public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
            loader.onUserEarnedReward(lineItemId, rewardItem);
        }

        @Override
        public void onRewardFailed() {
            loader.onAdSkipped(lineItemId);
        }

        /**
         * The feed tag is ignored; the load state and lineItemId decide.
         */
        @Override
        public void onAdLoaded(String tag) {
            onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(String tag, AdError adError) {
            onAdFailedToLoad(adError);
        }

        @Override
        public void onFeedAdShown(String tag, Feed feed) {
            shown = true;
            loader.onFeedAdShown(lineItemId, feed);
        }

        @Override
        public void onFeedAdClicked(String tag, Feed feed) {
            loader.onFeedAdClicked(lineItemId, feed);
        }

        @Override
        public void onFeedAdClosed(String tag, Feed feed) {
            loader.onFeedAdClosed(lineItemId, feed);
        }

        @Override
        public void onHeaderBiddingSucceeded(String tag, HeaderBiddingResponse headerBiddingResponse) {
            loader.onHeaderBiddingSucceeded(lineItemId, headerBiddingResponse);
        }

        @Override
        public void onHeaderBiddingFailed(String tag, AdError adError) {
            loader.onHeaderBiddingFailed(lineItemId, adError);
        }
    }
}
