package cn.talrolor.lib.webview.component.url;

import android.net.Uri;

import java.util.Map;

/**
 * URL helpers of the web container.
 */
public class UrlUtils {

    /**
     * The uri without the query parameter {@code name}. The other parameters are taken from the
     * uri itself (decoded, then encoded again), in their order; {@code params} is the caller's
     * parse of the same query and only tells whether there is anything to remove.
     */
    public static Uri removeParam(Uri uri, Map<String, String> params, String name) {
        if (params != null && !params.containsKey(name)) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String key : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String value : uri.getQueryParameters(key)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        return builder.build();
    }
}
