package com.alderel.umplus.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/** Splits URL query strings (names and values kept as sent, still URL-encoded), and builds them. */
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

    /** The pairs key, value, ... as "k1=v1&k2=v2", values URL-encoded (UTF-8, null as ""). */
    public static String toURLRequest(String... pairs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
