package ads.gdt;

import static app.tracker.ads.TestAds.read;
import static app.tracker.ads.TestAds.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.pi.UIADI;
import com.qq.e.comm.pi.UIADI2;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class GdtAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The ad is shown as Network.GDT in the given type's slot. A null result means the loader read
     * nothing from it.
     */
    private String load(AdType type, Object ad) {
        return read(new GdtAdLoader(context, shown(Network.GDT, type, ad)).loadSingleAd());
    }

    @Test
    public void readsEachGdtAdInItsSlot() {
        // Each ad class is read only in its own AdType slot. Every ad here reads with the same
        // prefix.
        assertEquals("5:banner", load(AdType.Banner, new UnifiedBannerView("banner")));
        assertEquals("5:unified", load(AdType.Native, new NativeUnifiedADData("unified")));
        assertEquals("5:express", load(AdType.Native, new NativeExpressADView("express")));
        assertEquals("5:express2", load(AdType.Native, new NativeExpressADData2("express2")));
        assertEquals("5:uiadi", load(AdType.Interstitial, new UnifiedInterstitialAD(new UIADI("uiadi"))));
        assertEquals("5:uiadi2", load(AdType.Interstitial, new ExpressInterstitialAD(new UIADI2("uiadi2"))));
        assertEquals("5:reward", load(AdType.RewardedVideo, new RewardVideoAD("reward")));
        assertEquals("5:reward2", load(AdType.RewardedVideo, new ExpressRewardVideoAD("reward2")));
        assertEquals("5:splash", load(AdType.Splash, new SplashAD("splash")));
        // Another network's ad, or an ad in another type's slot, gives nothing.
        assertNull(load(AdType.Native, new TTNativeAd("pangle")));
        assertNull(load(AdType.Banner, new SplashAD("splash")));
        assertNull(load(AdType.FeedList, new NativeUnifiedADData("unified")));
    }

    @Test
    public void readsANativeListThatIsNoArrayListSkippingOtherAds() {
        // A LinkedList, so the loader cannot rely on an ArrayList. The other network's ad in the
        // middle is skipped and the order is kept.
        Object ads = new LinkedList<>(Arrays.asList(
                new NativeUnifiedADData("a"), new TTNativeAd("pangle"), new NativeExpressADView("b")));
        assertEquals(Arrays.asList("5:a", "5:b"),
                read(new GdtAdLoader(context, shown(Network.GDT, AdType.Native, ads)).loadAdList()));
    }
}
