package core.config;

import android.content.Context;

/**
 * Holds the rules in force. The SDK has no remote config source, so its defaults are the config.
 */
public class ConfigManager {
    public static ConfigManager INSTANCE = new ConfigManager();

    /**
     * Replaced as a whole, never changed in place. Code that holds the old object keeps the old
     * rules.
     */
    public RealNameConfig config = new RealNameConfig();

    public RealNameConfig getConfig() {
        return config;
    }

    public void loadConfig(Context context) {
        // The context is not used. Loading resets to the defaults, the same as clearConfig.
        config = new RealNameConfig();
    }

    public void clearConfig() {
        config = new RealNameConfig();
    }
}
