// Stand-in for the Baidu ad SDK's (com.baidu.mobads.sdk) native ad loader. Not the real SDK: a load
// yields one ad when the SDK was started and the placement id is set, else a failure; the listener
// is called on the main thread.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private final String placeId;

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);
    }

    public BaiduNativeManager(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void loadFeedAd(final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String error = BDAdConfig.checkRequest(placeId);
                if (error == null) {
                    listener.onNativeLoad(Collections.singletonList(
                            new NativeResponse("Baidu feed ad", "placement " + placeId)));
                } else {
                    listener.onNativeFail(1040001, error);
                }
            }
        });
    }
}
