/*
 * Lets page JavaScript show or hide the status bar, switch its text style, set its color and read
 * its height. Each setter resolves the activity through the current WebViewController inside the
 * Runnable passed to execute, and does nothing when the controller or its activity is missing. The
 * height is measured in onControllerCreate and cached in a static field that getHeight returns
 * directly.
 */
package cn.talrolor.lib.webview.core.jsinterface.statusbar;

import android.graphics.Color;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

@Keep
public class StatusbarJSInterface extends SimpleJSInterface {

    /**
     * Shared by every instance; 0 means not yet measured, so getHeight returns 0 until a
     * controller has been created, and a measured 0 is retried on the next creation.
     */
    private static int statusBarHeight;

    @Override
    public void onControllerCreate(WebViewController controller, Uri pageUri, long tag) {
        super.onControllerCreate(controller, pageUri, tag);
        //状态栏高度
        if(statusBarHeight==0){
            statusBarHeight = DevicesUtils.getStatusBarHeight(getActivity());
        }
    }

    @JavascriptInterface
    public void setVisiable(final boolean visiable) {
        Logger.debug(LogModule.WEBVIEW, "setVisiable: [%s]", visiable);

        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    final FragmentActivity activity = controller.getActivity();
                    if (activity != null) {
                        if (visiable) {
                            DevicesUtils.showStatusBar(activity);
                        } else {
                            DevicesUtils.hideStatusBar(activity);
                        }
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void setStatusbarWhite(final boolean statusbarWhite) {
        Logger.debug(LogModule.WEBVIEW, "黑字暗色底setVisiable: [%s]", statusbarWhite);
        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    final FragmentActivity activity = controller.getActivity();
                    if (activity != null) {
                        if (statusbarWhite) {
                            DevicesUtils.enableStatusBarWhite(activity);
                        } else {
                            DevicesUtils.disableStatusBarWhite(activity);
                        }
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void setBackgroundColor(final String argb) {
        Logger.debug(LogModule.WEBVIEW, "argb: [%s]", argb);

        execute(new Runnable() {
            @Override
            public void run() {
                final WebViewController controller = getController();
                if (controller != null) {
                    final FragmentActivity activity = controller.getActivity();
                    if (activity != null) {
                        final int color;
                        try {
                            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB", e.g.
                            // "#80FF0000" gives red at about half alpha; anything it rejects
                            // throws, is logged, and leaves the status bar unchanged.
                            color = Color.parseColor(argb);
                        } catch (RuntimeException e) {
                            Logger.debug(LogModule.WEBVIEW, "invalid argb: [%s]", argb);
                            return;
                        }
                        DevicesUtils.setStatusBarColor(activity, color);
                    }
                }
            }
        });

    }

    @JavascriptInterface
    public int getHeight() {
        Logger.debug(LogModule.WEBVIEW, "getHeight, statusBarHeight: [%s]", statusBarHeight);
        // Returned synchronously on the bridge thread from the cached static value, without going
        // through execute.
        return statusBarHeight;
    }

}
