/*
 * Opens URLs tagged with wv_new_page=1 in a new webview page instead of the current one.
 */
package cn.talrolor.lib.webview.core.handler;

import android.net.Uri;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.Map;

import cn.talrolor.extension.router.RouterUtils;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.webview.component.client.interceptor.BaseUriInterceptor;
import cn.talrolor.lib.webview.component.service.WebViewService;
import cn.talrolor.lib.webview.component.url.UrlUtils;

public class NewPageHandler extends BaseUriInterceptor {
    private static final String NEW_PAGE_PARAM = "wv_new_page";

    @Override
    public boolean shouldOverrideUrlLoading(WebViewService webView, Uri uri) {
        String uriString = uri.toString();
        // The substring test skips full parameter parsing for the usual URL without the marker.
        if (uriString.contains(NEW_PAGE_PARAM + "=")) {
            Map<String, String> params = StringUtils.parseUrlParams(uriString);
            if ("1".equals(params.get(NEW_PAGE_PARAM))) {
                // The marker is stripped before the URL is passed on as the url extra of the
                // /webview route.
                uri = UrlUtils.removeParam(uri, params, NEW_PAGE_PARAM);
                Logger.info(LogModule.WEBVIEW, "New page, url: [%s]", uri.toString());
                Router.startUri(new DefaultUriRequest(AppContextHolder.getContext(), RouterUtils.buildUri("/webview"))
                                .putExtra("url", uri.toString()) // 路由
                );
                // Returning true stops the current WebView from loading the URL itself.
                return true;
            }
        }

        // Any other value, such as wv_new_page=0, falls through to the base behaviour with the URL
        // unchanged.
        return super.shouldOverrideUrlLoading(webView, uri);
    }
}
