package cn.talrolor.lib.webview.component;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.client.interceptor.UriInterceptor;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;
import cn.talrolor.lib.webview.component.model.WebConfig;
import cn.talrolor.lib.webview.component.service.WebViewService;
import cn.talrolor.lib.widget.navigationbar.style.NavigationBarStyle;

/**
 * One H5 page: its activity, its web engine, and its own instances of every registered JS
 * interface, JS method and URI interceptor. Open pages form a stack that the pop calls work on.
 */
public class WebViewController {

    /** Open pages, the oldest first. */
    private static final List<WebViewController> pages = new ArrayList<>();
    private static final AtomicLong nextEventId = new AtomicLong(1);

    private final WebPageActivity activity;
    private final WebViewService webView;
    private final String type;
    private final String id;
    private final long eventId = nextEventId.getAndIncrement();
    private final List<UriInterceptor> interceptors = new ArrayList<>();
    private final List<SimpleJSInterface> jsInterfaces = new ArrayList<>();
    private final List<Object> jsMethods = new ArrayList<>();
    private Uri uri;
    private boolean destroyed;

    public WebViewController(WebPageActivity activity, WebViewService webView, String type, String id) {
        this.activity = activity;
        this.webView = webView;
        this.type = type;
        this.id = id;
    }

    /**
     * Makes the web view and this page's instances of what is registered in JSInterfaceRegister.
     */
    public View create(Uri pageUri, WebConfig webConfig) {
        uri = pageUri;
        View view = webView.newWebView(activity);
        webView.config(webConfig);
        for (Class<? extends UriInterceptor> clazz : JSInterfaceRegister.getUriInterceptors()) {
            UriInterceptor interceptor = newInstance(clazz);
            if (interceptor != null) {
                interceptors.add(interceptor);
                if (webView instanceof cn.talrolor.lib.webview.component.controller.WebViewController) {
                    ((cn.talrolor.lib.webview.component.controller.WebViewController) webView).addUriInterceptor(interceptor);
                }
                interceptor.onAttach(this);
            }
        }
        for (Class<?> clazz : JSInterfaceRegister.getJSMethods()) {
            Object jsMethod = newInstance(clazz);
            if (jsMethod instanceof BaseJSMethod) {
                ((BaseJSMethod) jsMethod).onControllerCreate(this, pageUri, eventId);
                jsMethods.add(jsMethod);
            }
        }
        for (Map.Entry<String, Class<? extends SimpleJSInterface>> entry : JSInterfaceRegister.getJSInterfaces().entrySet()) {
            SimpleJSInterface jsInterface = newInstance(entry.getValue());
            if (jsInterface != null) {
                jsInterface.onControllerCreate(this, pageUri, eventId);
                webView.addJSInterface(entry.getKey(), jsInterface);
                jsInterfaces.add(jsInterface);
            }
        }
        synchronized (pages) {
            pages.add(this);
        }
        return view;
    }

    /**
     * Lets the interceptors style the navigation bar from the uri.
     *
     * @return the uri to load (an interceptor may remove its parameters)
     */
    public Uri applyStyle(Uri pageUri, NavigationBarStyle style) {
        for (UriInterceptor interceptor : interceptors) {
            Uri changed = interceptor.applyStyle(pageUri, style);
            if (changed != null) {
                pageUri = changed;
            }
        }
        return pageUri;
    }

    /** Loads the page: the interceptors and JS interfaces are told first. */
    public void start(Uri pageUri) {
        load(pageUri);
        for (SimpleJSInterface jsInterface : jsInterfaces) {
            jsInterface.onControllerStart(this);
        }
    }

    /** Loads the page's uri again, e.g. after an error. */
    public void reload() {
        hideError();
        load(uri);
    }

    private void load(Uri pageUri) {
        uri = pageUri;
        for (UriInterceptor interceptor : interceptors) {
            interceptor.onReload(this, pageUri, eventId);
        }
        webView.loadUrl(pageUri.toString());
    }

    /** The event id of the newest open page (the app's tab clicks go to it), 0 without one. */
    public static long getCurrentEventId() {
        synchronized (pages) {
            return pages.isEmpty() ? 0 : pages.get(pages.size() - 1).eventId;
        }
    }

    public WebPageActivity getActivity() {
        return destroyed ? null : activity;
    }

    public WebViewService getWebView() {
        return webView;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** This page's instance of a registered JS method class, or null. */
    public <T> T findJSMethod(Class<T> clazz) {
        for (Object jsMethod : jsMethods) {
            if (clazz.isInstance(jsMethod)) {
                return clazz.cast(jsMethod);
            }
        }
        return null;
    }

    public void executeScript(String script) {
        if (!destroyed) {
            Logger.debug(LogModule.WEBVIEW, "script: [%s]", script);
            webView.executeScript(script, null);
        }
    }

    public void showError(String message) {
        if (!destroyed) {
            activity.showError(message);
        }
    }

    public void hideError() {
        if (!destroyed) {
            activity.hideError();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SimpleJSInterface jsInterface : jsInterfaces) {
            jsInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroy() {
        synchronized (pages) {
            pages.remove(this);
        }
        for (UriInterceptor interceptor : interceptors) {
            interceptor.onDetach(this);
            interceptor.onDestroy();
        }
        for (SimpleJSInterface jsInterface : jsInterfaces) {
            jsInterface.onControllerDestroy();
        }
        for (Object jsMethod : jsMethods) {
            ((BaseJSMethod) jsMethod).onControllerDestroy();
        }
        webView.onControllerDestroy();
        destroyed = true;
    }

    /** Closes this page; without animation the page disappears at once. */
    public void pop(boolean animate) {
        activity.finish();
        if (!animate) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public void popAll() {
        for (WebViewController page : openPages()) {
            page.activity.finish();
        }
    }

    public void popById(List<String> ids) {
        for (WebViewController page : openPages()) {
            if (ids.contains(page.id)) {
                page.activity.finish();
            }
        }
    }

    public void popByType(List<String> types) {
        for (WebViewController page : openPages()) {
            if (types.contains(page.type)) {
                page.activity.finish();
            }
        }
    }

    /** Closes every page but those with this id. */
    public void popExcludeId(String id) {
        for (WebViewController page : openPages()) {
            if (id == null || !id.equals(page.id)) {
                page.activity.finish();
            }
        }
    }

    /** Closes every page but those of this type. */
    public void popExcludeType(String type) {
        for (WebViewController page : openPages()) {
            if (type == null || !type.equals(page.type)) {
                page.activity.finish();
            }
        }
    }

    /** Closes the other pages of this type; this page stays. */
    public void popByTypeOther(String type) {
        for (WebViewController page : openPages()) {
            if (page != this && type != null && type.equals(page.type)) {
                page.activity.finish();
            }
        }
    }

    /** Closes every H5 page, back to the app's native main page beneath them. */
    public void popToMainPage() {
        popAll();
        PageRouter.showMainPage(activity);
    }

    /** Closes every H5 page, back to the app's native page ("me" tab) beneath them. */
    public void popToMePage() {
        popToMainPage();
    }

    private static List<WebViewController> openPages() {
        synchronized (pages) {
            return new ArrayList<>(pages);
        }
    }

    /** A new instance made with the no-argument constructor; null (logged) when that fails. */
    static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Logger.error(LogModule.WEBVIEW, e, "Can not create [%s]", clazz.getName());
            return null;
        }
    }
}
