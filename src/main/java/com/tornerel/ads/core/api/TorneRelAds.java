package com.tornerel.ads.core.api;

import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.framework.IFramework;

/**
 * The ad SDK's entry: one {@link SdkCore} for the whole process.
 */
public final class TorneRelAds {
    private static IFramework framework;

    private TorneRelAds() {
    }

    /**
     * Synchronized so concurrent first calls build just one SdkCore. Every later call returns that
     * same instance.
     */
    public static synchronized IFramework getDefault() {
        if (framework == null) {
            framework = new SdkCore();
        }
        return framework;
    }
}
