/*
 * Small Android helpers for device identity, runtime permissions and user messages. getDeviceId
 * prefers the ANDROID_ID setting and falls back to the build serial. permissionGet asks for camera
 * and storage access and reports whether a system request or the version dialog was shown; the
 * grant array that later reaches the activity's permission callback can then go to
 * hasAllPermissionGranted. The toast helpers build a toast without text and set the text
 * afterwards.
 */
package com.alderel.auth.h5.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

public class CommonUtil {

    /**
     * 获取设备ID，取不到 ANDROID_ID 时使用硬件序列号
     */
    public static String getDeviceId(Context context) {
        // 在手机Android Q及以上SDK版本，不能读取到硬件序列号
        String serial = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both a null and an empty ANDROID_ID take the Build.SERIAL fallback.
        if (serial == null || TextUtils.isEmpty(serial)) {
            return Build.SERIAL;
        } else {
            return serial;
        }
    }

    /**
     * 申请相机、读写权限
     * @param activity
     * @return 已发起权限申请或系统版本过低时返回 true
     */
    public static boolean permissionGet(Activity activity) {
        // Stays false only on Android 6.0 or later when all three permissions are already granted;
        // true means a system request or the version dialog is now showing.
        boolean check = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // -1 is PackageManager.PERMISSION_DENIED; a single missing permission is enough to
            // request all three again, including ones already granted.
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) == -1 || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == -1 || activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                // Request code 1 is what the activity receives back in onRequestPermissionsResult
                // for this request.
                ActivityCompat.requestPermissions(activity, permissions, 1);
                check = true;
            }
        } else {
            // 系统版本低于 Android 6.0
            showVersionDialog(activity);
            check = true;
        }
        return check;
    }

    /**
     * 判断用户是否同意设备申请的权限
     * @param grantResults
     * @return
     */
    public static boolean hasAllPermissionGranted(int[] grantResults) {
        // An empty array returns true, since no entry in it is denied.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private static void showVersionDialog(Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("您的终端系统版本过低，请使用Android6.0及以上版本，谢谢！");
        // Not cancelable, so only the confirm button closes the dialog; confirming just dismisses
        // it and nothing else follows.
        builder.setCancelable(false);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void showToast(Context context, String info, int duration) {
        Toast toast = Toast.makeText(context,null, duration);
        toast.setText(info);
        toast.show();
    }
    public static void showToast(Context context, String info) {
        Toast toast = Toast.makeText(context,null, Toast.LENGTH_SHORT);
        toast.setText(info);
        toast.show();
    }

}
