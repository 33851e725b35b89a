package com.tencent.turingcam;

import android.util.Base64;

/** Decodes the base64 text of a session description; null when it is not base64. */
public class StringDecoder {
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
