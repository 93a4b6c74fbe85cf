/*
 * Keeps one eagerly created shared instance that exposes a public, mutable data string.
 */
package privacy.core;

public class ConfigHolder {

    public static ConfigHolder instance = new ConfigHolder();
    public String data;

    public static ConfigHolder getInstance() {
        return instance;
    }

    public String getData() {
        return data;
    }

}
