package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import ads.listener.FeedAdListener;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Baidu's express feed list, loaded and shown as the custom one.
 */
public class BaiduExpressFeedList extends BaiduCustomFeedList {

    /**
     * Takes no header bidding listener, so the base gets null.
     */
    public BaiduExpressFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        super(context, lineItem, feedAdListener);
    }
}
