package com.tornerel.ads.core.api.ad;

import org.json.JSONObject;

/**
 * The auto-load settings of an ad unit; times in milliseconds.
 */
public class AutoLoadConfig {
    /**
     * Each getter reads the JSON afresh and falls back to its default when the key is missing or
     * not a number.
     */
    private final JSONObject json;

    public AutoLoadConfig(JSONObject json) {
        this.json = json;
    }

    public int getCacheCount() {
        return json.optInt("cache_count", 1);
    }

    public int getParallelCount() {
        return json.optInt("parallel_count", 1);
    }

    public int getBackgroundValidTime() {
        return json.optInt("background_valid_time", 60000);
    }

    public int getCallLoadWaitTime() {
        return json.optInt("call_load_wait_time", 10000);
    }

    /**
     * With the defaults, error waits run from 5 s to 60 s and freeze waits from 30 s to 5 min.
     */
    public int getMinErrorWaitTime() {
        return json.optInt("min_error_wait_time", 5000);
    }

    public int getMaxErrorWaitTime() {
        return json.optInt("max_error_wait_time", 60000);
    }

    public int getMinFreezeWaitTime() {
        return json.optInt("min_freeze_wait_time", 30000);
    }

    public int getMaxFreezeWaitTime() {
        return json.optInt("max_freeze_wait_time", 300000);
    }

    public float getDelayFactor() {
        // Read as a double and narrowed to float. The default is 2.0.
        return (float) json.optDouble("delay_factor", 2.0);
    }

    @Override
    public String toString() {
        return "AutoLoadConfig" + json;
    }
}
