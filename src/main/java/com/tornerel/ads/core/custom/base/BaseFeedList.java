package com.tornerel.ads.core.custom.base;

import android.content.Context;

import androidx.annotation.Nullable;

import ads.lib.core.base.internal.model.config.LineItem;
import ads.listener.FeedAdListener;
import ads.listener.HeaderBiddingListener;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.model.ILineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of a network's feed list, which a CustomMultiFeedList creates for its line item: it
 * loads the feeds and tells its listener of each event, tagged with the line item's id.
 */
public abstract class BaseFeedList {
    protected final Context context;
    protected final ILineItem lineItem;
    protected final FeedAdListener feedAdListener;
    /**
     * Null when the creator passes none, so subclasses must check before use.
     */
    @Nullable
    protected final HeaderBiddingListener headerBiddingListener;
    /**
     * Filled by subclasses on load and emptied by destroy; getFeedList hands out this same list.
     */
    protected final List<Feed> feedList = new ArrayList<>();

    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener,
                        @Nullable HeaderBiddingListener headerBiddingListener) {
        this.context = context;
        this.lineItem = lineItem;
        this.feedAdListener = feedAdListener;
        this.headerBiddingListener = headerBiddingListener;
    }

    public abstract void loadAd();

    public List<Feed> getFeedList() {
        return feedList;
    }

    public void destroy() {
        feedList.clear();
    }

    protected String getTag() {
        // Events are tagged with the line item's id; the line item must be a LineItem or the cast
        // throws.
        return ((LineItem) lineItem).getId();
    }
}
