/*
 * Both overrides only forward to BaseUriInterceptor, so this handler adds no behaviour of its own
 * to page-finished or attach events.
 */
package cn.talrolor.lib.webview.core.handler;

import android.net.Uri;

import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.client.interceptor.BaseUriInterceptor;
import cn.talrolor.lib.webview.component.service.WebViewService;
import cn.talrolor.lib.webview.core.jsmethod.PageJSMethod;

public class PassThroughWebHandler extends BaseUriInterceptor {

    private PageJSMethod jsMethodHandler;

    @Override
    public void onPageFinished(WebViewService webView, Uri uri) {
        super.onPageFinished(webView, uri);
    }

    @Override
    public void onAttach(WebViewController webViewController) {
        super.onAttach(webViewController);
    }
}
