/*
 * Configures a platform WebView the same way in every constructor. Edge fading, overscroll glow
 * and scroll bars are turned off. Pages get a fixed text zoom, a wide viewport with overview
 * fitting and single-column layout. JavaScript is disabled, while window opening, DOM storage,
 * geolocation, zoom, plugins and autoplay are enabled. File access is denied and the cache is
 * bypassed. On API 11 and later, three named JavaScript interfaces are then removed.
 */
package cn.talrolor.lib.webview.tbs;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseProtocolWebView extends WebView {

    public BaseProtocolWebView(Context context) {
        super(context);
        applySettings(context);
    }

    public BaseProtocolWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applySettings(context);
    }

    @SuppressWarnings("deprecation")
    public BaseProtocolWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySettings(context);

        // applySettings removes these bridge names in every constructor as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

    @SuppressWarnings("deprecation")
    private void applySettings(Context context){
        // 去掉边缘渐变效果
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 设置一些属性
        WebSettings webSettings = getSettings();
        // Pins text zoom at 100 percent, so page text keeps its authored size.
        webSettings.setTextZoom(100);
        // Makes the view honour a page's viewport meta tag; together with overview mode below,
        // wide pages open zoomed out to fit the view's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(false);

        // 不显示滚动条
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // 布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        /**
         * 允许 JS 打开新窗口
         */
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 支持LocalStorage
        webSettings.setDomStorageEnabled(true);
        // file域禁用
        webSettings.setAllowFileAccess(false);
        // Together with the file-URL setting below, a page loaded from a file URL can reach
        // neither other files nor other origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // 允许自动播放
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Opens pages zoomed out so their content width fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        // 设置缩放
        webSettings.setBuiltInZoomControls(true);
        // 开启Geolocation
        webSettings.setGeolocationEnabled(true);
        // 支持缩放
        webSettings.setSupportZoom(true);

        // flash
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // HONEYCOMB is API 11, the level where removeJavascriptInterface first exists, so older
        // platforms skip the calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }
}
