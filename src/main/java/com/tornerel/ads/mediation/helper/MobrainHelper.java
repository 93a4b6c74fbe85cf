package com.tornerel.ads.mediation.helper;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.GMAdSlotGDTOption;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.Map;

/**
 * Starts the Mobrain (GroMore) SDK, reads a Mobrain line item's server extras (app_id, code_id,
 * mode, orientation) and turns what the SDK reports into the ad SDK's types.
 */
public class MobrainHelper {

    public static void init(Context context, String appId) {
        // The application context keeps the SDK from holding an activity.
        GMMediationAdSdk.initialize(context.getApplicationContext(), appId);
    }

    public static String getAppId(Map<String, String> serverExtras) {
        return serverExtras.get("app_id");
    }

    public static String getCodeId(Map<String, String> serverExtras) {
        return serverExtras.get("code_id");
    }

    public static int getRewardedVideoMode(Map<String, String> serverExtras) {
        // 0 when the key is missing or is not a number.
        return getInt(serverExtras, "mode");
    }

    public static int getOrientation(Map<String, String> serverExtras) {
        return getInt(serverExtras, "orientation");
    }

    /** Runs the callback once the SDK's settings config is loaded: at once when it already is. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        // When the config is already loaded, the callback runs at once on the caller's thread and
        // is never registered with the SDK.
        if (GMMediationAdSdk.configLoadSuccess()) {
            callback.configLoad();
        } else {
            GMMediationAdSdk.registerConfigCallback(callback);
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        GMMediationAdSdk.unregisterConfigCallback(callback);
    }

    public static GMAdSlotBaiduOption createBaiduFeedListAdSlot() {
        return new GMAdSlotBaiduOption();
    }

    public static GMAdSlotGDTOption createGDTFeedListAdSlot(boolean muted) {
        return new GMAdSlotGDTOption(muted);
    }

    public static String getAdErrorDesc(com.bytedance.msdk.api.AdError adError) {
        // A null error gives "no error", so the text never shows "null".
        return adError != null ? "code: " + adError.code + ", message: " + adError.message : "no error";
    }

    public static AdError getAdError(com.bytedance.msdk.api.AdError adError) {
        return AdError.INTERNAL_ERROR().appendError(getAdErrorDesc(adError));
    }

    public static String getSdkVersion() {
        return GMMediationAdSdk.getSdkVersion();
    }

    /** The network that served the shown ad, with its ad unit and eCPM; null when the SDK tells none. */
    public static SecondaryLineItem generateSecondaryLineItem(String tag, GMRewardAd rewardAd) {
        // A null ad is treated the same as an ad with no eCPM info.
        GMAdEcpmInfo info = rewardAd != null ? rewardAd.getShowEcpm() : null;
        if (info == null) {
            LogUtil.e(tag, "No eCPM info for the shown ad");
            return null;
        }
        LogUtil.d(tag, "Shown from " + info.getAdNetworkPlatformName() + "[" + info.getAdNetworkRitId()
                + "], eCPM: " + info.getPreEcpm());
        double eCPM;
        // The SDK gives the eCPM as text. A null or a non-number gives 0 instead of failing, so
        // the line item is still built.
        try {
            eCPM = Double.parseDouble(info.getPreEcpm());
        } catch (Exception e) {
            eCPM = 0;
        }
        // The network is null for a platform name getNetwork does not know.
        return new SecondaryLineItem(getNetwork(info.getAdNetworkPlatformName()), eCPM, info.getAdNetworkRitId());
    }

    /** The network of a Mobrain platform name (the keys of the custom data); null for one without. */
    private static Network getNetwork(String platformName) {
        // String.valueOf turns a null name into "null", so the switch cannot throw. That text
        // matches no case and gives null.
        switch (String.valueOf(platformName)) {
            case "pangle":
                return Network.TOUTIAO;
            case "gdt":
                return Network.GDT;
            case "ks":
                return Network.KUAISHOU;
            case "baidu":
                return Network.BAIDU;
            case "sigmob":
                return Network.SIGMOB;
            case "mintegral":
                return Network.MINTEGRAL;
            case "unity":
                return Network.UNITY;
            default:
                return null;
        }
    }

    private static int getInt(Map<String, String> serverExtras, String key) {
        // A null map, a missing key or a non-number all give 0.
        try {
            return Integer.parseInt(serverExtras.get(key));
        } catch (Exception e) {
            return 0;
        }
    }
}
