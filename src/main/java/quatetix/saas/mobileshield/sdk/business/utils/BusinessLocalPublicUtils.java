package quatetix.saas.mobileshield.sdk.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Values the SDK keeps on the device: one device id per login id, and the YMDATA entries.
 */
public class BusinessLocalPublicUtils {
    static final String PREFS = "mobileshield";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The device id sent as udid for this login id; made once and kept. */
    public static String getId(Context context, String loginId) {
        SharedPreferences sp = prefs(context);
        String key = "udid_" + loginId;
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).apply();
        }
        return id;
    }

    /** The entry stored under pathStr + key, in a map keyed the same way (empty when none). */
    public static Map<String, ?> readYMDATA(Context context, String pathStr, String key) {
        Map<String, Object> map = new HashMap<>();
        String value = prefs(context).getString("ymdata_" + pathStr + key, null);
        if (value != null) {
            map.put(pathStr + key, value);
        }
        return map;
    }

    public static boolean saveYMDATA(Context context, String pathStr, String key, String data) {
        return prefs(context).edit().putString("ymdata_" + pathStr + key, data).commit();
    }
}
