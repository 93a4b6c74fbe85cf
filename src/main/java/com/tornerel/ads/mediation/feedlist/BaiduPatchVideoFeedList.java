package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import ads.listener.FeedAdListener;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Baidu's patch video feed list, loaded and shown as the custom one.
 */
public class BaiduPatchVideoFeedList extends BaiduCustomFeedList {

    /**
     * Takes no header bidding listener, so the base gets null.
     */
    public BaiduPatchVideoFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        super(context, lineItem, feedAdListener);
    }
}
