package com.tornerel.ads.core.api.ad.networkconfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Network-specific settings (such as a splash config), one per config class.
 */
public class NetworkConfigs {
    private final Map<Class<?>, Object> configs = new HashMap<>();

    /**
     * Keyed by the exact runtime class. A second config of the same class replaces the first.
     */
    public NetworkConfigs addConfig(Object config) {
        configs.put(config.getClass(), config);
        return this;
    }

    /**
     * Returns null when no config of exactly that class was added. A lookup by a supertype finds
     * nothing.
     */
    public <T> T getNetworkConfig(Class<T> configClass) {
        return configClass.cast(configs.get(configClass));
    }
}
