package com.tornerel.ads.core.api.ad.config;

/**
 * What the app sets on an ad unit for its network adapters.
 */
public class AdConfig {
    /**
     * Defaults are not muted, no express size (null), and no splash texts (null).
     */
    private boolean muted;
    private AdSize expressAdSize;
    private String splashTitle;
    private String splashDesc;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public AdSize getExpressAdSize() {
        return expressAdSize;
    }

    public void setExpressAdSize(AdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }

    public String getSplashTitle() {
        return splashTitle;
    }

    public String getSplashDesc() {
        return splashDesc;
    }

    /** The app's name and line shown under a splash ad. */
    public void setSplashText(String splashTitle, String splashDesc) {
        this.splashTitle = splashTitle;
        this.splashDesc = splashDesc;
    }
}
