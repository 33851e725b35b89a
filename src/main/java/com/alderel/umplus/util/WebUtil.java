package com.alderel.umplus.util;

import java.util.HashMap;
import java.util.Map;

/** Splits URL query strings. Names and values are kept as sent (still URL-encoded). */
public class WebUtil {

    /** "k1=v1&k2=v2" to a map; a pair without '=' maps to "". */
    public static Map<String, String> getURLRequest(String query) {
        Map<String, String> map = new HashMap<String, String>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                map.put(pair, "");
            }
        }
        return map;
    }

    /** The parameters after the first '?' of a URL. */
    public static Map<String, String> getParamURLRequest(String url) {
        int pos = url.indexOf('?');
        return getURLRequest(pos == -1 ? "" : url.substring(pos + 1));
    }

    /** The URL before its first '?'. */
    public static String getUrlPath(String url) {
        int pos = url.indexOf('?');
        return pos == -1 ? url : url.substring(0, pos);
    }
}
