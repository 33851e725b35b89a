/*
 * Wraps one Tencent X5 SDK WebView behind the WebViewController contract, and the router registers
 * it as a WebViewService under the key "WEBVIEW_TBS". newWebView must run first. It builds and
 * stores the view, then attaches the webViewClient and webChromeClient fields. These pass page
 * start, finish, error, title and progress events to the UriInterceptors and JsInterfaces held by
 * the superclass. config then applies a WebConfig to the stored view. Navigation, loading, script
 * and cache methods call that view directly, and onControllerDestroy detaches and destroys it.
 * Most methods use webView with no null check, so they need newWebView to have run.
 */
package cn.talrolor.lib.webview.tbs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import java.util.Map;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.SystemUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.webview.component.client.interceptor.UriInterceptor;
import cn.talrolor.lib.webview.component.controller.WebViewController;
import cn.talrolor.lib.webview.component.service.WebViewService;
import cn.talrolor.lib.webview.component.download.DownloadCallback;
import cn.talrolor.lib.webview.component.filechooser.FileChooserCallback;
import cn.talrolor.lib.webview.component.jsinterface.JsInterface;
import cn.talrolor.lib.webview.component.jsinterface.ScriptCallback;
import cn.talrolor.lib.webview.component.model.CacheMode;
import cn.talrolor.lib.webview.component.model.LayoutAlgorithm;
import cn.talrolor.lib.webview.component.model.WebConfig;
import cn.talrolor.lib.webview.component.model.ZoomLevel;

import com.sankuai.waimai.router.annotation.RouterService;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@RouterService(interfaces = WebViewService.class, key = "WEBVIEW_TBS")
public class TbsWebController extends WebViewController {

    /**
     * The single view this controller drives. It is null until newWebView runs and is then reused,
     * so later newWebView calls return the same instance.
     */
    private BaseWebView webView;
    /**
     * Set on every newWebView call, even when the view already exists. The tel: handling uses it
     * to start the dial intent, and config uses it to find the app cache directory.
     */
    Context context;

    @Override
    public View newWebView(Context context) {
        Logger.debug(LogModule.WEBVIEW, "Create WebView TBS");
        this.context = context;
        // The view is built only on the first call. A later call with a different Context keeps
        // the view made from the first Context, while the context field is still replaced.
        if (webView == null) {
            webView = new BaseWebView(context);
            // Both clients are field initializers, so they already exist when this runs; field
            // initializers complete during construction, before any method can be called.
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.setVerticalFadingEdgeEnabled(false);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // This chrome-client extension answers media access permission requests before the
            // SDK's default handling does.
            ProxyWebChromeClientExtension webChromeClientExtension = new ProxyWebChromeClientExtension() {

                @Override
                public boolean onPermissionRequest(String s, long l, MediaAccessPermissionsCallback mediaAccessPermissionsCallback) {
                    // permission type 2 is granted directly
                    if (2L == l){
                        mediaAccessPermissionsCallback.invoke(s, l, false);
                        return true;
                    }else {
                        // Any other permission type is left to the extension's default behaviour.
                        return super.onPermissionRequest(s,l,mediaAccessPermissionsCallback);
                    }
                }
            };
            webView.setWebChromeClientExtension(webChromeClientExtension);
            // A non-null SDK extension is logged as the SDK engine loading. When it is null, the
            // warning reports the system engine instead.
            if (webView.getX5WebViewExtension() != null) {
                Logger.debug(LogModule.WEBVIEW, "Load WebView TBS success");
            } else {
                Logger.warn(LogModule.WEBVIEW, "Load WebView System success");
            }
        }
        return webView;
    }

