// Stand-in for WMRouter's Router (com.sankuai.waimai.router, served by no registry).
// startUri opens the app's activity whose intent filter matches the request URI, with the
// request's extras. getAllServiceClasses reads META-INF/router/services, the list of compiled
// classes marked @RouterService that the build writes, and keeps those naming the interface.
package com.sankuai.waimai.router;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sankuai.waimai.router.annotation.RouterService;
import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

public final class Router {

    private static final String TAG = "Router";
    static final String SERVICES = "META-INF/router/services";

    private Router() {
    }

    /**
     * In this stub the target page is found only through the app's own intent filters, and when
     * none matches it just logs a warning and returns. WMRouter instead routes the request through
     * its registered URI handlers and reports a failure to the request's completion listener.
     */
    public static void startUri(DefaultUriRequest request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUri());
        intent.setPackage(request.getContext().getPackageName());
        intent.putExtras(request.getExtras());
        if (!(request.getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(request.getContext().getPackageManager()) == null) {
            Log.w(TAG, "No page for " + request.getUri());
            return;
        }
        request.getContext().startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<Class<? extends T>> getAllServiceClasses(Class<T> service) {
        List<Class<? extends T>> classes = new ArrayList<>();
        ClassLoader loader = Router.class.getClassLoader();
        try {
            Enumeration<URL> lists = loader.getResources(SERVICES);
            while (lists.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String name = line.trim().replaceAll("\\.class$", "");
                        if (name.isEmpty()) {
                            continue;
                        }
                        Class<?> clazz = Class.forName(name, false, loader);
                        RouterService marker = clazz.getAnnotation(RouterService.class);
                        if (marker != null && Arrays.asList(marker.interfaces()).contains(service)
                                && !classes.contains(clazz)) {
                            classes.add((Class<? extends T>) clazz);
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + SERVICES, e);
        }
        return classes;
    }
}
