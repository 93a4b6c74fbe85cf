package sdk.ads.impl.core.ad.report;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;

/**
 * Asked by the Global to report accessibility services; it logs that it was asked.
 */
public class AccessibilityReporter {
    public static void report(Context context) {
        // Reads only the package name for the log; context must not be null.
        LogUtil.d("AccessibilityReporter", "report: " + context.getPackageName());
    }
}
