package cn.talrolor.lib.webview.component.jsinterface;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

import cn.talrolor.lib.util.thread.ThreadHelper;
import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.service.WebViewService;

/**
 * Base of the objects a page's scripts call (registered by name, one instance per page). Script
 * calls arrive on the engine's thread; execute moves the work to the main thread.
 */
public class SimpleJSInterface implements JsInterface {

    /** A second click action with the same key within this time is dropped. */
    private static final long CLICK_INTERVAL_MS = 500;

    private final Map<String, Long> lastClickTimes = new HashMap<>();
    private WebViewController controller;
    private long eventId;

    public void onControllerCreate(WebViewController controller, Uri pageUri, long tag) {
        this.controller = controller;
        this.eventId = tag;
    }

    /** The page has been created and starts loading. */
    public void onControllerStart(WebViewController controller) {
    }

    public void onControllerDestroy() {
        controller = null;
    }

    /** A result for an activity that this page's activity started. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPageStarted(WebViewService webView, Uri uri) {
    }

    @Override
    public void onPageFinished(WebViewService webView, Uri uri) {
    }

    @Override
    public void onPageError(WebViewService webView, Uri uri) {
    }

    /** Runs the task on the main thread: now when called there, else posted. */
    protected void execute(Runnable task) {
        ThreadHelper.runOnUiThread(task);
    }

    /**
     * Guards against repeated clicks: false when an action with this key ran less than 500 ms ago.
     */
    protected boolean canPerformClickAction(String key) {
        long now = SystemClock.uptimeMillis();
        Long last = lastClickTimes.get(key);
        if (last != null && now - last < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTimes.put(key, now);
        return true;
    }

    public WebViewController getController() {
        return controller;
    }

    /** The page's activity; null once the page is gone. */
    public FragmentActivity getActivity() {
        return controller != null ? controller.getActivity() : null;
    }

    /** The page's instance of a registered JS method class, or null. */
    public <T> T findJSMethod(Class<T> clazz) {
        return controller != null ? controller.findJSMethod(clazz) : null;
    }

    public boolean isWebViewDetached() {
        return controller == null || controller.isDestroyed();
    }

    /** Identifies the page this instance belongs to. */
    public long getEventId() {
        return eventId;
    }
}
