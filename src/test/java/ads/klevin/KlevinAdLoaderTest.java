package ads.klevin;

import static app.tracker.ads.TestAds.read;
import static app.tracker.ads.TestAds.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KlevinAdLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String load(AdType type, Object ad) {
        return read(new KlevinAdLoader(context, shown(Network.KLEVIN, type, ad)).loadSingleAd());
    }

    @Test
    public void readsInterstitialRewardAndSplashOnly() {
        // Only the Interstitial, RewardedVideo and Splash slots are read, each only with its
        // matching class.
        assertEquals("13:interstitial", load(AdType.Interstitial, new InterstitialAd("interstitial")));
        assertEquals("13:reward", load(AdType.RewardedVideo, new RewardAd("reward")));
        assertEquals("13:splash", load(AdType.Splash, new SplashAd("splash")));
        assertNull(load(AdType.Splash, new RewardAd("reward")));
        assertNull(load(AdType.Banner, new InterstitialAd("banner")));
        assertNull(load(AdType.Native, new InterstitialAd("native")));
        // For this network the list read gives null, not an empty list.
        assertNull(new KlevinAdLoader(context, shown(Network.KLEVIN, AdType.Native,
                Collections.singletonList(new InterstitialAd("list")))).loadAdList());
    }
}
