package app.device.util;

import android.app.ActivityManager;
import android.content.Context;

import app.lib.core.StringCipher;

public class ProcessNameUtils {

    public static String getCurrentProcessName(Context context) {

        String currentProcessName = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getApplicationContext()
                    .getSystemService(StringCipher.decode(""));

            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    currentProcessName = appProcess.processName;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return currentProcessName;
    }
}
