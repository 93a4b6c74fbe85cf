package app.tracker.ads.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The keys of the ad results that the probe has uploaded, kept in the app's preferences, so that
 * no result is sent twice. A key is recorded when its upload starts and dropped when it fails.
 */
public final class CacheManager {
    private static final String KEYS = "uploaded";
    private static CacheManager instance;

    /** Told when the keys have been written. */
    public interface Callback {
        void onSaved();
    }

    public final Executor executor = Executors.newSingleThreadExecutor();
    private final SharedPreferences preferences;
    private final Set<String> keys;

    private CacheManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("probe_cache", Context.MODE_PRIVATE);
        keys = Collections.synchronizedSet(new HashSet<>(preferences.getStringSet(KEYS, Collections.<String>emptySet())));
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /** Records key; false if it was recorded already. */
    public boolean add(String key) {
        return keys.add(key);
    }

    public void remove(String key) {
        keys.remove(key);
        save();
    }

    void save() {
        synchronized (keys) {
            preferences.edit().putStringSet(KEYS, new HashSet<>(keys)).commit();
        }
    }
}
