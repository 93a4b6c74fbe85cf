package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread: the toast is posted to the main thread.
 */
public class ToastUtils {
    public static void show(Context context, int resId) {
        // The string is resolved on the caller's thread. Only the toast itself is posted.
        show(context, context.getString(resId));
    }

    public static void show(final Context context, final String msg) {
        // Posting to the main looper lets a background thread, which has no looper, show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
