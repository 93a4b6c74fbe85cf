package sdk.ads.impl.core.ad.task;

import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Owns the SDK's background work; shutdown() shuts it down. Nothing is queued on it today.
 */
public class BackgroundTaskManager {
    private static final BackgroundTaskManager INSTANCE = new BackgroundTaskManager();

    public static BackgroundTaskManager getInstance() {
        return INSTANCE;
    }

    public void shutdown() {
        // Holds nothing to release, so repeated calls only log again.
        LogUtil.d("BackgroundTaskManager", "shutdown");
    }
}
