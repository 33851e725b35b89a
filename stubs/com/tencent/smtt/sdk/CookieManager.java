/*
 * Stand-in for the Tencent TBS (X5) web engine SDK, which no registry serves. It runs on the
 * platform android.webkit engine and carries only the members this project calls.
 */
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }
}
