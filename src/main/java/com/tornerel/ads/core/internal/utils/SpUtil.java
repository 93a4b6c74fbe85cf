package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad SDK's preferences, one file for the whole SDK. */
public final class SpUtil {
    private static final String FILE_NAME = "tornerel_ads";
    private static final SpUtil INSTANCE = new SpUtil();

    /**
     * Null until init; until then every get returns its default and every put is dropped.
     */
    private SharedPreferences sp;

    private SpUtil() {
    }

    public static SpUtil getDefault() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (sp == null) {
            // The application context keeps the singleton from holding an Activity; later init
            // calls change nothing.
            sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return sp == null ? def : sp.getString(key, def);
    }

    public void putString(String key, String value) {
        if (sp != null) {
            // apply writes to disk in the background, and a read right after already sees the new
            // value.
            sp.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean def) {
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public long getLong(String key) {
        return sp == null ? 0 : sp.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }
}
