package com.tornerel.ads.core.api.ad.nativead.layout;

import android.content.Context;

/**
 * A native ad layout as a game engine describes it.
 */
public class UnityNativeAdLayout {
    /**
     * Always returns a new, empty layout. The context is not read.
     */
    public NativeAdLayout toNativeAdLayout(Context context) {
        return new NativeAdLayout();
    }
}
