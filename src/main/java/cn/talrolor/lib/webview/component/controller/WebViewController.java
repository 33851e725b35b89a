package cn.talrolor.lib.webview.component.controller;

import android.net.Uri;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.talrolor.lib.webview.component.client.interceptor.UriInterceptor;
import cn.talrolor.lib.webview.component.filechooser.FileChooserCallback;
import cn.talrolor.lib.webview.component.jsinterface.JsInterface;
import cn.talrolor.lib.webview.component.model.WebConfig;
import cn.talrolor.lib.webview.component.service.WebViewService;

/**
 * Base of the web engines: keeps what the engine's events are handed to (URI interceptors, JS
 * interfaces), and says where full-screen video and file choosing go.
 */
public abstract class WebViewController implements WebViewService {

    /** Makes the view group that holds full-screen video. */
    public interface VideoContainerFactory {
        ViewGroup createContainer();
    }

    /** Lets the user choose files for a page's file input. */
    public interface FileChooser {
        void openFileChooser(FileChooserCallback<Uri> callback);

        void openFileChooser(FileChooserCallback<Uri> callback, String acceptType);

        void openFileChooser(FileChooserCallback<Uri> callback, String acceptType, String capture);

        void onShowFileChooser(String[] acceptTypes, FileChooserCallback<Uri[]> callback);
    }

    private final List<UriInterceptor> uriInterceptors = new ArrayList<>();
    private final Map<String, JsInterface> jsInterfaces = new LinkedHashMap<>();

    public void addUriInterceptor(UriInterceptor interceptor) {
        uriInterceptors.add(interceptor);
    }

    public List<UriInterceptor> getUriInterceptors() {
        return uriInterceptors;
    }

    @Override
    public void addJSInterface(String name, JsInterface jsInterface) {
        jsInterfaces.put(name, jsInterface);
    }

    public Map<String, JsInterface> getJSInterfaces() {
        return jsInterfaces;
    }

    /** Where full-screen video goes; none here, so the engine keeps it to itself. */
    public VideoContainerFactory getVideoContainerFactory() {
        return null;
    }

    /** Chooses files for a page's file input; none here, so file inputs get no file. */
    public FileChooser getFileChooser() {
        return null;
    }

    /** Engines apply the page's settings to their view. */
    @Override
    public void config(WebConfig webConfig) {
    }

    @Override
    public void onControllerDestroy() {
        uriInterceptors.clear();
        jsInterfaces.clear();
    }
}
