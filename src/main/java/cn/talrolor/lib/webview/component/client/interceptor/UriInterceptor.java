package cn.talrolor.lib.webview.component.client.interceptor;

import android.net.Uri;

import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.service.WebViewService;
import cn.talrolor.lib.widget.navigationbar.style.NavigationBarStyle;

/**
 * Hears a page's URL and load events; may take over a URL or style the page's navigation bar.
 */
public interface UriInterceptor {

    void onReceivedTitle(WebViewService webView, String title);

    void onProgressChanged(WebViewService webView, int newProgress);

    void onPageStarted(WebViewService webView, Uri uri);

    /**
     * @return true when this interceptor handled the URL, so the web view does not load it
     */
    boolean shouldOverrideUrlLoading(WebViewService webView, Uri uri);

    void onPageFinished(WebViewService webView, Uri uri);

    void onReceivedError(WebViewService webView, Uri uri);

    /** The page (re)loads uri; eventId identifies the page. */
    void onReload(WebViewController webViewController, Uri uri, long eventId);

    void onDestroy();

    /**
     * Applies what uri says about the navigation bar to navBar.
     *
     * @return the uri to load instead (the style parameters removed), or null for no change
     */
    Uri applyStyle(Uri uri, NavigationBarStyle navBar);

    void onAttach(WebViewController webViewController);

    void onDetach(WebViewController webViewController);
}
