package core.request;

import android.content.Context;
import android.text.TextUtils;

import com.fenvitro.unified.zenvario.R;
import com.fenvitro.unified.zenvario.api.ZenvaRio;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The anti-addiction server's addresses, under the base URL set by setTestServerUrl or else the
 * zenvario_server_url setting, and the parts every request shares.
 */
public class RequestHelper {
    /** Key and IV of the "aesgzip" replies (AES-128). */
    public static final String AES_KEY = "ZekaaQopWqqEwn23";
    /**
     * Key and IV are used as text, so each must stay 16 characters to give a 16-byte AES key and
     * IV.
     */
    public static final String AES_IV = "ZenvaRioAesIv016";

    /**
     * Null or empty means the zenvario_server_url string resource is used.
     */
    public static String testServerUrl;

    public static void setTestServerUrl(String serverBaseUrl) {
        testServerUrl = serverBaseUrl;
    }

    /**
     * Paths are appended with no separator, so the base must end in '/': a base ending in 'api/'
     * gives 'api/realname'.
     */
    public static String getRealNameUrl() {
        return getBaseUrl() + "realname";
    }

    public static String getQueryRealNameUrl() {
        return getBaseUrl() + "realname/query";
    }

    public static String getUserEventUrl() {
        return getBaseUrl() + "userevent";
    }

    public static String getHeartBeatUrl() {
        return getBaseUrl() + "heartbeat";
    }

    /**
     * Read on every call, so a later setTestServerUrl applies to the next request.
     */
    public static String getBaseUrl() {
        if (!TextUtils.isEmpty(testServerUrl)) {
            return testServerUrl;
        }
        return ZenvaRio.getInstance().getContext().getString(R.string.zenvario_server_url);
    }

    public static void appendCommonParams(Context context, JSONObject body) {
        ZenvaRio zenvaRio = (ZenvaRio) ZenvaRio.getInstance();
        // A JSONException stops at the failing put; fields put before it stay in body.
        try {
            body.put("appId", zenvaRio.getAppId());
            body.put("channel", zenvaRio.getChannel());
            body.put("sdkVersion", ZenvaRio.getSdkVersion());
            body.put("packageName", context.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static byte[] buildRequestBody(String body) {
        // Null gives a zero-length body rather than null.
        return body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    }
}
