// Stand-in for the Baidu ad SDK's (com.baidu.mobads.sdk) start with the app's id. Not the real SDK.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;

public final class BDAdConfig {
    private static String appsid;

    private BDAdConfig() {
    }

    /** false when the app id is missing. */
    public static synchronized boolean init(Context context, String appsid) {
        if (TextUtils.isEmpty(appsid)) {
            return false;
        }
        BDAdConfig.appsid = appsid;
        return true;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    /** Why an ad for the placement can't be served, or null. */
    static synchronized String checkRequest(String placeId) {
        if (appsid == null) {
            return "SDK not started";
        }
        return TextUtils.isEmpty(placeId) ? "No placement id" : null;
    }
}
