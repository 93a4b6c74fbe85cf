package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * Starts the Baidu SDK and reads a Baidu line item's server extras (app_id, placement_id,
 * feed_list_mode).
 */
public class BaiduHelper {
    private static final String TAG = "BaiduHelper";

    public static void init(Context context, String appId) {
        // BDAdConfig.init reports failure by returning false. It is only logged, so the caller
        // goes on as if the SDK started. The application context keeps the SDK from holding an
        // activity.
        if (!BDAdConfig.init(context.getApplicationContext(), appId)) {
            LogUtil.e(TAG, "init failed, appId: " + appId);
        }
    }

    public static String getAppId(Map<String, String> serverExtras) {
        return serverExtras.get("app_id");
    }

    public static String getPlacementId(Map<String, String> serverExtras) {
        return serverExtras.get("placement_id");
    }

    /** -1 when missing, which gives no feed list. */
    public static int getFeedListMode(Map<String, String> serverExtras) {
        try {
            // A null map, a missing key or a non-number all fall to -1, because any exception is
            // caught.
            return Integer.parseInt(serverExtras.get("feed_list_mode"));
        } catch (Exception e) {
            return -1;
        }
    }

    public static AdError getAdError(int code, String message) {
        // Every Baidu failure becomes INTERNAL_ERROR. Code 3 with message "m" only adds the text
        // "Baidu error 3: m".
        return AdError.INTERNAL_ERROR().appendError("Baidu error " + code + ": " + message);
    }

    public static String getSdkVersion() {
        return BDAdConfig.getSDKVersion();
    }
}
