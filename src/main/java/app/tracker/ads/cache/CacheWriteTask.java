package app.tracker.ads.cache;

/**
 * Writes the manager's keys, then tells the callback.
 */
public final class CacheWriteTask implements Runnable {
    private final CacheManager manager;
    private final CacheManager.Callback callback;

    public CacheWriteTask(CacheManager manager, CacheManager.Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.save();
        callback.onSaved();
    }
}
