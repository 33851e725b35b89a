package quatetix.saas.mobileshield.sdk.common.util;

import android.content.Context;

/**
 * Helpers of the SXCA model (shrunk names: a = package name, c = empty text).
 */
public class CommonUtils {
    public static String a(Context context) {
        return context.getPackageName();
    }

    public static boolean c(String s) {
        return s == null || s.trim().isEmpty();
    }
}
