/*
 * Keeps three process-wide registries behind one lock: JS interface classes by script name, JS
 * method classes and URI interceptor classes. Registration comes through PageRouter's static
 * calls; WebViewController.create reads copies and makes one instance of each class per page, so a
 * class registered after a page was built reaches only later pages.
 */
package cn.talrolor.lib.webview.component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.talrolor.lib.webview.component.client.interceptor.UriInterceptor;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

/**
 * What every page gets: the JS interfaces (by the name scripts use, "lib.&lt;name&gt;"), the JS
 * method classes and the URI interceptors. Each page makes its own instances of them.
 */
public class JSInterfaceRegister {

    private static final Map<String, Class<? extends SimpleJSInterface>> jsInterfaces = new LinkedHashMap<>();
    private static final List<Class<?>> jsMethods = new ArrayList<>();
    private static final List<Class<? extends UriInterceptor>> uriInterceptors = new ArrayList<>();

    public static synchronized void register(String name, Class<? extends SimpleJSInterface> clazz) {
        // Registering a name again swaps in the new class but keeps the name's first place in the
        // order.
        jsInterfaces.put(name, clazz);
    }

    public static synchronized void registerJSMethod(Class<?> clazz) {
        // The same class registered twice is kept once, so each page gets one instance of it, made
        // in registration order.
        if (!jsMethods.contains(clazz)) {
            jsMethods.add(clazz);
        }
    }

    public static synchronized void registerUriInterceptor(Class<? extends UriInterceptor> clazz) {
        if (!uriInterceptors.contains(clazz)) {
            uriInterceptors.add(clazz);
        }
    }

    static synchronized Map<String, Class<? extends SimpleJSInterface>> getJSInterfaces() {
        // Copies are taken under the lock, so a page can loop over them while other threads
        // register.
        return new LinkedHashMap<>(jsInterfaces);
    }

    static synchronized List<Class<?>> getJSMethods() {
        return new ArrayList<>(jsMethods);
    }

    static synchronized List<Class<? extends UriInterceptor>> getUriInterceptors() {
        return new ArrayList<>(uriInterceptors);
    }
}
