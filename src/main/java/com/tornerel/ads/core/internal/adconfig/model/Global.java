package com.tornerel.ads.core.internal.adconfig.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app-wide settings the ad config server gives: where events and requests go, and how often
 * the Global itself is refreshed.
 */
public class Global {
    private final JSONObject json;

    public Global(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    /** The server's base URL, ending in "/". */
    public String getBaseUrl() {
        String baseUrl = json.optString("baseUrl");
        // A missing or empty baseUrl gives "/"; "api" gives "api/" and "api/" stays as is.
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public String getEventUrl() {
        return json.optString("eventUrl");
    }

    public JSONObject getEventConfig() {
        return json.optJSONObject("eventConfig");
    }

    /** The event ids not to send. */
    public JSONArray getEventFilter() {
        // Null when the key is absent.
        return json.optJSONArray("eventFilter");
    }

    public boolean isCheckPersonalRecommend() {
        return json.optBoolean("checkPersonalRecommend");
    }

    public boolean isReportAccessibilityService() {
        return json.optBoolean("reportAccessibilityService");
    }

    /** Milliseconds until the Global is asked for again. */
    public long getRequestInterval() {
        // One hour (3600000 ms) when the key is absent.
        return json.optLong("requestInterval", 3600000L);
    }
}
