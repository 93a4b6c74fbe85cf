package com.fenvitro.unified.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fenvitro.unified.zenvario.api.IFunction;
import com.fenvitro.unified.zenvario.api.ZenvaRio;
import com.tornerel.ads.core.api.TorneRelAds;

import privacy.core.PrivacyConfig;
import privacy.core.PrivacyPolicyManager;
import privacy.core.util.SharedPrefHelper;

/** The unified SDK: starts the product's SDKs with the policy config the consent step cached. */
public final class FenviTro {
    private static final String TAG = "FenviTro";

    private FenviTro() {
    }

    /** Each SDK's failing init is caught and logged, so the others still start. */
    public static void init(Activity activity, InitConfig config) {
        Application app = activity.getApplication();
        String appId = PrivacyPolicyManager.getAppId(app);
        PrivacyConfig privacyConfig = PrivacyConfig.parse(SharedPrefHelper.getConfig(app));
        try {
            TorneRelAds.getDefault().init(app, privacyConfig.torneRelAppId);
        } catch (Exception | Error e) {
            Log.e(TAG, "TorneRelAds init failed", e);
        }
        try {
            IFunction zenvaRio = ZenvaRio.getInstance();
            zenvaRio.setChannel(config.getChannel());
            zenvaRio.setDebugMode(config.isDebugMode());
            zenvaRio.init(app, appId);
        } catch (Exception | Error e) {
            Log.e(TAG, "ZenvaRio init failed", e);
        }
        PrivacyPolicyManager.fetchAppConfig(app, appId);
    }

    /** Clears what the SDKs keep for the player. */
    public static void clearCache(Context context) {
        ZenvaRio.getInstance().logout();
        PrivacyPolicyManager.clearPrivacyData(context);
    }
}
