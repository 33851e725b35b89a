/*
 * Gives every UriInterceptor callback a do-nothing body, so a handler extends this class and
 * overrides only the events it needs.
 */
package cn.talrolor.lib.webview.component.client.interceptor;

import android.net.Uri;

import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.service.WebViewService;
import cn.talrolor.lib.widget.navigationbar.style.NavigationBarStyle;

/**
 * An interceptor that does nothing: it takes over no URL and changes no style. Subclasses override
 * what they need.
 */
public class BaseUriInterceptor implements UriInterceptor {

    @Override
    public void onReceivedTitle(WebViewService webView, String title) {
    }

    @Override
    public void onProgressChanged(WebViewService webView, int newProgress) {
    }

    @Override
    public void onPageStarted(WebViewService webView, Uri uri) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewService webView, Uri uri) {
        // False lets the web view load the URL itself; a subclass returns true only for a URL it
        // has handled.
        return false;
    }

    @Override
    public void onPageFinished(WebViewService webView, Uri uri) {
    }

    @Override
    public void onReceivedError(WebViewService webView, Uri uri) {
    }

    @Override
    public void onReload(WebViewController webViewController, Uri uri, long eventId) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public Uri applyStyle(Uri uri, NavigationBarStyle navBar) {
        // Null means the uri is loaded unchanged and the navigation bar keeps its style.
        return null;
    }

    @Override
    public void onAttach(WebViewController webViewController) {
    }

    @Override
    public void onDetach(WebViewController webViewController) {
    }
}
