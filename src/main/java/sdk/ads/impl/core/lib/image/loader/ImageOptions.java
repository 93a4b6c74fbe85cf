package sdk.ads.impl.core.lib.image.loader;

import android.graphics.Bitmap;

import com.tornerel.ads.core.libs.image.core.option.ImageScaleType;

/**
 * How ad images are cached and decoded.
 */
public class ImageOptions {
    public boolean memoryCache;
    public boolean diskCache;
    public Bitmap.Config bitmapConfig;
    public ImageScaleType scaleType;

    public static class Builder {
        /**
         * Fields never set stay false or null.
         */
        private final ImageOptions options = new ImageOptions();

        public Builder memoryCache(boolean memoryCache) {
            options.memoryCache = memoryCache;
            return this;
        }

        public Builder diskCache(boolean diskCache) {
            options.diskCache = diskCache;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            options.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder scaleType(ImageScaleType scaleType) {
            options.scaleType = scaleType;
            return this;
        }

        public ImageOptions build() {
            // Returns the same object, not a copy: later builder calls change options that were
            // already built and shared.
            return options;
        }
    }
}
