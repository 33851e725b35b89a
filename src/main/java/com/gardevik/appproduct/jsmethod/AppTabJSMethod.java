/*
 * Forwards native tab clicks to the page's script. While its controller exists, the instance is
 * registered on the default EventBus. Each TabClickEvent whose event id matches this method's id
 * becomes a call to the home, message or me callback in the page's lib.appTab object.
 */
package com.gardevik.appproduct.jsmethod;

import android.net.Uri;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.WebViewController;
import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;

import com.gardevik.appproduct.model.TabClickEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Keep
public class AppTabJSMethod extends BaseJSMethod {
    @Override
    public void onControllerCreate(WebViewController controller, Uri uri, long eventId) {
        super.onControllerCreate(controller, uri, eventId);

        // Registration is tied to the controller's lifetime; without the matching unregister in
        // onControllerDestroy, the bus would keep this instance and keep delivering events after
        // the page is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onControllerDestroy() {
        super.onControllerDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReceiveTabClickEvent(TabClickEvent event) {
        // Several pages can be registered at once; comparing event ids makes only the page that
        // owns the event react to the click.
        if (event.getEventId() == getEventId()) {
            Logger.log(LogModule.APP, "Receive TabClickEvent, event: [%s]", event);

            switch (event.getTabType()) {
                case HOME:
                    onHomeTabClickCallback();
                    break;
                case MSG:
                    onMsgTabClickCallback();
                    break;
                case ME:
                    onMeTabClickCallback();
                    break;
                // Tab types other than the three handled are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * 首页项点击
     */
    public void onHomeTabClickCallback() {
        // executeScript sends this fixed, argument-free call to the page; what the click does is
        // decided on the page side.
        executeScript("lib.appTab.onHomeTabClickCallback();");
    }

    /**
     * 消息项点击
     */
    public void onMsgTabClickCallback() {
        executeScript("lib.appTab.onMsgTabClickCallback();");
    }

    /**
     * 我项点击
     */
    public void onMeTabClickCallback() {
        executeScript("lib.appTab.onMeTabClickCallback();");
    }
}
