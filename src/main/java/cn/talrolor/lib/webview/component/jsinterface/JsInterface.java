package cn.talrolor.lib.webview.component.jsinterface;

import android.net.Uri;

import cn.talrolor.lib.webview.component.service.WebViewService;

/**
 * An object exposed to page scripts; it also hears the page's load events.
 */
public interface JsInterface {

    void onPageStarted(WebViewService webView, Uri uri);

    void onPageFinished(WebViewService webView, Uri uri);

    void onPageError(WebViewService webView, Uri uri);
}
