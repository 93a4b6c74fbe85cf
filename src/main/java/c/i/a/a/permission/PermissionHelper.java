/*
 * Tracks refusals of three runtime permissions and re-prompts for them. start stores the context
 * and callback, then calls showDefaultPermissionDialog when SharedPrefHelper records exactly one
 * refusal and at least 48 hours have passed since the last prompt. That method collects the
 * permissions still not granted, with their descriptions, and either reports success at once or
 * opens PermissionDialogActivity with them. onResult counts a refusal and stamps the time when any
 * of the three is denied, then forwards the result to the stored callback.
 */
package c.i.a.a.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import privacy.core.util.SharedPrefHelper;

import com.nefarian.privacy.policy.R;
import com.nefarian.privacy.policy.permissioncheck.PermissionDialogActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 申请权限与显示默认权限弹框
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    // 应用启动需要申请的权限
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // 申请权限的结果回调
    public static PermissionResultCallback resultCallback;
    /**
     * Set by start or setCallback and read by every later static call. getPermissionDescription and
     * onResult rely on one of them having run first.
     */
    public static Context appContext;

    /**
     * 申请权限入口
     */
    public static void start(Context context, PermissionResultCallback callback) {
        // 赋值回调
        appContext = context;
        resultCallback = callback;
        // The state counts recorded refusals, and the stored time is the moment of the last
        // refusal.
        int permissionState = SharedPrefHelper.getPermissionState(context);
        long lastTime = SharedPrefHelper.getLastPromptTime(appContext);
        long cur = System.currentTimeMillis();
        // 第一次拒绝权限
        if (permissionState == 1) {
            // 拒绝一次后 48 小时后再次提示
            if ((cur - lastTime) / (1000 * 60 * 60) >= 48) {
                Log.d(TAG, "Has pass 48H, showDefaultDialog");
                showDefaultPermissionDialog();
            }
        }
    }

    public static void setCallback(Context context, PermissionResultCallback callback) {
        appContext = context;
        resultCallback = callback;
    }

    /**
     * 向上层返回结果
     */
    public static void onResult(boolean isAllGranted, List<String> deniedPermissions) {
        // With no callback set, the result is dropped and no refusal is stored.
        if (resultCallback != null) {
            Log.d(TAG, "onResult, isAllGranted : " + isAllGranted);
            if (deniedPermissions != null) {
                // Any one of the three being denied counts as a single refusal. For example, state
                // 1 becomes 2, after which start no longer prompts.
                if (deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE) ||
                        deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 拒绝一次
                    int permissionState = SharedPrefHelper.getPermissionState(appContext) + 1;
                    SharedPrefHelper.setPermissionState(appContext, permissionState);
                    SharedPrefHelper.setLastPromptTime(appContext, System.currentTimeMillis());
                }
            } else {
                Log.d(TAG, "onResult, deniedPermissions is null");
            }
            // The callback receives the arguments unchanged, including a null list.
            resultCallback.onResult(isAllGranted, deniedPermissions);
        }
    }

    /**
     * 转换权限到描述信息
     */
    public static String getPermissionDescription(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE: {
                return appContext.getResources().getString(R.string.read_phone_status_desc);
            }
            case Manifest.permission.READ_EXTERNAL_STORAGE: {
                return appContext.getResources().getString(R.string.read_phone_sdcard_desc);
            }
            case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                return appContext.getResources().getString(R.string.write_phone_sdcard_desc);
            }
            default: {
                Log.e(TAG, "ConvertPermissionToDesc fail, Mismatched permission mapping : " + permission);
                // The empty string still gives the map an entry for the permission.
                return "";
            }
        }
    }

    /**
     * 显示默认权限申请弹框
     */
    public static void showDefaultPermissionDialog() {
        Log.d(TAG, "showDefaultPermissionDialog");
        if (appContext == null) {
            Log.e(TAG, "Context is null");
            return;
        }
        // Keyed by permission, with values from getPermissionDescription. That lookup needs
        // appContext, which was checked just above.
        HashMap<String, String> showPermissions = new HashMap<>();
        // 确认刚才权限是否都同意了
        for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(appContext, REQUIRED_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                showPermissions.put(REQUIRED_PERMISSIONS[i], getPermissionDescription(REQUIRED_PERMISSIONS[i]));
            } else {
                Log.d(TAG, "Has agree permission : " + REQUIRED_PERMISSIONS[i]);
            }
        }
        // If everything is granted, the result is reported as all granted with a null list.
        // onResult only logs that null and forwards it, leaving the stored state alone.
        if (showPermissions.size() == 0) {
            onResult(true, null);
        } else {
            // 进入权限申请Activity
            PermissionDialogActivity.launch(appContext, showPermissions);
        }
    }
}
