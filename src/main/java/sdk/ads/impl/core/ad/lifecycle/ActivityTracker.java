package sdk.ads.impl.core.ad.lifecycle;

import android.app.Activity;

import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands each activity lifecycle call to the registered listeners (each kept once).
 */
public class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * A copy-on-write set: listeners are called in registration order, one added twice is called
     * once, and one registered during a dispatch is first called on the next.
     */
    private final CopyOnWriteArraySet<SimpleLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void register(SimpleLifecycleListener listener) {
        listeners.add(listener);
    }

    public void onCreate(Activity activity) {
        // Each dispatch runs on the caller's thread; an exception from one listener stops those
        // after it.
        for (SimpleLifecycleListener listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void onBackPressed(Activity activity) {
        for (SimpleLifecycleListener listener : listeners) {
            listener.onBackPressed(activity);
        }
    }
}
