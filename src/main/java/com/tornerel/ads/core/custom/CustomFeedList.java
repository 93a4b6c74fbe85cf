package com.tornerel.ads.core.custom;

import android.content.Context;

import ads.adapter.FeedAdapter;

import com.tornerel.ads.core.api.ad.nativead.layout.INativeAdLayoutPolicy;
import com.tornerel.ads.core.api.ad.nativead.layout.MultiStyleNativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Base of the feed-list network adapters: how many feeds to load, and their layout.
 */
public abstract class CustomFeedList extends FeedAdapter {
    /**
     * How many feeds to ask for: one unless setCount gives another value, which it takes as given.
     */
    protected int count = 1;
    protected NativeAdLayout nativeAdLayout;
    protected INativeAdLayoutPolicy nativeAdLayoutPolicy;
    protected MultiStyleNativeAdLayout multiStyleNativeAdLayout;

    public CustomFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Each overload fills its own field and none clears the others, so a subclass decides which
     * set layout to use.
     */
    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
    }

    public void setNativeAdLayout(INativeAdLayoutPolicy nativeAdLayoutPolicy) {
        this.nativeAdLayoutPolicy = nativeAdLayoutPolicy;
    }

    public void setNativeAdLayout(MultiStyleNativeAdLayout multiStyleNativeAdLayout) {
        this.multiStyleNativeAdLayout = multiStyleNativeAdLayout;
    }
}
