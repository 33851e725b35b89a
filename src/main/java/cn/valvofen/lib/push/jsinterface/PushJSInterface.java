/*
 * Exposes appPush to the page. A read goes straight to PushManager, and a change is logged and
 * then handed to execute.
 */
package cn.valvofen.lib.push.jsinterface;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.valvofen.lib.push.PushManager;

/**
 * appPush: the page's switch for push notifications.
 */
@Keep
public class PushJSInterface extends SimpleJSInterface {

    @JavascriptInterface
    public boolean isPushEnabled() {
        // Answers directly on the calling JS bridge thread.
        return PushManager.getInstance().isPushEnabled();
    }

    @JavascriptInterface
    public void setPushEnabled(final boolean enable) {
        Logger.info(LogModule.PUSH, "setPushEnabled [%s]", enable);
        // The switch is logged first, then the change runs through the base class's execute.
        execute(new Runnable() {
            @Override
            public void run() {
                PushManager.getInstance().setPushEnabled(enable);
            }
        });
    }
}
