package cn.talrolor.lib.util.storage;

import android.content.Context;

/**
 * Static access to the same preferences file as {@link PreferenceHelper}. Per-user values (the
 * cert status, the signature, the seal image) are kept under the user id as key.
 */
public class PreferenceUtils {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceHelper.getInstance(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceHelper.getInstance(context).putBoolean(key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return PreferenceHelper.getInstance(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceHelper.getInstance(context).putString(key, value);
    }
}
