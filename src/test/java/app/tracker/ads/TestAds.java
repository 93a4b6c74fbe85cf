package app.tracker.ads;

import app.tracker.ads.cache.CacheManager;
import app.tracker.ads.model.AdResult;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the trackers' tests share: a shown ad as the ad SDK reports it, and reading the results. */
public final class TestAds {
    private TestAds() {
    }

    /**
     * networkAd is the network's own ad object, carried inside the content info as a tracker
     * receives it.
     */
    public static TrackerInfo shown(Network network, AdType type, Object networkAd) {
        AdContentInfo content = new AdContentInfo();
        content.setNetworkAd(networkAd);
        return new TrackerInfo(network, type, content);
    }

    /** "network:title" for each result, null for a null one. */
    public static List<String> read(List<AdResult> results) {
        List<String> out = new ArrayList<>();
        for (AdResult r : results) {
            out.add(read(r));
        }
        return out;
    }

    public static String read(AdResult r) {
        // optString gives "" for a missing title, so such a result reads as "network:".
        return r == null ? null : r.networkId + ":" + r.getAdContent().optString("title");
    }

    /** The cache is one per process, as in the app; each test starts with a new one over its own app. */
    public static void newCache() throws Exception {
        // This clears the private static field by name. Renaming that field makes this fail at run
        // time with NoSuchFieldException, not at compile time.
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
