package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ads.listener.FeedAdListener;
import ads.listener.HeaderBiddingListener;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.mediation.helper.BaiduHelper;

import java.util.List;

/**
 * Baidu's feed list drawn by the app: a load gets Baidu's native ads; each feed is a view of its ad's
 * title and text, registered with Baidu, which reports its impression and clicks. The other Baidu
 * feed-list kinds load and show the same way.
 */
public class BaiduCustomFeedList extends BaseFeedList {

    public BaiduCustomFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener,
                               HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, feedAdListener, headerBiddingListener);
        // The network SDK is set up with the app id from the line item's extras before any load.
        BaiduHelper.init(context, BaiduHelper.getAppId(lineItem.getServerExtras()));
    }

    public BaiduCustomFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        this(context, lineItem, feedAdListener, null);
    }

    @Override
    public void loadAd() {
        // A new manager per load; the placement comes from the line item's server extras.
        new BaiduNativeManager(context, BaiduHelper.getPlacementId(lineItem.getServerExtras()))
                .loadFeedAd(new BaiduNativeManager.FeedAdListener() {
                    @Override
                    public void onNativeLoad(List<NativeResponse> ads) {
                        // Feeds from an earlier load are dropped so the list holds only this
                        // response's ads.
                        feedList.clear();
                        for (NativeResponse ad : ads) {
                            feedList.add(new BaiduFeed(ad));
                        }
                        // Reported for any response, so listeners can get a load with no feeds in
                        // it.
                        feedAdListener.onAdLoaded(getTag());
                    }

                    @Override
                    public void onNativeFail(int code, String message) {
                        feedAdListener.onAdFailedToLoad(getTag(), BaiduHelper.getAdError(code, message));
                    }
                });
    }

    private class BaiduFeed implements Feed {
        private final NativeResponse ad;

        BaiduFeed(NativeResponse ad) {
            this.ad = ad;
        }

        @Override
        public View getView(String sceneId) {
            return getView(sceneId, null);
        }

        @Override
        public View getView(String sceneId, NativeAdLayout nativeAdLayout) {
            // Each call makes a new view and registers it with the ad again.
            TextView view = new TextView(context);
            view.setText(ad.getTitle() + "\n" + ad.getDesc());
            ad.registerViewForInteraction(view, new NativeResponse.AdInteractionListener() {
                @Override
                public void onADExposed() {
                    // Shown and click events carry this feed, so listeners know which feed of the
                    // list it was.
                    feedAdListener.onFeedAdShown(getTag(), BaiduFeed.this);
                }

                @Override
                public void onAdClick() {
                    feedAdListener.onFeedAdClicked(getTag(), BaiduFeed.this);
                }
            });
            return view;
        }
    }
}
