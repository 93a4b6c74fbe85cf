package com.fenvitro.unified.sdk.h;

import android.app.Activity;
import android.app.AlertDialog;

import com.satori.sdk.io.event.oaid.Util;

import chat.api.ChatCallback;
import chat.api.SdkApiClient;
import privacy.core.PrivacyConfig;
import privacy.core.util.SharedPrefHelper;

/** Opens a customer-service session for the player with the chat tenant of the cached policy config. */
public final class UdeskHelper {
    private UdeskHelper() {
    }

    public static void enterUdesk(final Activity activity) {
        final PrivacyConfig config = PrivacyConfig.parse(SharedPrefHelper.getConfig(activity));
        final String sdkToken = Util.getOAID();
        final SdkApiClient client = SdkApiClient.getInstance();
        client.customerInit(activity, config.udeskDomain, config.udeskAppKey, sdkToken, config.udeskAppId,
                null, null, null, config.udeskAppId, null, new ChatCallback() {
                    @Override
                    public void onSuccess(String respText) {
                        client.agentInfo(config.udeskDomain, config.udeskAppKey, sdkToken, null, null, false,
                                config.udeskAppId, null, null, null, new ChatCallback() {
                                    @Override
                                    public void onSuccess(String agentText) {
                                        show(activity, agentText);
                                    }

                                    @Override
                                    public void onFail(String errorMsg) {
                                        show(activity, errorMsg);
                                    }
                                });
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        show(activity, errorMsg);
                    }
                });
    }

    private static void show(Activity activity, String text) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
