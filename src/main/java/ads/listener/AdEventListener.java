/*
 * Lifecycle callbacks for an ad, each naming its source through a string tag.
 */
package ads.listener;

import com.tornerel.ads.core.api.listener.AdError;

public interface AdEventListener {
    void onAdLoaded(String tag);

    void onAdFailedToLoad(String tag, AdError adError);

    void onAdShown(String tag);

    void onAdClicked(String tag);

    void onAdClosed(String tag);
}
