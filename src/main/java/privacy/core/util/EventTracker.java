package privacy.core.util;

import android.content.Context;
import android.util.Log;

/**
 * The consent dialog's show and agree events. Nothing in the app consumes them, so they are logged.
 */
public class EventTracker {

    private static final String TAG = "PrivacyPolicy";

    public static void trackShow(String source, Context context) {
        // Logged at info level under PrivacyPolicy; a null source prints as 'null'.
        Log.i(TAG, "event: privacy dialog shown, source " + source);
    }

    public static void trackAgree(String source, Context context) {
        Log.i(TAG, "event: privacy agreed, source " + source);
    }
}
