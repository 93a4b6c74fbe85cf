package com.tornerel.ads.core.api.utils;

import android.util.Log;

public final class LogUtil {
    private static final String DEFAULT_TAG = "TorneRelAds";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        // A null or empty tag falls back to the default; a null message logs as "null".
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    private static String tagOf(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }
}
