/*
 * Picks and builds one concrete feed-list implementation for this line item from a numeric mode
 * read out of the line item's server extras. Every built implementation shares the feed ad
 * listener from the parent class. The two version getters report the network SDK version and a
 * fixed adapter version.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.custom.multi.CustomMultiFeedList;
import com.tornerel.ads.mediation.helper.BaiduHelper;

public class BaiduFeedList extends CustomMultiFeedList {

    public BaiduFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    @Override
    @Nullable
    public BaseFeedList createFeedList(Context context, ILineItem lineItem) {
        // Any mode without a case, 2 included, reaches default and returns null, as the @Nullable
        // return allows.
        int feedListType = BaiduHelper.getFeedListMode(lineItem.getServerExtras());
        BaseFeedList feedList;
        switch (feedListType) {
            case 0: // custom
                // Only the custom and portrait-video modes also receive the header-bidding
                // listener.
                feedList = new BaiduCustomFeedList(context, lineItem, getFeedAdListener(),
                        getHeaderBiddingListener());
                break;
            case 1: // express
                feedList = new BaiduExpressFeedList(context, lineItem, getFeedAdListener());
                break;
            case 4: // patch video
                feedList = new BaiduPatchVideoFeedList(context, lineItem, getFeedAdListener());
                break;
            // Modes 6 and 7 both build the same video-interstitial implementation.
            case 6:
            case 7: // video interstitial
                feedList = new BaiduVideoInterstitialFeedList(context, lineItem, getFeedAdListener());
                break;
            case 5: // portrait video
                feedList = new BaiduPortraitVideoFeedList(context, lineItem, getFeedAdListener(),
                        getHeaderBiddingListener());
                break;
            case 3: // smart optimize
                feedList = new BaiduSmartOptFeedList(context, lineItem, getFeedAdListener());
                break;
            default:
                feedList = null;
        }
        return feedList;
    }

    @Override
    public String getNetworkSdkVersion() {
        return BaiduHelper.getSdkVersion();
    }

    @Override
    public String getMediationVersion() {
        // A fixed literal, unlike the SDK version above, which is read from the helper.
        return "9.21.0";
    }
}
