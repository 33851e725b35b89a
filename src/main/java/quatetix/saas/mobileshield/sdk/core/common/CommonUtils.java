package quatetix.saas.mobileshield.sdk.core.common;

import android.content.Context;

/**
 * Helpers of the post models.
 */
public class CommonUtils {
    /** The app id sent with each request: the app's package name. */
    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Keeps the device's private key (base64 PKCS#8) for this login id, algorithm and length. */
    public static void saveLocalKey(Context context, String loginId, String algType, int algLength, String privateKey) {
        context.getSharedPreferences("mobileshield", Context.MODE_PRIVATE).edit()
                .putString("key_" + loginId + "_" + algType + "_" + algLength, privateKey).apply();
    }

    /** The device's private key (base64 PKCS#8) for this login id, algorithm and length, or null. */
    public static String getLocalKey(Context context, String loginId, String algType, int algLength) {
        return context.getSharedPreferences("mobileshield", Context.MODE_PRIVATE)
                .getString("key_" + loginId + "_" + algType + "_" + algLength, null);
    }

    /** Forgets the key kept on the device for this login id, algorithm and length. */
    public static void deleteLocalKey(Context context, String loginId, String algType, int algLength) {
        context.getSharedPreferences("mobileshield", Context.MODE_PRIVATE).edit()
                .remove("key_" + loginId + "_" + algType + "_" + algLength).apply();
    }
}
