/*
 * Bridges a WebView page to the payment flow. JavaScript calls pay with a JSON string, which runs
 * through the inherited execute, is parsed by the registered provider and is handed to PayManager
 * with this object as the callback. Every outcome, a parse failure included, comes back through
 * onPayComplete, which forwards it to the page's PayJSMethod unless the WebView is detached.
 */
package cn.valvofen.lib.pay.jsinterface;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.valvofen.lib.pay.PayManager;
import cn.valvofen.lib.pay.PayProviderHolder;
import cn.valvofen.lib.pay.base.PayCallback;
import cn.valvofen.lib.pay.jsmethod.PayJSMethod;
import cn.valvofen.lib.pay.model.ExtendedPayParameter;

@Keep
public class PayJSInterface extends SimpleJSInterface implements PayCallback {

    @JavascriptInterface
    public void pay(final String json) {
        Logger.info(LogModule.PAY, "pay [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                // The click guard runs before parsing, so a call it rejects sends no callback to
                // the page at all.
                if (!canPerformClickAction("PayJSInterface.pay")) {
                    return;
                }
                ExtendedPayParameter extendedPayParameter = PayProviderHolder.getProvider().parseParameter(json);
                if (extendedPayParameter != null) {
                    FragmentActivity activity = getActivity();
                    PayManager.getInstance().startPay(activity, extendedPayParameter.getPayPlatform(), extendedPayParameter,
                            PayJSInterface.this);
                } else {
                    Logger.error(LogModule.PAY, "parameter is illegal, json: [%s]", json);
                    // A null parse result reports failure through the same callback that a
                    // finished payment uses.
                    onPayComplete(false, "参数不合法");
                }
            }
        });
    }

    @Override
    public void onPayComplete(boolean success, String message) {
        // When the WebView is detached, the result goes only to the log and the page gets nothing.
        if (isWebViewDetached()) {
            Logger.error(LogModule.PAY, "WebView detached");
            return;
        }
        PayJSMethod payJSMethod = findJSMethod(PayJSMethod.class);
        if (payJSMethod != null) {
            payJSMethod.notifyPayComplete(success, message);
        } else {
            Logger.error(LogModule.PAY, "Can not find [PayJSMethod]");
        }
    }
}
