package ads.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ads.lib.core.base.internal.model.config.AdUnit;
import ads.lib.core.base.internal.model.config.LineItem;
import app.device.util.AppInfoUtils;

import com.tornerel.ads.R;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.CustomRewardedVideo;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.utils.SpUtil;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import sdk.ads.core.internal.module.adunit.http.HttpClient;

/**
 * Asks the ad config server (setting tornerel_ads_config_url) for the Global and for ad units off
 * the main thread, and answers on the main thread.
 */
public class AdUnitManager {
    private static final String TAG = "AdUnitManager";
    private static final String KEY_GLOBAL = "global";
    /** configFrom: the answer came from the server. */
    public static final String CONFIG_FROM_SERVER = "0";

    private static final AdUnitManager INSTANCE = new AdUnitManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keys are ad unit ids. ConcurrentHashMap refuses null keys, so adUnitId must not be null.
     */
    private final Map<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    private final Map<String, AdUnit> adUnits = new ConcurrentHashMap<>();

    public interface GlobalRequestListener {
        void onResult(Global global, int res, String msg, String cf);
    }

    public interface AdUnitListener {
        /** adUnit is null when the server gave none. */
        void onFinish(AdUnit adUnit, int code, String msg, String configFrom);
    }

    public static AdUnitManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only logs the URL; each request reads the setting again.
        LogUtil.d(TAG, "init, config url: " + context.getString(R.string.tornerel_ads_config_url));
    }

    /**
     * Null when nothing is cached or the stored JSON no longer parses.
     */
    public Global getCachedGlobal(Context context) {
        String json = SpUtil.getDefault().getString(KEY_GLOBAL);
        try {
            return TextUtils.isEmpty(json) ? null : new Global(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public void requestGlobal(Context context, final GlobalRequestListener listener) {
        request(context, new JSONObject(), new ConfigListener() {
            @Override
            public void onFinish(JSONObject data, int code, String msg) {
                Global global = null;
                if (data != null) {
                    global = new Global(data);
                    // Cached only when the server sent data, so a failed request keeps the last
                    // cached Global.
                    SpUtil.getDefault().putString(KEY_GLOBAL, data.toString());
                }
                // Called on every answer, with a null Global on failure.
                listener.onResult(global, code, msg, CONFIG_FROM_SERVER);
            }
        });
    }

    public void requestAdUnit(Context context, final String adUnitId, final AdUnitListener listener) {
        // Stamped when the request goes out, not when it is answered, so a failed request counts
        // too.
        lastRequestTimes.put(adUnitId, System.currentTimeMillis());
        JSONObject body = new JSONObject();
        try {
            body.put("ad_unit_id", adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, body, new ConfigListener() {
            @Override
            public void onFinish(JSONObject data, int code, String msg) {
                AdUnit adUnit = data != null ? new AdUnit(data) : null;
                // A failed request leaves the last config in place, and getRefreshInterval keeps
                // using it.
                if (adUnit != null) {
                    adUnits.put(adUnitId, adUnit);
                }
                listener.onFinish(adUnit, code, msg, CONFIG_FROM_SERVER);
            }
        });
    }

    public long getLastRequestTime(Context context, String adUnitId) {
        Long time = lastRequestTimes.get(adUnitId);
        // 0 when the unit was never requested.
        return time != null ? time : 0;
    }

    /** The last config's refresh interval, in milliseconds. */
    public long getRefreshInterval(Context context, String adUnitId) {
        AdUnit adUnit = adUnits.get(adUnitId);
        return adUnit != null ? adUnit.getRefreshInterval() : AdUnit.DEFAULT_REFRESH_INTERVAL;
    }

    /** What an ad network passes back with its reward: the common params and the line item. */
    public String getCustomData(Context context, ILineItem lineItem, CustomRewardedVideo adapter) {
        JSONObject data = new JSONObject();
        try {
            addCommonParams(context, data);
            // The line item must be a LineItem. If a put fails, the string holds whatever was put
            // before it.
            data.put("li", ((LineItem) lineItem).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /** The params every request to the SDK's servers carries. */
    public static void addCommonParams(Context context, JSONObject body) throws Exception {
        // JSONObject.put replaces, so any value the caller already put under these keys is
        // overwritten.
        body.put("app_id", TorneRelAds.getDefault().getAppId());
        body.put("pkg", context.getPackageName());
        body.put("app_version", AppInfoUtils.getVersionName(context));
        body.put("sdk_version", TorneRelAds.getDefault().getVersionCode());
    }

    private interface ConfigListener {
        /** data is null when the server gave none. */
        void onFinish(JSONObject data, int code, String msg);
    }

    private void request(Context context, JSONObject body, final ConfigListener listener) {
        try {
            // If a param fails, the request still goes out with the params put so far.
            addCommonParams(context, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.post(context.getString(R.string.tornerel_ads_config_url),
                Collections.singletonMap("Content-Type", "application/json"),
                body.toString().getBytes(StandardCharsets.UTF_8), 15, new HttpClient.ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Missing fields read as null data, code 0 and an empty msg, by the
                            // JSONObject opt defaults.
                            finish(listener, json.optJSONObject("data"), json.optInt("code"), json.optString("msg"));
                        } catch (Exception e) {
                            // A body that is not JSON becomes code -1 with no data.
                            finish(listener, null, -1, "Bad answer: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        finish(listener, null, code, "Request failed");
                    }
                });
    }

    private void finish(final ConfigListener listener, final JSONObject data, final int code, final String msg) {
        // Every answer, success or not, reaches the listener exactly once, on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(data, code, msg);
            }
        });
    }
}
