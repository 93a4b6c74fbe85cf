package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * Starts the Sigmob SDK and reads a Sigmob line item's server extras (app_id, app_key,
 * placement_id).
 */
public class SigmobHelper {
    private static final String TAG = "SigmobHelper";

    public static void init(Context context, String appId, String appKey) {
        // WindAds.init reports failure by returning false. It is only logged, and the application
        // context is passed so no activity is held.
        if (!WindAds.init(context.getApplicationContext(), appId, appKey)) {
            LogUtil.e(TAG, "init failed, appId: " + appId);
        }
    }

    public static String getAppId(Map<String, String> serverExtras) {
        return serverExtras.get("app_id");
    }

    public static String getAppKey(Map<String, String> serverExtras) {
        return serverExtras.get("app_key");
    }

    public static String getPlacementId(Map<String, String> serverExtras) {
        return serverExtras.get("placement_id");
    }

    public static AdError getAdError(WindAdError windAdError) {
        // Every Sigmob failure becomes INTERNAL_ERROR with the error's text. String.valueOf turns
        // a null error into "null" instead of throwing.
        return AdError.INTERNAL_ERROR().appendError(String.valueOf(windAdError));
    }

    public static String getMediationVersion() {
        // The version of this adapter, fixed in code. getSdkVersion gives the Sigmob SDK's own
        // version.
        return "1.0.0";
    }

    public static String getSdkVersion() {
        return WindAds.getVersion();
    }
}
