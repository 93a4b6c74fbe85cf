package com.tornerel.ads.core.api.ad.lifecycle;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * Activity lifecycle callbacks with empty bodies; override the ones needed.
 */
public class SimpleLifecycleListener {
    /**
     * Every callback does nothing. A subclass overrides only what it needs. onBackPressed is
     * included though it is not an Activity lifecycle callback.
     */
    public void onCreate(@NonNull Activity activity) {
    }

    public void onStart(@NonNull Activity activity) {
    }

    public void onResume(@NonNull Activity activity) {
    }

    public void onPause(@NonNull Activity activity) {
    }

    public void onStop(@NonNull Activity activity) {
    }

    public void onDestroy(@NonNull Activity activity) {
    }

    public void onBackPressed(@NonNull Activity activity) {
    }
}
