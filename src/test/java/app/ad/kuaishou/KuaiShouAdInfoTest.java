package app.ad.kuaishou;

import static app.tracker.ads.TestAds.read;
import static app.tracker.ads.TestAds.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KuaiShouAdInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The title is pasted into JSON as is. A quote or backslash in it would make the template
     * unreadable.
     */
    private static AdTemplate template(String title) {
        return new AdTemplate("{\"title\":\"" + title + "\"}");
    }

    private String load(AdType type, Object ad) {
        return read(new KuaiShouAdInfo(context, shown(Network.KUAISHOU, type, ad)).loadSingleAd());
    }

    @Test
    public void readsEachAdsOriginalJson() {
        // The text after the prefix is the title from the ad's template JSON.
        assertEquals("6:full", load(AdType.Interstitial, new KsFullScreenVideoAd(template("full"))));
        assertEquals("6:inter", load(AdType.Interstitial, new KsInterstitialAd(template("inter"))));
        assertEquals("6:native", load(AdType.Native, new KsNativeAd(template("native"))));
        assertEquals("6:feed", load(AdType.Native, new KsFeedAd(template("feed"))));
        assertEquals("6:draw", load(AdType.Native, new KsDrawAd(template("draw"))));
        assertEquals("6:reward", load(AdType.RewardedVideo, new KsRewardVideoAd(template("reward"))));
        // The splash's template list is no ArrayList.
        assertEquals("6:splash", load(AdType.Splash, new KsSplashScreenAd(
                new AdResultData(Collections.singletonList(template("splash"))))));
        // A template that is not JSON gives null rather than an exception.
        assertNull(load(AdType.Native, new KsNativeAd(new AdTemplate("not json"))));
        // An empty template list gives null.
        assertNull(load(AdType.Splash, new KsSplashScreenAd(new AdResultData(Collections.<AdTemplate>emptyList()))));
        assertNull(load(AdType.Banner, new KsFeedAd(template("banner"))));
        assertNull(load(AdType.RewardedVideo, new KsNativeAd(template("native"))));
    }

    @Test
    public void readsANativeListThatIsNoArrayListSkippingOtherAds() {
        // Arrays.asList returns no java.util.ArrayList, so this checks the loader does not depend
        // on one. The other network's ad is skipped.
        Object ads = Arrays.asList(new KsNativeAd(template("a")), new TTNativeAd("pangle"), new KsDrawAd(template("b")));
        assertEquals(Arrays.asList("6:a", "6:b"),
                read(new KuaiShouAdInfo(context, shown(Network.KUAISHOU, AdType.Native, ads)).loadAdList()));
    }
}
