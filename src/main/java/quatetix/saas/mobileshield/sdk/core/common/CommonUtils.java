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

    /** Forgets the key kept on the device for this login id, algorithm and length. */
    public static void deleteLocalKey(Context context, String loginId, String algType, int algLength) {
        context.getSharedPreferences("mobileshield", Context.MODE_PRIVATE).edit()
                .remove("key_" + loginId + "_" + algType + "_" + algLength).apply();
    }
}
