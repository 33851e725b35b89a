/*
 * Subscribes each page's instance to EventBus for the page's lifetime and forwards every
 * UpdateTokenEvent to that page's script.
 */
package cn.talrolor.lib.webview.core.jsmethod;

import android.net.Uri;

import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;
import cn.talrolor.lib.webview.core.model.UpdateTokenEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Login events sent to the page's scripts (lib.login): a changed auth token reaches every open page.
 */
public class LoginJSMethod extends BaseJSMethod {

    @Override
    public void onControllerCreate(WebViewController controller, Uri uri, long eventId) {
        super.onControllerCreate(controller, uri, eventId);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onControllerDestroy() {
        super.onControllerDestroy();
        // This must stay paired with the register in onControllerCreate; otherwise EventBus keeps
        // the destroyed instance subscribed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReceiveUpdateTokenEvent(UpdateTokenEvent event) {
        // The token is escaped because it sits inside single quotes; a null token arrives as an
        // empty string.
        executeScript("lib.login.onUpdateTokenCallback('%s');", escape(event.getToken()));
    }
}
