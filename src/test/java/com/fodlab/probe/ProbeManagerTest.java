package com.fodlab.probe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import app.tracker.ads.TestAds;

import com.bytedance.msdk.adapter.gdt.GdtNativeLoader;
import com.bytedance.msdk.adapter.pangle.PangleNativeLoader;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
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

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        TestAds.newCache();
    }

    private static List<String> uploads() {
        List<String> out = new ArrayList<>();
        for (LocalServer.Request r : LocalServer.received("/probe/upload")) {
            if (r.bodyText().contains("probe-")) {
                out.add(r.bodyText());
            }
        }
        return out;
    }

    @Test
    public void uploadsEachShownAdsResultsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProbeManager.getInstance().init(activity);
        TorneRelAdsTracker tracker = TorneRelAdsTracker.getInstance();
        Object shown = new PangleNativeLoader.PangleNativeAd(new TTNativeAd("probe-native"));

        tracker.trackAdShown(TestAds.shown(Network.MOBRAIN, AdType.Native, shown));
        String first = "{\"networkId\":4,\"content\":{\"title\":\"probe-native\"}}";
        String key = UUID.nameUUIDFromBytes(first.getBytes(StandardCharsets.UTF_8)).toString();
        TestAds.await(() -> activity.getSharedPreferences("probe_cache", Context.MODE_PRIVATE)
                .getStringSet("uploaded", Collections.<String>emptySet()).contains(key));

        // The same ad again is not sent again; a list's results are sent one by one.
        tracker.trackAdShown(TestAds.shown(Network.MOBRAIN, AdType.Native, shown));
        tracker.trackAdShown(TestAds.shown(Network.MOBRAIN, AdType.Native, Arrays.asList(
                new GdtNativeLoader.GdtNativeAd(new NativeUnifiedADData("probe-a")),
                new PangleNativeLoader.PangleNativeAd(new TTNativeAd("probe-b")))));
        TestAds.await(() -> uploads().size() == 3);
        assertEquals(Arrays.asList(first,
                "{\"networkId\":5,\"content\":{\"title\":\"probe-a\"}}",
                "{\"networkId\":4,\"content\":{\"title\":\"probe-b\"}}"), uploads());
    }
}
