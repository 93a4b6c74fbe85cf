package sdk.ads.impl.core.lib.image.loader;

import android.content.Context;

/**
 * The image loader's context, cache size in bytes and default options.
 */
public class ImageLoaderConfig {
    public Context context;
    public int cacheSize;
    public ImageOptions defaultOptions;

    public static class Builder {
        private final ImageLoaderConfig config = new ImageLoaderConfig();

        public Builder(Context context) {
            // Keeps the application context, so a config never holds an activity.
            config.context = context.getApplicationContext();
        }

        public Builder cacheSize(int cacheSize) {
            config.cacheSize = cacheSize;
            return this;
        }

        public Builder defaultOptions(ImageOptions defaultOptions) {
            config.defaultOptions = defaultOptions;
            return this;
        }

        public ImageLoaderConfig build() {
            // Returns the same object each time, so builder calls after build change configs
            // already handed out. cacheSize left unset is 0.
            return config;
        }
    }
}
