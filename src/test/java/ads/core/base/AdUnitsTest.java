package ads.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.adapter.AdAdapter;
import ads.config.AdUnitManager;
import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.lib.core.base.internal.model.config.AdUnit;
import ads.lib.core.base.internal.model.config.LineItem;
import ads.loader.AutoLoadController;
import ads.loader.MediatorListener;
import ads.loader.WaterfallMediator;
import ads.loader.WorthFirstMediator;

import com.tornerel.ads.TestWait;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseAdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseInterstitialAdListener;
import com.tornerel.ads.core.api.listener.newapi.base.BaseSplashAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/** The ad unit cores below the SDK's init (which hidden strings stop), on the Sigmob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdUnitsTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Recorder recorder = new Recorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        try {
            TorneRelAds.getDefault().init(RuntimeEnvironment.getApplication(), "ta100001");
        } catch (RuntimeException expected) {
            // no device id: the app id and context are set, the SDK stays uninitialised
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadBeforeInitFails() throws Exception {
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity);
        rewardedVideoAd.setAdUnitId("YOUR_REWARDED_VIDEO_AD_UNIT_ID");
        rewardedVideoAd.setADListener(recorder);
        rewardedVideoAd.loadAd();
        TestWait.until(() -> !events.isEmpty());
        assertTrue(events.get(0), events.get(0).contains("Sdk hasn't been initialized"));
    }

    @Test
    public void rewardedUnitLoadsShowsRewardsAndCloses() throws Exception {
        AdUnit adUnit = fetch("YOUR_REWARDED_VIDEO_AD_UNIT_ID");
        List<TrackerInfo> shown = new CopyOnWriteArrayList<>();
        TorneRelAdsTracker.getInstance().addListener(shown::add);
        RewardedVideoAdapter ad = new RewardedVideoAdapter(activity);
        ad.setAdListener((BaseAdListener) recorder);
        start(ad, adUnit, new AutoLoadController<>(adUnit, lineItem -> lineItem.getNetwork() == Network.SIGMOB,
                adUnit.getLoadMode().getAutoLoadConfig(), ad::createAdapter));
        TestWait.until(() -> !events.isEmpty());

        ad.showRewardedVideo(activity, "level_end");
        TestWait.until(() -> events.contains("Closed"));
        assertEquals(List.of("Loaded Sigmob rewarded video", "Shown", "VideoStarted", "VideoCompleted",
                "Rewarded RewardItem{coin x10}", "Closed"), events);
        assertEquals(Network.SIGMOB, shown.get(0).getNetwork());
        assertEquals(AdType.RewardedVideo, shown.get(0).getAdType());
        assertTrue(ImpressionLimiter.getInstance().getLastImpressionTime(adUnit.getLineItem("rv_sigmob")) > 0);
        // The spent ad is dropped and auto-load caches another.
        TestWait.until(ad::isReady);
    }

    /** Waterfall: the line item without a placement fails, the next by priority (not by price) loads. */
    @Test
    public void interstitialUnitFallsThroughLoadsShowsAndCloses() throws Exception {
        AdUnit adUnit = fetch("YOUR_INTERSTITIAL_AD_UNIT_ID");
        InterstitialAd2 ad = new InterstitialAd2(activity);
        ad.setAdListener((BaseAdListener) recorder);
        start(ad, adUnit, new WaterfallMediator<>(adUnit, null, ad::createAdapter));
        TestWait.until(() -> !events.isEmpty());

        ad.show(activity, "pause");
        TestWait.until(() -> events.contains("Closed"));
        assertEquals(List.of("Loaded Sigmob interstitial", "Shown", "VideoStarted", "VideoCompleted", "Closed"), events);
    }

    @Test
    public void worthFirstLoadsTheHighestPriceFirst() throws Exception {
        AdUnit adUnit = fetch("YOUR_INTERSTITIAL_AD_UNIT_ID");
        InterstitialAd2 ad = new InterstitialAd2(activity);
        ad.setAdListener((BaseAdListener) recorder);
        start(ad, adUnit, new WorthFirstMediator<>(adUnit, null, ad::createAdapter));
        TestWait.until(() -> !events.isEmpty());
        assertEquals(List.of("Loaded Sigmob interstitial, top price"), events);
    }

    @Test
    public void splashIsDrawnIntoItsContainer() throws Exception {
        AdUnit adUnit = fetch("YOUR_SPLASH_AD_UNIT_ID");
        SplashAdUnit ad = new SplashAdUnit(activity);
        FrameLayout container = new FrameLayout(activity);
        ad.setContainer(container);
        ad.mAdConfig.setSplashText("ModooPlay", "Demo");
        ad.setAdListener((BaseAdListener) recorder);
        start(ad, adUnit, new WaterfallMediator<>(adUnit, null, ad::createAdapter));
        TestWait.until(() -> events.contains("Shown"));

        FrameLayout adContainer = (FrameLayout) container.getChildAt(0);
        assertTrue(((TextView) adContainer.getChildAt(0)).getText().toString().contains("ModooPlay"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("Loaded Sigmob splash", "Shown", "Closed"), events);
    }

    @Test
    public void configBlocksOrRefusesUnits() throws Exception {
        AdUnit blocked = fetch("blocked_ad_unit");
        assertFalse(blocked.isValid(null));
        assertEquals(1001, blocked.getBlockedCode());
        assertNull(fetch("no_such_ad_unit"));
    }

    @Test
    public void capsRefusePastTheirCountAndPace() throws Exception {
        RewardedVideoAdapter ad = new RewardedVideoAdapter(activity);
        LineItem capped = lineItem("{'id':'capped','imp_cap':{'period':'hour','count':2}}");
        for (int i = 0; i < 2; i++) {
            assertNotNull(ad.createAdapter(capped).adapter);
            ImpressionLimiter.getInstance().recordImpression(capped);
        }
        assertEquals(AdError.OVER_IMP_CAP().getCode(), ((AdError) ad.createAdapter(capped).error).getCode());

        LineItem paced = lineItem("{'id':'paced','imp_pace':60000}");
        ImpressionLimiter.getInstance().recordImpression(paced);
        assertEquals(AdError.IN_IMP_PACE().getCode(), ((AdError) ad.createAdapter(paced).error).getCode());
    }

    private static LineItem lineItem(String json) throws Exception {
        return new LineItem(new JSONObject(json).put("ad_type", 3).put("network", "SIGMOB")
                .put("adapter", "com.tornerel.ads.mediation.rewardedvideo.SigmobRewardedVideo")
                .put("server_extras", new JSONObject("{'app_id':'a','app_key':'k','placement_id':'p'}")));
    }

    private AdUnit fetch(String adUnitId) throws Exception {
        AdUnit[] adUnit = new AdUnit[1];
        boolean[] done = new boolean[1];
        AdUnitManager.getInstance().requestAdUnit(activity, adUnitId, (unit, code, msg, configFrom) -> {
            adUnit[0] = unit;
            done[0] = true;
        });
        TestWait.until(() -> done[0]);
        return adUnit[0];
    }

    /** What BaseAd.startMediator does once the config is in. */
    private static <T extends AdAdapter> void start(BaseAd<T> ad, AdUnit adUnit, MediatorListener<T> mediator) {
        ad.setAdUnitId(adUnit.getId());
        ad.mAdUnit = adUnit;
        ad.mMediator = mediator;
        ad.setMediatorListener(mediator);
        mediator.load();
    }

    private class Recorder extends RewardedVideoAdListener implements BaseInterstitialAdListener, BaseSplashAdListener {
        @Override
        public void onAdLoaded(ILineItem lineItem) {
            events.add("Loaded " + lineItem.getName());
        }

        @Override
        public void onAdFailedToLoad(AdError adError) {
            events.add("FailedToLoad " + adError);
        }

        @Override
        public void onAdShown(ILineItem lineItem) {
            events.add("Shown");
        }

        @Override
        public void onAdClosed(ILineItem lineItem) {
            events.add("Closed");
        }

        @Override
        public void onVideoStarted(ILineItem lineItem) {
            events.add("VideoStarted");
        }

        @Override
        public void onVideoCompleted(ILineItem lineItem) {
            events.add("VideoCompleted");
        }

        @Override
        public void onRewarded(ILineItem lineItem, RewardedVideoAd.RewardItem rewardItem) {
            events.add("Rewarded " + rewardItem);
        }

        @Override
        public void onAdSkipped(ILineItem lineItem) {
            events.add("Skipped");
        }
    }
}
