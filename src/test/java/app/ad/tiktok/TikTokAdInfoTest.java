package app.ad.tiktok;

import static app.tracker.ads.TestAds.read;
import static app.tracker.ads.TestAds.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TikTokAdInfoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String load(AdType type, Object ad) {
        return read(new TikTokAdInfo(context, shown(Network.TOUTIAO, type, ad)).loadSingleAd());
    }

    @Test
    public void readsEachPangleAdInItsSlot() {
        // TTNativeExpressAd is read in the Interstitial, Native and FeedList slots, but not in
        // Banner.
        assertEquals("4:express", load(AdType.Interstitial, new TTNativeExpressAd("express")));
        assertEquals("4:full", load(AdType.Interstitial, new TTFullScreenVideoAd("full")));
        assertEquals("4:native", load(AdType.Native, new TTNativeAd("native")));
        assertEquals("4:express", load(AdType.Native, new TTNativeExpressAd("express")));
        assertEquals("4:express", load(AdType.FeedList, new TTNativeExpressAd("express")));
        assertEquals("4:reward", load(AdType.RewardedVideo, new TTRewardVideoAd("reward")));
        assertEquals("4:splash", load(AdType.Splash, new TTSplashAd("splash")));
        assertNull(load(AdType.Banner, new TTNativeExpressAd("banner")));
        // The FeedList slot takes only the express ad.
        assertNull(load(AdType.FeedList, new TTNativeAd("native")));
        assertNull(load(AdType.Splash, new NativeUnifiedADData("gdt")));
    }

    @Test
    public void readsANativeListThatIsNoArrayListSkippingOtherAds() {
        // The list is unmodifiable, so the loader must only read it. The other network's ad is
        // skipped and the order kept.
        Object ads = Collections.unmodifiableList(Arrays.asList(
                new TTNativeAd("a"), new NativeUnifiedADData("gdt"), new TTNativeExpressAd("b")));
        assertEquals(Arrays.asList("4:a", "4:b"),
                read(new TikTokAdInfo(context, shown(Network.TOUTIAO, AdType.Native, ads)).loadAdList()));
    }
}