    /**
     * For start, finish and error events, every UriInterceptor is notified first and every
     * JsInterface second, so interceptors always see an event before script bridges do.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            Uri uri = Uri.parse(url);
            // Each interceptor receives the controller itself, so it can call back into it, for
            // example to load another URL.
            for (UriInterceptor urlInterceptor : getUriInterceptors()) {
                urlInterceptor.onPageStarted(TbsWebController.this, uri);
            }
            Map<String, JsInterface> jsInterfaceMap = getJSInterfaces();
            for (JsInterface jsInterface : jsInterfaceMap.values()) {
                jsInterface.onPageStarted(TbsWebController.this, uri);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (StringUtils.isEmpty(url)) {
                return false;
            }

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Relies on the context stored by newWebView. Returning true stops the view from
                // trying to load the tel: URL.
                context.startActivity(intent);
                return true;
            }

            // The hit test describes what the user last touched. Only anchor or image-anchor hits
            // send the URL outside the view; other navigations continue to the checks below.
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE ||
                    type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    SystemUtils.openUrl(AppContextHolder.getContext(), url, true);
                    return true;
                }
            }

            // Schemes such as "about:" or "file:" return false here. The view handles them, and
            // interceptors never see them.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return false;
            }
            Uri uri = Uri.parse(url);
            // The first interceptor that returns true cancels the load, and later interceptors are
            // not called for this URL.
            for (UriInterceptor urlInterceptor : getUriInterceptors()) {
                // 是否需要拦截本次请求
                if (urlInterceptor.shouldOverrideUrlLoading(TbsWebController.this, uri)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Uri uri = Uri.parse(url);
            for (UriInterceptor urlInterceptor : getUriInterceptors()) {
                urlInterceptor.onPageFinished(TbsWebController.this, uri);
            }
            Map<String, JsInterface> jsInterfaceMap = getJSInterfaces();
            for (JsInterface jsInterface : jsInterfaceMap.values()) {
                jsInterface.onPageFinished(TbsWebController.this, uri);
            }
        }

        // This overload always logs. From API 23 it stops after logging and leaves dispatch to the
        // request-based overload below, so listeners are not told twice about the same failure.
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // The parameter named webView hides the field, so the qualified
            // TbsWebController.this.webView gives the controller's own view for the logged current
            // URL.
            Logger.warn(LogModule.WEBVIEW, "url: [%s], requestUrl: [%s], errorCode: [%s], errorMsg: [%s]", TbsWebController.this.webView.getUrl(), failingUrl, errorCode, description);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            Uri uri = Uri.parse(failingUrl);
            for (UriInterceptor urlInterceptor : getUriInterceptors()) {
                urlInterceptor.onReceivedError(TbsWebController.this, uri);
            }
            Map<String, JsInterface> jsInterfaceMap = getJSInterfaces();
            for (JsInterface jsInterface : jsInterfaceMap.values()) {
                jsInterface.onPageError(TbsWebController.this, uri);
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            Logger.warn(LogModule.WEBVIEW, "url: [%s], requestUrl: [%s], errorCode: [%s], errorMsg: [%s]", TbsWebController.this.webView.getUrl(), request.getUrl(), error.getErrorCode(), error.getDescription());
            // Only main-frame failures reach interceptors and JsInterfaces. A failed subresource,
            // such as one image, is only logged.
            if (request.isForMainFrame()) {
                Uri url = request.getUrl();
                for (UriInterceptor urlInterceptor : getUriInterceptors()) {
                    urlInterceptor.onReceivedError(TbsWebController.this, url);
                }
                Map<String, JsInterface> jsInterfaceMap = getJSInterfaces();
                for (JsInterface jsInterface : jsInterfaceMap.values()) {
                    jsInterface.onPageError(TbsWebController.this, url);
                }
            }
        }

        // HTTP error statuses such as 404 or 500 are logged only. No interceptor or JsInterface is
        // notified.
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(webView, request, errorResponse);
            Logger.warn(LogModule.WEBVIEW, "url: [%s], requestUrl: [%s], reason: [%s], statusCode: [%s]", webView.getUrl(), request.getUrl(), errorResponse.getReasonPhrase(), errorResponse.getStatusCode());
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            Logger.warn(LogModule.WEBVIEW, "url: [%s], primaryError: [%s], sslError: [%s]", webView.getUrl(), error.getPrimaryError(), error);
            // Every certificate error cancels the load, whatever the primary error is. No path
            // here lets the load proceed.
            handler.cancel();
        }
    };

    /**
     * Handles fullscreen custom views, passes title and progress updates to the interceptors, and
     * sends every file-chooser request to the configured chooser.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        // These two fields hold the fullscreen view and its callback between onShowCustomView and
        // onHideCustomView.
        private View customView;
        private IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // No parameter here hides the field, so this refers to the controller's view. It is
            // hidden while the custom view is shown.
            webView.setVisibility(View.INVISIBLE);
            // Hide asks the factory for a container again. Removing the custom view only works if
            // createContainer returns the same container both times.
            if (getVideoContainerFactory() != null) {
                ViewGroup container = getVideoContainerFactory().createContainer();
                if (container != null) {
                    container.addView(view);
                    container.setVisibility(View.VISIBLE);
                }
            }
            // Stored even when no container exists, so onHideCustomView can still make the web
            // view visible again.
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // The callback is notified once and then cleared, so a repeated hide call does nothing
            // further.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                webView.setVisibility(View.VISIBLE);
                // This runs only if a custom view was shown, which keeps visibility changes paired
                // with an earlier show.
                if (getVideoContainerFactory() != null) {
                    ViewGroup container = getVideoContainerFactory().createContainer();
                    if (container != null) {
                        container.removeView(customView);
                        container.setVisibility(View.GONE);
                    }
                }
                customView = null;
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Each interceptor receives the title string as the page reports it.
            for (UriInterceptor urlInterceptor : getUriInterceptors()) {
                urlInterceptor.onReceivedTitle(TbsWebController.this, title);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            // Progress is passed on unchanged; the platform WebChromeClient reports it from 0 to
            // 100.
            for (UriInterceptor urlInterceptor : getUriInterceptors()) {
                urlInterceptor.onProgressChanged(TbsWebController.this, progress);
            }
        }

        // @Keep stops code shrinkers from removing or renaming these openFileChooser overloads.
        // Only the three-argument one is marked @Override.
        @Keep
        public void openFileChooser(final ValueCallback<Uri> uploadCallback) {
            // With no chooser set, the callback receives null straight away, so the page's upload
            // request is still answered.
            if (getFileChooser() != null) {
                getFileChooser().openFileChooser(new FileChooserCallback<Uri>() {

                    @Override
                    public void onResult(Uri uri) {
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(uri);
                        }
                    }
                });
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
        }

        @Keep
        public void openFileChooser(final ValueCallback uploadCallback, String acceptType) {
            if (getFileChooser() != null) {
                getFileChooser().openFileChooser(new FileChooserCallback<Uri>() {

                    @Override
                    public void onResult(Uri uri) {
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(uri);
                        }
                    }
                }, acceptType);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
        }

        @Override
        @Keep
        public void openFileChooser(final ValueCallback<Uri> uploadCallback, String acceptType, String capture) {
            // Both acceptType and capture go to the chooser, so it can, for example, open the
            // camera directly.
            if (getFileChooser() != null) {
                getFileChooser().openFileChooser(new FileChooserCallback<Uri>() {

                    @Override
                    public void onResult(Uri uri) {
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(uri);
                        }
                    }
                }, acceptType, capture);
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
        }

        @Override
        @Keep
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> uploadCallback, FileChooserParams fileChooserParams) {
            boolean captureEnabled = fileChooserParams.isCaptureEnabled();
            int mode = fileChooserParams.getMode();
            if (getFileChooser() != null) {
                getFileChooser().onShowFileChooser(fileChooserParams.getAcceptTypes(), new FileChooserCallback<Uri[]>() {

                    @Override
                    public void onResult(Uri[] uris) {
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(uris);
                        }
                    }
                });
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
            }
            // Returns true in every case. The callback is answered by the chooser's result, or by
            // null when no chooser is set.
            return true;
        }
    };

    /**
     * Runs superclass cleanup first, then tears down the view. Detaching both clients before
     * loading about:blank means the blank-page load and the teardown send no events to
     * interceptors or JsInterfaces. Any exception is printed and swallowed, so destroy can finish
     * even if one step fails.
     */
    @Override
    public void onControllerDestroy() {
        super.onControllerDestroy();
        if (webView != null) {
            try {
                webView.clearCache(true);
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.loadUrl("about:blank");
                // Called on the field client directly, because the view no longer holds a chrome
                // client at this point.
                webChromeClient.onCloseWindow(webView);
                webView.removeAllViews();
                webView.freeMemory();
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getWebViewProperty(String keyName) {
        return null;
    }

    @Override
    public void config(WebConfig webConfig) {
        super.config(webConfig);
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Web content debugging follows the app's FLAG_DEBUGGABLE bit: a debuggable build
            // enables it and a release build disables it.
            boolean debuggable = (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            webView.setWebContentsDebuggingEnabled(debuggable);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(webConfig.isLoadImages());
        webSettings.setBlockNetworkImage(webConfig.isBlockNetworkImage());
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(webConfig.isAllowFileAccess());
        webSettings.setUseWideViewPort(webConfig.isUseWideViewPort());
        webSettings.setSupportZoom(true);
        webView.setInitialScale(webConfig.getInitialScale());
        webSettings.setLoadWithOverviewMode(webConfig.isLoadWithOverviewMode());
        setDefaultZoom(webSettings, webConfig);
        webSettings.setBuiltInZoomControls(webConfig.isBuiltInZoomControls());
        webSettings.setPluginState(webConfig.isPluginEnabled() ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(webConfig.isJavaScriptCanOpenWindows());

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(webConfig.isDatabaseEnabled());
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);// 8MB
        if (context != null) {//设置WebView缓存的存储路径。
            webSettings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        }
        // With LOAD_NO_CACHE, this step also clears cache, form data and history before the mode
        // is set.
        setCacheModel(webSettings, webConfig);
        setLayoutAlgorithm(webSettings, webConfig);
        setDownloadListener(webConfig.getDownloadCallback());
        // Example: the base UA "Mozilla/5.0 ..." plus the suffix "App/1" becomes "Mozilla/5.0 ...
        // App/1". The base is read from the live settings, so running config again appends the
        // suffix a second time.
        String userAgentSuffix = webConfig.getUserAgentSuffix();
        if (StringUtils.isNotEmpty(userAgentSuffix)) {
            this.webView.getSettings().setUserAgent(String.format("%s %s", getUserAgent(), userAgentSuffix));
        }
        webView.setHorizontalScrollbarOverlay(webConfig.isHorizontalScrollbarOverlay());
        webView.setVerticalScrollBarEnabled(false);
        // Scrollbar fading can only be set through the SDK extension, so the step is skipped when
        // the extension is null.
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setScrollBarFadingEnabled(webConfig.isScrollBarFadingEnabled());
        }
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes every long press, so the view's own long-press handling
                // never runs.
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 2: compatibility mode, insecure passive content such as images is loaded, insecure scripts are blocked
            webSettings.setMixedContentMode(2);
        }
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setScrollContainer(false);
    }

    /**
     * Maps the config's ZoomLevel to the SDK's ZoomDensity. A null level leaves the current
     * setting as it is.
     */
    private void setDefaultZoom(WebSettings webSettings, WebConfig webConfig) {
        ZoomLevel zoomLevel = webConfig.getZoomLevel();
        if (zoomLevel != null) {
            switch (zoomLevel) {
                case FAR: {
                    webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    break;
                }
                case CLOSE: {
                    webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                    break;
                }
                case MEDIUM: {
                    webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                    break;
                }
            }
        }
    }

    /**
     * LOAD_DEFAULT and LOAD_NORMAL both map to the SDK's LOAD_DEFAULT. A null mode leaves the
     * setting unchanged.
     */
    private void setCacheModel(WebSettings webSettings, WebConfig webConfig) {
        CacheMode cacheMode = webConfig.getCacheMode();
        if (cacheMode != null) {
            switch (cacheMode) {
                case LOAD_DEFAULT:
                case LOAD_NORMAL: {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    break;
                }
                case LOAD_NO_CACHE: {
                    // The controller's own clear methods run before the mode changes, so no cached
                    // pages, form data or history remain from before.
                    clearCache();
                    clearFormData();
                    clearHistory();
                    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    break;
                }
                case LOAD_CACHE_ONLY: {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
                    break;
                }
                case LOAD_CACHE_ELSE_NETWORK: {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    break;
                }
            }
        }
    }

    /**
     * Maps the config's LayoutAlgorithm to the SDK enum one to one. A null value leaves the
     * setting unchanged.
     */
    private void setLayoutAlgorithm(WebSettings webSettings, WebConfig webConfig) {
        LayoutAlgorithm layoutAlgorithm = webConfig.getLayoutAlgorithm();
        if (layoutAlgorithm != null) {
            switch (layoutAlgorithm) {
                case NORMAL: {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                    break;
                }
                case SINGLE_COLUMN: {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    break;
                }
                case NARROW_COLUMNS: {
                    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                    break;
                }
            }
        }
    }

    private void setDownloadListener(final DownloadCallback downloadCallback) {
        // Replaces any earlier listener. With a null callback, download requests are accepted and
        // then ignored.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                if (downloadCallback != null) {
                    // The five download arguments are passed on in the order the SDK supplies
                    // them.
                    downloadCallback.onDownload(s, s1, s2, s3, l);
                }
            }
        });
    }

    /**
     * 返回当前userAgent
     */
    @Override
    public String getUserAgent() {
        // Reads the live settings, so the result already includes any suffix that config added.
        return webView.getSettings().getUserAgentString();
    }

    /**
     * 注入JavaScriptInterface。
     */
    @Override
    public void addJSInterface(String name, JsInterface jsInterface) {
        // The superclass map feeds the page-event dispatch in the clients above, and the view
        // exposes the object to scripts under the given name.
        super.addJSInterface(name, jsInterface);
        webView.addJavascriptInterface(jsInterface, name);
    }

    /**
     * 加载Url
     *
     * @param url 网页Url
     */
    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * 加载内容
     *
     * @param content  网页内容
     * @param mimeType 网页内容的mimeType
     * @param encoding 编码类型
     */
    @Override
    public void loadContentData(String content, String mimeType, String encoding) {
        // Passing a null base URL and a null history URL means relative links in the content have
        // no base to resolve against.
        webView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    /**
     * 刷新当前页面
     */
    @Override
    public void reload() {
        webView.reload();
    }

    /**
     * 是否可以返回上一个页面
     *
     * @return true 可以；false 不可以
     */
    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /**
     * 是否可以返回下一个页面
     *
     * @return true 可以；false 不可以
     */
    @Override
    public boolean canGoForward() {
        return webView.canGoForward();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    /**
     * 清除历史记录。
     */
    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    /**
     * 清除缓存。
     */
    @Override
    public void clearCache() {
        // The true argument makes clearCache remove the on-disk cache files as well as the
        // in-memory cache.
        webView.clearCache(true);
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void setCookie(String url, String cookie) {

    }

    @Override
    public void removeAllCookie() {

    }

    @Override
    public void removeSessionCookie() {

    }

    /**
     * 执行脚本，结果通过回调返回。
     */
    @Override
    public void executeScript(String script, final ScriptCallback callback) {
        // The result reaches the ScriptCallback asynchronously as a String. If evaluateJavascript
        // throws, the exception is printed and the callback is never called.
        try {
            webView.evaluateJavascript(script, new ValueCallback() {

                @Override
                public void onReceiveValue(Object o) {
                    // The raw callback receives an Object, and it is cast to String before being
                    // passed on.
                    evaluateResult((String) o);
                }

                public void evaluateResult(String result) {
                    if (callback != null) {
                        callback.evaluateResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取WebView上下文。
     */
    @Override
    public Context getContext() {
        // Returns the view's Context rather than the stored context field. The two differ if
        // newWebView was called again with another Context.
        return webView.getContext();
    }

    /**
     * 获取当前webview的缩放比例
     *
     * @return webview的缩放比例
     */
    @Override
    public float getScale() {
        return webView.getScale();
    }

    /**
     * 设置是否有竖直／水平滚动条空间
     */
    @Override
    public void setScrollIndicator(int i) {
        // Below API 23 the call is ignored and the view keeps its default scroll indicators.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setScrollIndicators(i);
        }
    }

    @Override
    public void setCookie(String url, String key, String value) {
        StringUtils.join(key, "=", value, "; ");
    }

    @Override
    public String getCookie(String url) {
        // Reads from the SDK's process-wide CookieManager, which is shared by every SDK view, not
        // only this one.
        return CookieManager.getInstance().getCookie(url);
    }
}
