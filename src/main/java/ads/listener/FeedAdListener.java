/*
 * Feed-list callbacks. Load outcomes carry only the tag, while show, click and close events also
 * pass the feed, which may be null.
 */
package ads.listener;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;

public interface FeedAdListener {
    void onAdLoaded(String tag);

    void onAdFailedToLoad(String tag, AdError adError);

    void onFeedAdShown(String tag, @Nullable Feed feed);

    void onFeedAdClicked(String tag, @Nullable Feed feed);

    void onFeedAdClosed(String tag, @Nullable Feed feed);
}
