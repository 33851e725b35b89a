package cn.talrolor.lib.permission;

/**
 * Result of a runtime permission request. Callers override onResult (or onPermissionResult, the
 * name some callers use) and call super; onResult hands the result on to onPermissionResult.
 */
public abstract class PermissionCallback {

    public void onResult(boolean success) {
        onPermissionResult(success);
    }

    public void onPermissionResult(boolean success) {
    }
}
