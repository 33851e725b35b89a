/*
 * Declares the operations host code uses on any web engine: creating the view, applying a
 * WebConfig, loading URLs or inline content, moving through history, and clearing cache, form data
 * and cookies. It also runs scripts, whose values come back through a ScriptCallback rather than
 * as return values.
 */
package cn.talrolor.lib.webview.component.service;

import android.content.Context;
import android.view.View;

import cn.talrolor.lib.webview.component.jsinterface.JsInterface;
import cn.talrolor.lib.webview.component.jsinterface.ScriptCallback;
import cn.talrolor.lib.webview.component.model.WebConfig;

/**
 * A web engine: makes the web view of a page and runs it. Engines register under a key (the
 * X5 engine as "WEBVIEW_TBS").
 */
public interface WebViewService {

    View newWebView(Context context);

    void config(WebConfig webConfig);

    void onControllerDestroy();

    String getWebViewProperty(String keyName);

    String getUserAgent();

    void addJSInterface(String name, JsInterface jsInterface);

    void loadUrl(String url);

    void loadContentData(String content, String mimeType, String encoding);

    boolean isLoaded();

    void reload();

    boolean canGoBack();

    boolean canGoForward();

    void goBack();

    void goForward();

    void stopLoading();

    void clearHistory();

    void clearCache();

    void clearFormData();

    void setCookie(String url, String cookie);

    void setCookie(String url, String key, String value);

    String getCookie(String url);

    void removeAllCookie();

    void removeSessionCookie();

    /**
     * The call returns nothing, so the script's value is only available once the callback's
     * evaluateResult runs.
     */
    void executeScript(String script, ScriptCallback callback);

    Context getContext();

    float getScale();

    void setScrollIndicator(int indicators);
}
