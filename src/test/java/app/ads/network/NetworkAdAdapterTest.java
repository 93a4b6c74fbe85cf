package app.ads.network;

import static app.tracker.ads.TestAds.read;
import static app.tracker.ads.TestAds.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.msdk.adapter.baidu.BaiduNativeAdapter;
import com.bytedance.msdk.adapter.gdt.GdtNativeExpressLoader;
import com.bytedance.msdk.adapter.gdt.GdtNativeExpressLoader2;
import com.bytedance.msdk.adapter.gdt.GdtNativeLoader;
import com.bytedance.msdk.adapter.ks.KsNativeAdapter;
import com.bytedance.msdk.adapter.pangle.PangleBannerAdapter;
import com.bytedance.msdk.adapter.pangle.PangleFullVideoAdapter;
import com.bytedance.msdk.adapter.pangle.PangleInterstitialAdapter;
import com.bytedance.msdk.adapter.pangle.PangleNativeExpressLoader;
import com.bytedance.msdk.adapter.pangle.PangleNativeLoader;
import com.bytedance.msdk.adapter.pangle.PangleSplashAdapter;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class NetworkAdAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String load(Object ad) {
        // The one-argument form reads in the Native slot.
        return load(AdType.Native, ad);
    }

    private String load(AdType type, Object ad) {
        // Ads are shown as Network.MOBRAIN, yet each reads with the prefix its own network's
        // loader test gives for the same class. The prefix follows the wrapped ad.
        return read(new NetworkAdAdapter(context, shown(Network.MOBRAIN, type, ad)).loadSingleAd());
    }

    @Test
    public void readsTheRealNetworksAdInsideEachMobrainNativeAd() {
        // Each wrapper holds one network's ad one level down.
        assertEquals("4:native", load(new PangleNativeLoader.PangleNativeAd(new TTNativeAd("native"))));
        assertEquals("4:express", load(new PangleNativeExpressLoader.PangleNativeExpressAd(new TTNativeExpressAd("express"))));
        assertEquals("5:unified", load(new GdtNativeLoader.GdtNativeAd(new NativeUnifiedADData("unified"))));
        assertEquals("5:express", load(new GdtNativeExpressLoader.TTExpressAd(new NativeExpressADView("express"))));
        assertEquals("5:express2", load(new GdtNativeExpressLoader2.TTExpressAd(new NativeExpressADData2("express2"))));
        assertEquals("6:ks", load(new KsNativeAdapter.TTKsNativeAd(new KsNativeAd(new AdTemplate("{\"title\":\"ks\"}")))));
        assertEquals("6:feed", load(new KsNativeAdapter.TTKsExpressAd(new KsFeedAd(new AdTemplate("{\"title\":\"feed\"}")))));
        assertEquals("7:baidu", load(new BaiduNativeAdapter.BaiduNativeAd("baidu")));
        // A network's own ad, not wrapped by Mobrain, is no Mobrain ad.
        assertNull(load(new TTNativeAd("bare")));
    }

    @Test
    public void readsANativeListSkippingAdsWithoutAMobrainAd() {
        // Wrapped and bare ads are mixed. The bare one is skipped and the order kept.
        Object ads = new LinkedList<>(Arrays.asList(new PangleNativeLoader.PangleNativeAd(new TTNativeAd("a")),
                new TTNativeAd("bare"), new GdtNativeLoader.GdtNativeAd(new NativeUnifiedADData("b"))));
        assertEquals(Arrays.asList("4:a", "5:b"),
                read(new NetworkAdAdapter(context, shown(Network.MOBRAIN, AdType.Native, ads)).loadAdList()));
    }

    /** Mobrain's other wrappers, of its API 3 (the one GMRewardAd belongs to), each hold a network adapter. */
    @Test
    public void readsTheRealNetworksAdInsideEachMobrainWrapper() {
        // Here the ad sits two levels down: wrapper, then network adapter, then ad.
        assertEquals("4:banner", load(AdType.Banner, new GMBannerAd(new PangleBannerAdapter(
                new PangleBannerAdapter.TTBannerView(new TTNativeExpressAd("banner"))))));
        assertEquals("4:interstitial", load(AdType.Interstitial, new GMInterstitialAd(new PangleInterstitialAdapter(
                new PangleInterstitialAdapter.PangleExpressInterstitialAd(new TTNativeExpressAd("interstitial"))))));
        assertEquals("4:full", load(AdType.Interstitial, new GMFullVideoAd(new PangleFullVideoAdapter(
                new PangleFullVideoAdapter.PangleFullVideoAd(new TTFullScreenVideoAd("full"))))));
        assertEquals("4:splash", load(AdType.Splash, new GMSplashAd(new PangleSplashAdapter(
                new PangleSplashAdapter.PangleSplashAd(new TTSplashAd("splash"))))));
    }
}
