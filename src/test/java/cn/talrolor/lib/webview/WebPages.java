package cn.talrolor.lib.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.webview.component.WebPageActivity;

/** Test side: opens H5 pages the way the app does and finds their engine view. */
public final class WebPages {

    private WebPages() {
    }

    /** PageRouter.openUrl, then the page activity it started, created and resumed. */
    public static WebPageActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        PageRouter.getInstance().openUrl(app, url);
        return start(shadowOf(app).getNextStartedActivity());
    }

    public static WebPageActivity start(Intent intent) {
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    /** The platform web view under the page's engine view. */
    public static WebView webView(WebPageActivity page) {
        return find(page.getWindow().getDecorView(), WebView.class);
    }

    /** The object a page script reaches as window[name]. */
    @SuppressWarnings("unchecked")
    public static <T> T jsInterface(WebPageActivity page, String name) {
        return (T) shadowOf(webView(page)).getJavascriptInterface(name);
    }

    /** The last script the page ran. */
    public static String lastScript(WebPageActivity page) {
        return shadowOf(webView(page)).getLastEvaluatedJavascript();
    }

    /** The first view of this class under view. */
    public static <T> T find(View view, Class<T> clazz) {
        if (clazz.isInstance(view)) {
            return clazz.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), clazz);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
