package sdk.ads.impl.core.ad.report;

import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Runs the SDK's periodic tasks; none are registered, so a run only logs.
 */
public class PeriodicTaskRunner {
    private static final PeriodicTaskRunner INSTANCE = new PeriodicTaskRunner();

    public static PeriodicTaskRunner getInstance() {
        return INSTANCE;
    }

    public void runTasks() {
        // Has no effect beyond a debug log, however often it runs.
        LogUtil.d("PeriodicTaskRunner", "runTasks");
    }
}
