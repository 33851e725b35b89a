/*
 * Launches the system camera so that it writes its photo to a URI prepared beforehand, and keeps
 * that URI for the caller. takePhoto first checks that some app handles ACTION_IMAGE_CAPTURE. On
 * API 23 and above it then inserts an empty MediaStore image row. Below 23 it creates a
 * timestamped file in the app's external Pictures directory and turns it into a URI. The URI is
 * stored in imageUri for getImageUri to return after the camera finishes, and the result reaches
 * the hosting Activity's onActivityResult under REQUEST_CODE_CAPTURE.
 */
package com.gardevik.appproduct.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoCapture {

    /**
     * Private, so a host Activity that matches the result code in onActivityResult has to repeat
     * this value.
     */
    private static final int REQUEST_CODE_CAPTURE = 0x1001;
    private final Context context;
    /**
     * Evaluated once per instance and decides which branch takePhoto uses to prepare the output
     * URI.
     */
    private final boolean isAtLeastMarshmallow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    /**
     * Replaced on every takePhoto call that finds a camera app, and null when no URI could be
     * prepared.
     */
    private Uri imageUri;
    /**
     * Assigned only on the pre-Marshmallow file branch, where it holds the absolute path of the
     * created file.
     */
    private String imagePath;

    public PhotoCapture(Context context) {
        this.context = context;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void takePhoto() {
        File photo = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The package manager comes from AppContextHolder rather than from context. When no camera
        // app resolves, nothing happens and imageUri keeps its value from the previous call.
        if (intent.resolveActivity(cn.talrolor.lib.util.context.AppContextHolder.getContext().getPackageManager()) != null) {
            Uri photoURI = null;
            if (isAtLeastMarshmallow) { //if it is marshmallow or higher than that, then use MediaStore to insert photo
                photoURI = insertImageUri();
            } else {
                try {
                    photo = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (photo != null) {
                    imagePath = photo.getAbsolutePath();
                    // Android 7.0 及以上使用 FileProvider
                    if (Build.VERSION.SDK_INT >= 24) {
                        photoURI = FileProvider.getUriForFile(context,
                                cn.talrolor.lib.util.context.AppContextHolder.getContext().getPackageName() + ".fileProvider", photo);
                    } else {
                        photoURI = Uri.fromFile(photo);
                    }
                }
            }
            // Assigned before the null check, so a failed preparation clears any URI left over
            // from an earlier photo.
            imageUri = photoURI;
            if (photoURI != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Lets the camera app open the content URI that was passed as EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Only an Activity can start for a result; with any other Context the intent is
                // built but never launched.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, REQUEST_CODE_CAPTURE);
                }
            }
        }
    }

    /**
     * Inserting empty ContentValues creates a blank image entry whose URI the camera writes into.
     * External storage is chosen when it is mounted, and internal storage otherwise.
     */
    private Uri insertImageUri() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    private File createImageFile() throws IOException {
        // The name has second precision and no extension, so two captures within the same second
        // map to the same file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // 获取存放照片的文件目录
        File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and takePhoto then
        // builds no URI.
        if (path == null) {
            return null;
        }

        if (!path.exists()) {
            path.mkdir();
        }

        File image = new File(path, timeStamp);

        // Checks the storage state of the volume holding this file; null is returned unless that
        // volume is mounted.
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(image))) {
            return null;
        }
        return image;
    }
}
