package cn.talrolor.lib.util.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DecodeUtils {

    /** Base64 text to bytes. */
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /** UTF-8 bytes to text. */
    public static String bytesToString(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
