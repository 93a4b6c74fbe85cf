package com.tornerel.ads.core.api.model;

import com.tornerel.ads.core.api.ad.AutoLoadConfig;

import org.json.JSONObject;

/**
 * How an ad unit loads its line items.
 */
public class LoadMode {
    public enum Mode {
        /** In priority order, one after another. */
        WATERFALL,
        /** In eCPM order, one after another. */
        WORTH_FIRST,
        /** Keeps ads cached in the background. */
        AUTO_LOAD
    }

    private final Mode mode;
    private final boolean useWaterfallCacheAdFirst;
    private final AutoLoadConfig autoLoadConfig;

    public LoadMode(JSONObject json) {
        // A missing key means WATERFALL. Any other string must match a constant exactly, or
        // valueOf throws IllegalArgumentException.
        mode = Mode.valueOf(json.optString("mode", Mode.WATERFALL.name()));
        // A missing or non-boolean cache_first reads as false.
        useWaterfallCacheAdFirst = json.optBoolean("cache_first");
        // A missing or non-object auto_load gives an empty object, so every AutoLoadConfig getter
        // returns its default.
        autoLoadConfig = new AutoLoadConfig(json.optJSONObject("auto_load") != null
                ? json.optJSONObject("auto_load") : new JSONObject());
    }

    public Mode getMode() {
        return mode;
    }

    /** In waterfall mode, whether an ad already cached is used before loading. */
    public boolean isUseWaterfallCacheAdFirst() {
        return useWaterfallCacheAdFirst;
    }

    public AutoLoadConfig getAutoLoadConfig() {
        return autoLoadConfig;
    }
}
