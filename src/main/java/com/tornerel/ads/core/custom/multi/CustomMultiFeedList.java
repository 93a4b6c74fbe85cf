package com.tornerel.ads.core.custom.multi;

import android.content.Context;

import androidx.annotation.Nullable;

import ads.listener.FeedAdListener;
import ads.listener.HeaderBiddingListener;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;

import java.util.List;

/**
 * Base of the feed-list adapters of a network with several kinds of feed list: it creates the kind
 * its line item asks for and loads through it. A line item that gives none fails its load.
 */
public abstract class CustomMultiFeedList extends CustomFeedList {
    private final Context context;
    private BaseFeedList feedList;

    public CustomMultiFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
    }

    @Nullable
    public abstract BaseFeedList createFeedList(Context context, ILineItem lineItem);

    /** Tell this of the feed list's events. */
    public FeedAdListener getFeedAdListener() {
        return bridge;
    }

    public HeaderBiddingListener getHeaderBiddingListener() {
        return bridge;
    }

    @Override
    public void loadAd() {
        // The feed list is made once and reused on later loads; if creation gives null, the next
        // load tries again.
        if (feedList == null) {
            feedList = createFeedList(context, getLineItem());
        }
        if (feedList != null) {
            feedList.loadAd();
        } else {
            // With no feed list for this line item, the load fails at once through the bridge.
            bridge.onAdFailedToLoad(AdError.INVALID_REQUEST().appendError("No Feed List For This LineItem"));
        }
    }

    @Override
    public List<Feed> getFeedList() {
        // Null before a feed list exists, not an empty list.
        return feedList != null ? feedList.getFeedList() : null;
    }

    @Override
    public void destroy() {
        if (feedList != null) {
            // Only clears the feeds; the feed list object is kept for the next load.
            feedList.destroy();
        }
    }
}
