/*
 * WebView subclass, built on the com.tencent.smtt WebView, that gives every instance one fixed set
 * of settings from each of its three constructors. Each constructor calls super and then
 * initSettings, which turns on JavaScript, DOM storage, file access, zoom and a wide viewport. It
 * turns off cross-origin access from file URLs, scrollbars and fading edges. On API 11 and above
 * it also removes the searchBoxJavaBridge_, accessibility and accessibilityTraversal JavaScript
 * interfaces.
 */
package cn.talrolor.lib.shca.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class BaseWebView extends WebView {


    public BaseWebView(Context context) {
        super(context);
        initSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings(context);
        // The version check limits these removeJavascriptInterface calls to API 11 (Honeycomb) and
        // above, the same condition initSettings uses.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Remove the default JavaScript interfaces
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }


    /**
     * 初始化WebView的设置
     */
    private void initSettings(Context context) {
        // 关闭页面渐变效果
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);

        // getSettings is called only after super has built the view, which is why initSettings
        // runs after super(...) in each constructor.
        WebSettings settings = getSettings();

        // Fixes page text at 100% scale so the system font size setting does not change page
        // layout.
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);// 使用宽视口
        settings.setDefaultTextEncodingName("utf-8");// 默认编码UTF-8
        settings.setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);// 滚动条
        setHorizontalScrollBarEnabled(false);// 滚动条
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许页面JS执行开启新窗口
        settings.setDomStorageEnabled(true); // 开启DOM storage API 功能
        // Pages may load file: URLs, while the two flags that follow stop scripts in file pages
        // from reaching other files or other origins.
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setAllowUniversalAccessFromFileURLs(false);// 禁止文件URL跨域访问
        settings.setMediaPlaybackRequiresUserGesture(false);// 设置自动播放视频
        settings.setAllowFileAccessFromFileURLs(false);
        // Works together with the wide viewport: the page is zoomed out so its content fits the
        // screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);//支持缩放
        settings.setGeolocationEnabled(true);//启用地理定位
        settings.setSupportZoom(true);//支持缩放
        // LOAD_DEFAULT uses a cached copy while it is still valid and otherwise goes to the
        // network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
    }

}
