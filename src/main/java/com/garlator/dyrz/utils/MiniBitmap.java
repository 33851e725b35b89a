package com.garlator.dyrz.utils;

import android.graphics.Bitmap;

public class MiniBitmap {

    /** The bitmap scaled to the given width, keeping its aspect ratio. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width) {
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), height, true);
    }
}
