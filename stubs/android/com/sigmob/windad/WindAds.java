// Stand-in for the Sigmob ad SDK (com.sigmob.windad): its start with an app id and key. Not the real SDK.
package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;

public final class WindAds {
    private static String appId;

    private WindAds() {
    }

    /** false when the app id or key is missing. */
    public static synchronized boolean init(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return false;
        }
        WindAds.appId = appId;
        return true;
    }

    public static String getVersion() {
        // Fixed text; the real SDK gives its own version.
        return "stand-in";
    }

    /** Why an ad for the placement can't be served, or null. */
    public static synchronized WindAdError checkRequest(String placementId) {
        if (appId == null) {
            return new WindAdError(600100, "SDK not started");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new WindAdError(600200, "No placement id");
        }
        return null;
    }
}
