package cn.talrolor.lib.webview.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.client.interceptor.UriInterceptor;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

/**
 * Opens H5 pages (the page activity, route "/webview", extra "url") and registers what every page
 * gets: JS interfaces by name, JS method classes, URI interceptors, and the app's native main pages.
 */
public class PageRouter {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";

    private static final PageRouter INSTANCE = new PageRouter();
    private static final List<String> mainPages = new ArrayList<>();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    public void openUrl(Context context, String url) {
        openPage(context, url, null, null);
    }

    public void open(Context context, String url) {
        openPage(context, url, null, null);
    }

    public void openPage(Context context, String url) {
        openPage(context, url, null, null);
    }

    /**
     * Opens url in a new page; type and id name the page for the pop calls (may be null).
     */
    public void openPage(Context context, String url, String type, String id) {
        if (context == null || TextUtils.isEmpty(url)) {
            Logger.warn(LogModule.WEBVIEW, "Can not open page, url: [%s]", url);
            return;
        }
        Logger.info(LogModule.WEBVIEW, "Open page, url: [%s], type: [%s], id: [%s]", url, type, id);
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void registerJsInterface(String name, Class<? extends SimpleJSInterface> clazz) {
        JSInterfaceRegister.register(name, clazz);
    }

    public static void registerJSInterface(String name, Class<? extends SimpleJSInterface> clazz) {
        JSInterfaceRegister.register(name, clazz);
    }

    public static void registerJsMethod(Class<?> clazz) {
        JSInterfaceRegister.registerJSMethod(clazz);
    }

    public static void registerJSMethod(Class<?> clazz) {
        JSInterfaceRegister.registerJSMethod(clazz);
    }

    public static void registerPageHandler(Class<?> clazz) {
        JSInterfaceRegister.registerJSMethod(clazz);
    }

    public static void registerUriInterceptor(Class<? extends UriInterceptor> clazz) {
        JSInterfaceRegister.registerUriInterceptor(clazz);
    }

    /** A native page (activity class name) that the H5 pages return to; the first is the main one. */
    public static synchronized void registerPage(String className) {
        if (!mainPages.contains(className)) {
            mainPages.add(className);
        }
    }

    /** Brings the main page to the front, closing what is above it. */
    static synchronized void showMainPage(Context context) {
        if (mainPages.isEmpty()) {
            return;
        }
        Intent intent = new Intent().setClassName(context, mainPages.get(0));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
