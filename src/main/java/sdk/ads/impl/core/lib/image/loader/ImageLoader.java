package sdk.ads.impl.core.lib.image.loader;

/**
 * The shared image loader; it keeps the config it is given until destroyed.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoaderConfig config;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoaderConfig config) {
        // Replaces any earlier config; after destroy, init may be called again.
        this.config = config;
    }

    public void destroy() {
        config = null;
    }
}
