package cn.talrolor.extension.router;

import android.net.Uri;

/**
 * Page URIs for the router: "app://router" + path. A page declares an intent filter for its URI
 * (scheme "app", host "router", its path) to be opened by Router.startUri.
 */
public class RouterUtils {

    public static final String SCHEME = "app";
    public static final String HOST = "router";

    public static Uri buildUri(String path) {
        return new Uri.Builder().scheme(SCHEME).authority(HOST).path(path).build();
    }
}
