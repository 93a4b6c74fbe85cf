package com.tornerel.ads.core.internal.debug;

import ads.lib.core.base.internal.model.config.AdUnit;

import com.tornerel.ads.core.api.model.AdType;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps what the debug page shows.
 */
public class DebugHelper {
    private static final DebugHelper INSTANCE = new DebugHelper();

    private String appId;
    /**
     * Sorted by AdType so the page lists types in a stable order; a later unit of the same type
     * replaces the earlier one.
     */
    private final Map<AdType, String> adUnits = new TreeMap<>();

    public static DebugHelper getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** fromServer: the unit's config came from the server, else only its id is known. */
    public synchronized void setAdUnit(AdType adType, AdUnit adUnit, boolean fromServer) {
        // adUnit must not be null. Gives "id (name, 3 line items)" from the server, else "id (no
        // config)".
        adUnits.put(adType, adUnit.getId() + (fromServer ? " (" + adUnit.getName() + ", "
                + adUnit.getLineItems().size() + " line items)" : " (no config)"));
    }

    public synchronized String getInfo() {
        StringBuilder info = new StringBuilder("AppId: " + appId);
        for (Map.Entry<AdType, String> adUnit : adUnits.entrySet()) {
            info.append('\n').append(adUnit.getKey()).append(": ").append(adUnit.getValue());
        }
        return info.toString();
    }
}
