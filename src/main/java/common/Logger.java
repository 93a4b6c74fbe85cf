package common;

import android.util.Log;

/**
 * The anti-addiction SDK's log.
 */
public class Logger {
    public static void log(String tag, String msg) {
        // A null message is logged as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
