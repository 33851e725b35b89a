package com.garlator.dyrz.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BmpUtil {

    /** The bitmap transformed by the matrix (none: as it is), smoothed when filter is true. */
    public static Bitmap getBitmap(Bitmap bitmap, Matrix matrix, boolean filter) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, filter);
    }

    /** The bitmap as base64 (no line breaks) of a JPEG. */
    public static String bmpToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
