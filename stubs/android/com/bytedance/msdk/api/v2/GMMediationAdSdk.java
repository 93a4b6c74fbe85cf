// Stand-in for Mobrain's (GroMore's) SDK entry. Not the real SDK: started with an app id, it loads
// its settings config on the main thread, then tells the registered config callbacks; an ad loads
// once it is started and its code id is set.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    private static String appId;
    private static boolean configLoaded;

    private GMMediationAdSdk() {
    }

    public static synchronized void initialize(Context context, String appId) {
        if (configLoaded || TextUtils.isEmpty(appId)) {
            return;
        }
        GMMediationAdSdk.appId = appId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!configLoaded) {
                    configLoaded = true;
                    for (GMSettingConfigCallback callback : CALLBACKS) {
                        callback.configLoad();
                    }
                }
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        CALLBACKS.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        CALLBACKS.remove(callback);
    }

    public static String getSdkVersion() {
        // A fixed text, unlike the real SDK, whose call gives the version of the SDK in use.
        return "stand-in";
    }

    /** Why an ad for the code id can't be served, or null. */
    public static synchronized AdError checkRequest(String codeId) {
        if (appId == null) {
            return new AdError(40001, "SDK not started");
        }
        if (TextUtils.isEmpty(codeId)) {
            return new AdError(40002, "No code id");
        }
        return null;
    }
}
