/*
 * Checks a set of runtime permissions and requests the missing ones in one call. permissionSet
 * returns whether a request was started. The grant results later come back to the activity's
 * onRequestPermissionsResult under request code 0, where hasAllPermissionGranted can judge the
 * grant array.
 */
package com.alderel.umplus.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions (request code 0). When the user has refused before, a dialog
 * explains first; its cancel button runs the listener given.
 */
public class CheckPermServer {

    /**
     * Holds only the camera permission.
     */
    public static final String[] PERMISSION_BODY = {Manifest.permission.CAMERA};

    private static final int REQUEST_CODE = 0;

    private final Activity activity;
    private final DialogInterface.OnClickListener cancelListener;

    public CheckPermServer(Activity activity, DialogInterface.OnClickListener cancelListener) {
        this.activity = activity;
        this.cancelListener = cancelListener;
    }

    /** True when a permission is missing and has been asked for; false when all are granted. */
    public boolean permissionSet(Activity activity, String[] permissions) {
        final List<String> missing = new ArrayList<String>();
        // Becomes true if any missing permission needs a rationale; |= keeps it true once it is
        // set.
        boolean refusedBefore = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        // Nothing is missing: there is no request and no dialog, so false tells the caller to go
        // on at once.
        if (missing.isEmpty()) {
            return false;
        }
        final String[] wanted = missing.toArray(new String[0]);
        if (refusedBefore) {
            new AlertDialog.Builder(activity)
                    .setMessage("需要相机权限才能扫描二维码")
                    .setNegativeButton("取消", cancelListener)
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the activity given to the constructor, not the method's
                            // argument, so the request goes to the constructor's activity even if
                            // a different one was passed in.
                            ActivityCompat.requestPermissions(CheckPermServer.this.activity, wanted, REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, wanted, REQUEST_CODE);
        }
        // Also true while the rationale dialog is still showing; if the user cancels there, no
        // request is made and only cancelListener runs.
        return true;
    }

    public boolean hasAllPermissionGranted(int[] grantResults) {
        // An empty array, which Android delivers when the request is cancelled, counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
