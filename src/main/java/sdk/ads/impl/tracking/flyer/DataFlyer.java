package sdk.ads.impl.tracking.flyer;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.dataflyer.sdkapi.Product;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.ads.core.internal.module.adunit.http.HttpClient;

/**
 * Sends the SDK's events: each gets DataFlyer's own ids, goes past the listener and is POSTed as
 * JSON to the event URL. Events tracked before there is an event URL wait for one.
 */
public class DataFlyer {
    private static final String TAG = "DataFlyer";

    private final Product product;
    /**
     * Events tracked while eventUrl is empty, oldest first. Its monitor also guards writes to
     * eventUrl.
     */
    private final List<JSONObject> pending = new ArrayList<>();
    private String appId;
    private boolean logEnable;
    private int versionCode;
    private String uuid;
    private String advertisingId;
    private String androidId;
    private DataFlyerEventListener eventListener;
    private String eventUrl;
    private JSONObject eventConfig;
    private JSONArray eventFilter;
    private final OaidProvider oaidProvider = new OaidProvider();

    /** The device's OAID, where a device has an OAID service; this one has none. */
    public static class OaidProvider {
        public String getOaid(Context context) {
            return null;
        }
    }

    public DataFlyer(Product product) {
        this.product = product;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setEventListener(DataFlyerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public OaidProvider getOaidProvider() {
        return oaidProvider;
    }

    public void setEventConfig(JSONObject eventConfig) {
        this.eventConfig = eventConfig;
    }

    public void setEventFilter(JSONArray eventFilter) {
        this.eventFilter = eventFilter;
    }

    public void start(Context context) {
        LogUtil.d(TAG, "start: " + product + ", " + context.getPackageName());
    }

    /** Sends the events that waited for a URL. */
    public void setEventUrl(String eventUrl) {
        // The queue is taken under the lock and sent outside it, so an event tracked meanwhile
        // either joins the queue before the swap or is sent directly.
        List<JSONObject> waiting;
        synchronized (pending) {
            this.eventUrl = eventUrl;
            // An empty URL is still stored, so events tracked afterwards wait again.
            if (TextUtils.isEmpty(eventUrl)) {
                return;
            }
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (JSONObject event : waiting) {
            send(event);
        }
    }

    public void track(JSONObject event) {
        // optInt gives 0 when neid is missing, so a 0 in the filter also drops events that carry
        // no neid.
        if (isFiltered(event.optInt("neid"))) {
            return;
        }
        try {
            // org.json removes a key put with a null value, so ids not yet set are absent rather
            // than null.
            event.put("product", product.name());
            event.put("appid", appId);
            event.put("vc", versionCode);
            event.put("uuid", uuid);
            event.put("gaid", advertisingId);
            event.put("aid", androidId);
            // Time of tracking, not of sending: an event that waited keeps its original ts.
            event.put("ts", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called before queueing or sending, so what the listener adds is sent.
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
        synchronized (pending) {
            if (TextUtils.isEmpty(eventUrl)) {
                pending.add(event);
                return;
            }
        }
        send(event);
    }

    private boolean isFiltered(int eventId) {
        for (int i = 0; eventFilter != null && i < eventFilter.length(); i++) {
            if (eventFilter.optInt(i) == eventId) {
                return true;
            }
        }
        return false;
    }

    private void send(final JSONObject event) {
        if (logEnable) {
            LogUtil.d(TAG, "send: " + event);
        }
        // Connect and read timeouts of 15 seconds each; a failure is only logged and the event is
        // not sent again.
        HttpClient.post(eventUrl, Collections.singletonMap("Content-Type", "application/json"),
                event.toString().getBytes(StandardCharsets.UTF_8), 15, new HttpClient.ResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onFail(int code) {
                        LogUtil.e(TAG, "send failed: " + code);
                    }
                });
    }
}
