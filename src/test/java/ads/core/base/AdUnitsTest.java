package ads.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.tornerel.ads.TestAdUnits.REWARDED;
import static com.tornerel.ads.TestAdUnits.fetch;
import static com.tornerel.ads.TestAdUnits.loadRewarded;
import static com.tornerel.ads.TestAdUnits.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.adapter.InterstitialAdapter;
import ads.lib.core.base.internal.frequency.ImpressionLimiter;
import ads.lib.core.base.internal.model.config.AdUnit;
import ads.lib.core.base.internal.model.config.LineItem;
import ads.loader.WaterfallMediator;
import ads.loader.WorthFirstMediator;

import com.tornerel.ads.R;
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
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.internal.adcore.SdkCore;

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

import reward.RewardVerifyHelper;
import server.LocalServer;

/** The ad unit cores below the SDK's init (which hidden strings stop), on the Sigmob stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdUnitsTest {
    /**
     * Listener callbacks append while TestWait polls. A copy-on-write list can be read while it is
     * being appended to.
     */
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
        // setup() drives the activity through create, start and resume, so it can host ads and
        // start others.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadBeforeInitFails() throws Exception {
        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity);
        rewardedVideoAd.setAdUnitId("YOUR_REWARDED_VIDEO_AD_UNIT_ID");
        rewardedVideoAd.setADListener(recorder);
        rewardedVideoAd.loadAd();
        TestWait.until(() -> !events.isEmpty());
        // The event is the failure message, so a failing run shows what arrived instead.
        assertTrue(events.get(0), events.get(0).contains("Sdk hasn't been initialized"));
    }

    @Test
    public void rewardedUnitLoadsShowsRewardsAndCloses() throws Exception {
        List<TrackerInfo> shown = new CopyOnWriteArrayList<>();
        // Every impression the tracker reports is collected here, and shown.get(0) is the first
        // one.
        TorneRelAdsTracker.getInstance().addListener(shown::add);
        RewardedVideoAdapter ad = loadRewarded(activity, REWARDED, Network.SIGMOB, recorder);

        ad.showRewardedVideo(activity, "level_end");
        TestWait.until(() -> events.contains("Closed"));
        // The whole list must match, so a missing, extra or reordered callback fails the test.
        assertEquals(List.of("Loaded Sigmob rewarded video", "Shown", "VideoStarted", "VideoCompleted",
                "Rewarded RewardItem{coin x10}", "Closed"), events);
        assertEquals(Network.SIGMOB, shown.get(0).getNetwork());
        assertEquals(AdType.RewardedVideo, shown.get(0).getAdType());
        // This is greater than zero only if the show recorded an impression on that line item.
        assertTrue(ImpressionLimiter.getInstance().getLastImpressionTime(ad.mAdUnit.getLineItem("rv_sigmob")) > 0);
        // The spent ad is dropped and auto-load caches another.
        TestWait.until(ad::isReady);
    }

    /** Mobrain serves through Pangle: the reward's line item carries Pangle's price, which the game is told. */
    @Test
    public void mobrainRewardedUnitIsRewardedAtTheServingNetworksPrice() throws Exception {
        RewardedVideoAdapter ad = loadRewarded(activity, REWARDED, Network.MOBRAIN, recorder);

        ad.showRewardedVideo(activity, "level_end");
        TestWait.until(() -> events.contains("Closed"));
        // This list has no "VideoStarted", unlike the Network.SIGMOB list above. It must still
        // match exactly.
        assertEquals(List.of("Loaded Mobrain rewarded video", "Shown", "VideoCompleted",
                "Rewarded RewardItem{coin x10}", "Closed"), events);
        SecondaryLineItem served = recorder.rewarded.getSecondaryLineItem();
        assertEquals(Network.TOUTIAO, served.getNetwork());
        // A delta of 0 demands the exact price.
        assertEquals(15.5, served.geteCPM(), 0);
        assertEquals("mobrain-reward", served.getAdUnitId());
    }

    /** Shown, the ad asks the server for its reward token; hidden strings leave it unreadable, so "". */
    @Test
    public void shownRewardedAdAsksTheServerForItsToken() throws Exception {
        SdkCore core = (SdkCore) TorneRelAds.getDefault();
        core.startDataFlyer();
        core.requestGlobal();
        // Requests made before the show are counted, so get(asked) below picks the one the show
        // sent.
        int asked = LocalServer.received("/ads/v3/ska/source").size();
        RewardedVideoAdapter ad = loadRewarded(activity, REWARDED, Network.SIGMOB, recorder);
        InterstitialAdapter adapter = ad.getReadyAdapter();

        ad.showRewardedVideo(activity, "level_end");
        TestWait.until(() -> "".equals(adapter.getTId()));
        LocalServer.Request request = LocalServer.received("/ads/v3/ska/source").get(asked);
        assertEquals("aesgzip", request.headers.getFirst("x-ssp-ce"));
        // The body's cipher is hidden: none is sent.
        assertEquals(0, request.body.length);
        // A request that cannot be built (its line item names no network) still answers: no token.
        String[] token = new String[1];
        // The lambda can only write to an effectively final local, hence the one-slot array.
        RewardVerifyHelper.requestVerify(activity, new LineItem(new JSONObject("{'id':'li'}")), null, "req", null,
                (requestId, t) -> token[0] = t);
        // There is no wait here, so the callback must have run before requestVerify returned.
        assertEquals("", token[0]);
    }

    /**
     * Mobrain serves through Pangle (4): Pangle's ad screen gets the tip of a unit that lists Pangle,
     * and none from a unit that lists only Sigmob (11).
     */
    @Test
    public void rewardTipGoesOverTheAdScreenOfAListedNetworkOnly() throws Exception {
        ((SdkCore) TorneRelAds.getDefault()).registerActivityCallbacks();
        assertEquals("Watch to the end to get your reward", tipOn(showOnItsScreen(REWARDED)));
        assertNull(tipOn(showOnItsScreen("rewarded_tips_for_sigmob")));
    }

    /** Shows a Mobrain ad, as the app its ad screen once opened. */
    @SuppressWarnings("unchecked")
    private Activity showOnItsScreen(String adUnitId) throws Exception {
        RewardedVideoAdapter ad = loadRewarded(activity, adUnitId, Network.MOBRAIN, recorder);
        ad.showRewardedVideo(activity, "level_end");
        // The show only records the intent. Robolectric starts nothing, so the screen is built
        // from the intent's class.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup().get();
        TestWait.until(() -> events.contains("Closed"));
        // Cleared so the next call's wait for "Closed" does not return at once on this run's
        // event.
        events.clear();
        return screen;
    }

    private static String tipOn(Activity screen) {
        TextView tip = screen.findViewById(R.id.reward_video_tip_desc);
        // Null when the screen has no tip view.
        return tip != null ? tip.getText().toString() : null;
    }

    @Test
    public void feedUnitOnBaiduGivesAFeedViewThatCountsItsImpression() throws Exception {
        AdUnit adUnit = fetch(activity, "YOUR_FEED_LIST_AD_UNIT_ID");
        MixViewAdapter ad = new MixViewAdapter(activity);
        ad.setAdListener((BaseAdListener) recorder);
        start(ad, adUnit, new WaterfallMediator<>(adUnit, null, ad::createAdapter));
        TestWait.until(() -> !events.isEmpty());

        ad.attachAdView("home");
        activity.setContentView(ad.getContainer());
        TestWait.until(() -> events.contains("Shown"));
        // The feed view is the first child of the container.
        assertEquals("Baidu feed ad\nplacement baidu-feed",
                ((TextView) ad.getContainer().getChildAt(0)).getText().toString());
        assertEquals(List.of("Loaded Baidu feed list", "Shown"), events);
        assertTrue(ImpressionLimiter.getInstance().getLastImpressionTime(adUnit.getLineItem("feed_baidu")) > 0);
    }

    /** Waterfall: the line item without a placement fails, the next by priority (not by price) loads. */
    @Test
    public void interstitialUnitFallsThroughLoadsShowsAndCloses() throws Exception {
        AdUnit adUnit = fetch(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        InterstitialAdUnit ad = new InterstitialAdUnit(activity);
        ad.setAdListener((BaseAdListener) recorder);
        start(ad, adUnit, new WaterfallMediator<>(adUnit, null, ad::createAdapter));
        TestWait.until(() -> !events.isEmpty());

        ad.show(activity, "pause");
        TestWait.until(() -> events.contains("Closed"));
        assertEquals(List.of("Loaded Sigmob interstitial", "Shown", "VideoStarted", "VideoCompleted", "Closed"), events);
    }

    @Test
    public void worthFirstLoadsTheHighestPriceFirst() throws Exception {
        AdUnit adUnit = fetch(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
        InterstitialAdUnit ad = new InterstitialAdUnit(activity);
        ad.setAdListener((BaseAdListener) recorder);
        start(ad, adUnit, new WorthFirstMediator<>(adUnit, null, ad::createAdapter));
        TestWait.until(() -> !events.isEmpty());
        // Checked as soon as the first event arrives. By then the list holds only the load.
        assertEquals(List.of("Loaded Sigmob interstitial, top price"), events);
    }

    @Test
    public void splashIsDrawnIntoItsContainer() throws Exception {
        AdUnit adUnit = fetch(activity, "YOUR_SPLASH_AD_UNIT_ID");
        SplashAdUnit ad = new SplashAdUnit(activity);
        FrameLayout container = new FrameLayout(activity);
        ad.setContainer(container);
        ad.mAdConfig.setSplashText("ModooPlay", "Demo");
        ad.setAdListener((BaseAdListener) recorder);
        start(ad, adUnit, new WaterfallMediator<>(adUnit, null, ad::createAdapter));
        TestWait.until(() -> events.contains("Shown"));

        FrameLayout adContainer = (FrameLayout) container.getChildAt(0);
        assertTrue(((TextView) adContainer.getChildAt(0)).getText().toString().contains("ModooPlay"));
        // "Closed" arrives only after the main looper is advanced 5 seconds of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("Loaded Sigmob splash", "Shown", "Closed"), events);
    }

    @Test
    public void configBlocksOrRefusesUnits() throws Exception {
        AdUnit blocked = fetch(activity, "blocked_ad_unit");
        assertFalse(blocked.isValid(null));
        assertEquals(1001, blocked.getBlockedCode());
        // An unknown unit gives null, not a blocked unit.
        assertNull(fetch(activity, "no_such_ad_unit"));
    }

    @Test
    public void capsRefusePastTheirCountAndPace() throws Exception {
        RewardedVideoAdapter ad = new RewardedVideoAdapter(activity);
        LineItem capped = lineItem("{'id':'capped','imp_cap':{'period':'hour','count':2}}");
        // With a count of 2, two adapters are built and two impressions recorded. The third
        // createAdapter returns an error instead.
        for (int i = 0; i < 2; i++) {
            assertNotNull(ad.createAdapter(capped).adapter);
            ImpressionLimiter.getInstance().recordImpression(capped);
        }
        assertEquals(AdError.OVER_IMP_CAP().getCode(), ((AdError) ad.createAdapter(capped).error).getCode());

        LineItem paced = lineItem("{'id':'paced','imp_pace':60000}");
        // One fresh impression puts the next request inside the pace window.
        ImpressionLimiter.getInstance().recordImpression(paced);
        assertEquals(AdError.IN_IMP_PACE().getCode(), ((AdError) ad.createAdapter(paced).error).getCode());
    }

    private static LineItem lineItem(String json) throws Exception {
        // Every line item made here shares the fields createAdapter needs. Only the id and the
        // caps differ.
        return new LineItem(new JSONObject(json).put("ad_type", 3).put("network", "SIGMOB")
                .put("adapter", "com.tornerel.ads.mediation.rewardedvideo.SigmobRewardedVideo")
                .put("server_extras", new JSONObject("{'app_id':'a','app_key':'k','placement_id':'p'}")));
    }

    /**
     * Records every ad kind's callbacks into events as the short strings the tests compare.
     */
    private class Recorder extends RewardedVideoAdListener implements BaseInterstitialAdListener, BaseSplashAdListener {
        private ILineItem rewarded;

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
            // Kept so a test can check which line item was rewarded.
            rewarded = lineItem;
            events.add("Rewarded " + rewardItem);
        }

        @Override
        public void onAdSkipped(ILineItem lineItem) {
            events.add("Skipped");
        }
    }
}
