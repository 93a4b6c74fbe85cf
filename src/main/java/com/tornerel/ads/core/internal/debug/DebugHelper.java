package com.tornerel.ads.core.internal.debug;

/**
 * Keeps what the debug page shows.
 */
public class DebugHelper {
    private static final DebugHelper INSTANCE = new DebugHelper();

    private String appId;

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getInfo() {
        return "AppId: " + appId;
    }
}
