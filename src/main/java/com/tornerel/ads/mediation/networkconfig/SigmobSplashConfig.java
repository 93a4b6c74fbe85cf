package com.tornerel.ads.mediation.networkconfig;

/**
 * Sigmob splash settings an app may set in its NetworkConfigs.
 */
public class SigmobSplashConfig {
    /**
     * Final, so the setting cannot change once the config is built.
     */
    private final boolean disableAutoHideAd;

    /** disableAutoHideAd: the ad stays on screen when it closes. */
    public SigmobSplashConfig(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }

    public boolean getDisableAutoHideAd() {
        return disableAutoHideAd;
    }
}
