package cn.talrolor.lib.webview.component.jsmethod;

import android.net.Uri;

import cn.talrolor.lib.util.thread.ThreadHelper;
import cn.talrolor.lib.webview.component.WebViewController;

/**
 * Native-to-page calls of one page: a subclass runs its page callbacks through executeScript. One
 * instance is made for each page.
 */
public class BaseJSMethod {

    private WebViewController controller;
    private long eventId;

    public void onControllerCreate(WebViewController controller, Uri uri, long eventId) {
        this.controller = controller;
        this.eventId = eventId;
    }

    public void onControllerDestroy() {
        controller = null;
    }

    /** Identifies the page this instance belongs to. */
    public long getEventId() {
        return eventId;
    }

    /**
     * Runs String.format(format, args) in the page; nothing once the page is gone. Callers on
     * other threads (work done off the main thread) have it posted to the main thread, where the
     * web view runs scripts.
     */
    protected void executeScript(String format, Object... args) {
        final String script = String.format(format, args);
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (controller != null) {
                    controller.executeScript(script);
                }
            }
        });
    }

    /** For a single-quoted script string; null becomes empty. */
    protected static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
