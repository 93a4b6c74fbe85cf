package reward;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.device.util.CryptoUtil;
import app.device.util.GzipUtils;
import app.device.util.RemoteConfig;

import ads.config.AdUnitManager;
import sdk.ads.core.internal.module.adunit.http.HttpClient;
import ads.lib.core.base.internal.model.config.LineItem;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.rewardverify.FileProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RewardVerifyHelper {
    private static final String TAG = "RewardVerifyHelper";

    public interface TokenCallback {
        void onToken(String requestId, String token);
    }

    public static void requestVerify(Context context, LineItem lineItem, SecondaryLineItem secondaryLineItem,
                                     String requestId, AdContentInfo.InteractionType interactionType,
                                     @NonNull TokenCallback callback) {
        try {
            JSONObject body = new JSONObject();
            if (lineItem != null) {
                body.put("nw", lineItem.getNetwork().getNetworkId());
                body.put("li", lineItem.getId());
                body.put("nwad", lineItem.getNetworkAdUnitId());
            }
            if (secondaryLineItem != null) {
                body.put("mobrain_ecpm", secondaryLineItem.geteCPM());
                Network network = secondaryLineItem.getNetwork();
                if (network != null) {
                    body.put("mobrain_nw", network.getNetworkId());
                }
                body.put("mobrain_nwad", secondaryLineItem.getAdUnitId());
            }
            // interaction type
            body.put("it", interactionType != null ? interactionType.getId() : AdContentInfo.InteractionType.UNKNOWN.getId());
            body.put("ref", FileProvider.getRef());
            AdUnitManager.addCommonParams(context, body);
            logMessage("body: " + body);

            Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Encoding", "gzip");
            headers.put("x-ssp-ce", "aesgzip");

            byte[] bytes = CryptoUtil.encrypt(GzipUtils.compressString(body.toString(), "UTF-8"),
                    RemoteConfig.getEncryptKey(context),
                    RemoteConfig.getEncryptIv(context));

            ((SdkCore) TorneRelAds.getDefault()).getGlobal(new GlobalRequestListener(headers, bytes, callback, requestId));
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onToken(requestId, "");
        }
    }

    public static final class GlobalRequestListener implements SdkCore.GetGlobalListener {
        public final Map<String, String> headers;
        public final byte[] body;
        public final TokenCallback callback;
        public final String requestId;

        public GlobalRequestListener(Map<String, String> headers, byte[] body, TokenCallback callback, String requestId) {
            this.headers = headers;
            this.body = body;
            this.callback = callback;
            this.requestId = requestId;
        }

        @Override
        public void onGlobal(Global global) {
            String url = global.getBaseUrl().concat("v3/ska/source");
            log("url: " + url);
            HttpClient.post(url, headers, body, 15, new TokenResponseHandler(this));
        }

        public static final class TokenResponseHandler implements HttpClient.ResponseListener {
            public final GlobalRequestListener globalListener;

            public TokenResponseHandler(GlobalRequestListener globalListener) {
                this.globalListener = globalListener;
            }

            @Override
            public void onSuccess(String response) {
                try {
                    log("onSuccess: " + response);
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            String data = jsonObject.optString("data");
                            String decodedData = CryptoUtil.decrypt(data, TorneRelAds.getDefault().getAppId());
                            if (!TextUtils.isEmpty(decodedData)) {
                                JSONObject obj = new JSONObject(decodedData);
                                String token = obj.optString("token");
                                globalListener.callback.onToken(globalListener.requestId, token);
                                return;
                            } else {
                                LogUtil.d(TAG, "onSuccess decodedData is empty");
                            }
                        } else {
                            LogUtil.d(TAG, "onSuccess code is: " + code);
                        }
                    } else {
                        LogUtil.d(TAG, "onSuccess but result is empty");
                    }
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                finishWithEmptyToken();
            }

            @Override
            public void onFail(int code) {
                LogUtil.e(TAG, "onFail: " + code);
                finishWithEmptyToken();
            }

            public final void finishWithEmptyToken() {
                this.globalListener.callback.onToken(globalListener.requestId, "");
            }
        }
    }

    public static void log(String msg) {
        logMessage(msg);
    }

    public static void logMessage(String msg) {
    }
}
