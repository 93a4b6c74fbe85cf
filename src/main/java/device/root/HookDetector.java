package device.root;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.lib.core.StringCipher;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HookDetector {
    public static String logTag = "c.l.a.b.a.n.a.a";

    //读取当前进程对应的文件,检查其中的条目
    public static boolean hasHookInProcessFile() {
        boolean detected = false;
        try {
            Set names = new HashSet();
            String path = StringCipher.decode("") + android.os.Process.myPid() + StringCipher.decode("");
            BufferedReader reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(StringCipher.decode("")) || line.endsWith(StringCipher.decode(""))) {
                    int n = line.lastIndexOf(" ") + 1;
                    names.add(line.substring(n));
                }
            }
            for (Object name : names) {
                if (name.toString().contains(StringCipher.decode(""))) {
                    LogUtil.d(logTag, StringCipher.decode("") + name);
                    detected = true;
                }
                if (name.toString().contains(StringCipher.decode(""))) {
                    LogUtil.d(logTag, StringCipher.decode("") + name);
                    detected = true;
                }
            }
            reader.close();
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        }
        return detected;
    }

    //判断是否被hook
    public static boolean isHooked(Context context) {
        boolean hooked = (hasHookingAppInstalled(context)
                || hasHookInStackTrace(context)
                || hasHookInProcessFile());
        return hooked;
    }

    //查找可疑apk
    public static boolean hasHookingAppInstalled(Context context) {
        boolean found = false;
        try {
            PackageManager pm = context.getPackageManager();
            List apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            if (apps == null) {
                return false;
            }
            Iterator iter = apps.iterator();
            while (iter.hasNext()) {
                ApplicationInfo info = (ApplicationInfo) iter.next();
                if (info.packageName.equals(StringCipher.decode(""))) {
                    LogUtil.d(logTag, StringCipher.decode(""));
                    found = true;
                }
                if (info.packageName.equals(StringCipher.decode(""))) {
                    LogUtil.d(logTag, StringCipher.decode(""));
                    found = true;
                }
            }
        } catch (Exception e) {
            LogUtil.e(logTag, StringCipher.decode(""));
        }
        return found;
    }

    //遍历栈信息。检查栈元素中是否有可疑的类或方法
    public static boolean hasHookInStackTrace(Context context) {
        boolean hooked = false;
        try {
            throw new Exception(StringCipher.decode(""));
        } catch (Exception e) {
            int num = 0;
            for (StackTraceElement element : e.getStackTrace()) {
                if (element.getClassName().equals(StringCipher.decode(""))) {
                    if (++num == 2) {
                        LogUtil.d(logTag, StringCipher.decode(""));
                        hooked = true;
                    }
                }
                if (element.getClassName().equals(StringCipher.decode(""))
                        && element.getMethodName().equals(StringCipher.decode(""))) {
                    LogUtil.d(logTag, StringCipher.decode(""));
                    hooked = true;
                }
                if (element.getClassName().equals(StringCipher.decode(""))
                        && element.getMethodName().equals(StringCipher.decode(""))) {
                    LogUtil.d(logTag, StringCipher.decode(""));
                    hooked = true;
                }
                if (element.getClassName().equals(StringCipher.decode(""))
                        && element.getMethodName().equals(StringCipher.decode(""))) {
                    LogUtil.d(logTag, StringCipher.decode(""));
                    hooked = true;
                }
            }
        }
        return hooked;
    }
}
