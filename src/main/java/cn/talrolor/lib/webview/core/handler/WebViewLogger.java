/*
 * Logs WebView events under the WEBVIEW module without changing them: errors at error level,
 * progress at debug level and the rest at info level.
 */
package cn.talrolor.lib.webview.core.handler;

import android.net.Uri;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.client.interceptor.UriInterceptor;
import cn.talrolor.lib.webview.component.service.WebViewService;
import cn.talrolor.lib.widget.navigationbar.style.NavigationBarStyle;

/**
 * Implements UriInterceptor directly rather than extending BaseUriInterceptor, so every callback
 * is written out here, with the lifecycle ones left as empty bodies.
 */
public class WebViewLogger implements UriInterceptor {

    @Override
    public void onReceivedTitle(WebViewService webView, String title) {
        Logger.info(LogModule.WEBVIEW, "title: [%s]", title);
    }

    @Override
    public void onProgressChanged(WebViewService webView, int newProgress) {
        Logger.debug(LogModule.WEBVIEW, "newProgress: [%s]", newProgress);
    }

    @Override
    public void onPageStarted(WebViewService webView, Uri uri) {
        Logger.info(LogModule.WEBVIEW, "uri: [%s]", uri);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewService webView, Uri uri) {
        Logger.info(LogModule.WEBVIEW, "uri: [%s]", uri);
        // Always false, so this interceptor never takes over a URL's loading.
        return false;
    }

    @Override
    public void onPageFinished(WebViewService webView, Uri uri) {
        Logger.info(LogModule.WEBVIEW, "uri: [%s]", uri);
    }

    @Override
    public void onReceivedError(WebViewService webView, Uri uri) {
        Logger.error(LogModule.WEBVIEW, "uri: [%s]", uri);
    }

    @Override
    public void onReload(WebViewController webViewController, Uri uri, long reloadEventId) {
        Logger.info(LogModule.WEBVIEW, "uri: [%s], eventId: [%s]", uri, reloadEventId);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public Uri applyStyle(Uri uri, NavigationBarStyle navBar) {
        // Returns null, the value NavStyleHandler also returns when it applies no style.
        return null;
    }

    @Override
    public void onAttach(WebViewController webViewController) {

    }

    @Override
    public void onDetach(WebViewController webViewController) {

    }
}
