package com.fodlab.probe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import ads.core.base.RewardedVideoAdapter;
import app.tracker.ads.TestAds;

import com.bytedance.msdk.adapter.gdt.GdtNativeLoader;
import com.bytedance.msdk.adapter.pangle.PangleNativeLoader;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tornerel.ads.TestAdUnits;
import com.tornerel.ads.TestWait;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ProbeManagerTest {
    /**
     * Upload count already on the server when the test starts, so uploads() skips requests left by
     * earlier tests.
     */
    private int uploadedBefore;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        TestAds.newCache();
        uploadedBefore = LocalServer.received("/probe/upload").size();
    }

    private List<String> uploads() {
        List<String> out = new ArrayList<>();
        List<LocalServer.Request> received = LocalServer.received("/probe/upload");
        // Only requests received since setUp, in arrival order.
        for (LocalServer.Request r : received.subList(uploadedBefore, received.size())) {
            out.add(r.bodyText());
        }
        return out;
    }

    /** A Mobrain rewarded ad shown through the ad SDK's cores, below its init (which hidden strings stop). */
    @Test
    public void uploadsEachShownAdsResultsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProbeManager.getInstance().init(activity);
        try {
            TorneRelAds.getDefault().init(activity.getApplication(), "ta100001");
        } catch (RuntimeException expected) {
            // no device id: the app id and context are set, the SDK stays uninitialised
        }
        RewardedVideoAdapter ad = TestAdUnits.loadRewarded(activity, TestAdUnits.REWARDED, Network.MOBRAIN, new RewardedVideoAdListener());
        // Kept before showing so the very same network ad can be tracked a second time below.
        Object shown = ad.getReadyAdapter().getNetworkAd();
        ad.showRewardedVideo(activity, "level_end");
        String first = "{\"networkId\":4,\"content\":{\"title\":\"mobrain-reward\"}}";
        // The cache keys an upload by the name-based UUID of its JSON's UTF-8 bytes; waiting for
        // that key means the first upload is recorded before the duplicate is tracked.
        String key = UUID.nameUUIDFromBytes(first.getBytes(StandardCharsets.UTF_8)).toString();
        TestWait.until(() -> activity.getSharedPreferences("probe_cache", Context.MODE_PRIVATE)
                .getStringSet("uploaded", Collections.<String>emptySet()).contains(key));

        // The same ad again is not sent again; a list's results are sent one by one.
        TorneRelAdsTracker tracker = TorneRelAdsTracker.getInstance();
        // Same network ad as the one already uploaded: it must add no upload.
        tracker.trackAdShown(TestAds.shown(Network.MOBRAIN, AdType.RewardedVideo, shown));
        // A list of two native ads: each is expected as its own upload.
        tracker.trackAdShown(TestAds.shown(Network.MOBRAIN, AdType.Native, Arrays.asList(
                new GdtNativeLoader.GdtNativeAd(new NativeUnifiedADData("probe-a")),
                new PangleNativeLoader.PangleNativeAd(new TTNativeAd("probe-b")))));
        // Three uploads: the rewarded ad once, plus one per native ad.
        TestWait.until(() -> uploads().size() == 3);
        // Uploads arrive in tracking order, each with its own network id and title.
        assertEquals(Arrays.asList(first,
                "{\"networkId\":5,\"content\":{\"title\":\"probe-a\"}}",
                "{\"networkId\":4,\"content\":{\"title\":\"probe-b\"}}"), uploads());
    }
}
