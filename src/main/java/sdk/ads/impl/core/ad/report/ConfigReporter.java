package sdk.ads.impl.core.ad.report;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Reports the app's SDK config at start; the launch and init events carry it today, so it only logs.
 */
public class ConfigReporter {
    public static void report(Context context) {
        // Reads only the package name for the log; context must not be null.
        LogUtil.d("ConfigReporter", "report: " + context.getPackageName());
    }
}
