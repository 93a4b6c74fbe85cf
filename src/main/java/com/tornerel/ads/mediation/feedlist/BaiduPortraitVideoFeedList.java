package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import ads.listener.FeedAdListener;
import ads.listener.HeaderBiddingListener;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Baidu's portrait video feed list, loaded and shown as the custom one.
 */
public class BaiduPortraitVideoFeedList extends BaiduCustomFeedList {

    /**
     * The only kind here that passes a header bidding listener on; it may still be null.
     */
    public BaiduPortraitVideoFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener,
                                      HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, feedAdListener, headerBiddingListener);
    }
}
