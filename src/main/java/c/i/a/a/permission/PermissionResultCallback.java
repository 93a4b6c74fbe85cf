/*
 * Receives whether all requested permissions were granted and which were denied. The list may be
 * null.
 */
package c.i.a.a.permission;

import java.util.List;

/**
 * 申请权限的结果回调
 */
public interface PermissionResultCallback {

    void onResult(boolean isAllGranted, List<String> deniedPermissions);
}
