package app.device.util;

import android.app.ActivityManager;
import android.content.Context;

import app.lib.core.StringCipher;

import java.util.List;

public class AppBackgroundChecker {

    public static boolean isAppInBackground(Context context) {

        boolean inForeground = false;
        try {
            if (context != null) {
                ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext()
                        .getSystemService(StringCipher.decode(""));
                if (mActivityManager != null) {
                    List<ActivityManager.RunningAppProcessInfo> tasks = mActivityManager
                            .getRunningAppProcesses();
                    if (tasks != null && tasks.size() > 0) {
                        for (ActivityManager.RunningAppProcessInfo task : tasks) {
                            if (task != null && task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                if (task.processName.equals(context.getPackageName())) {
                                    inForeground = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return !inForeground;
    }

}
