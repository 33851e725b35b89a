package cn.valvofen.lib.verify.personal.jsinterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.valvofen.lib.verify.personal.web.VerifyWebBridge;

/**
 * The page's personal verification: the result goes back to the page as
 * lib.verify_personal.onPersonalVerifyCallback.
 */
@Keep
public class PersonalVerifyJSInterface extends SimpleJSInterface {

    public void onPersonalVerifyComplete(boolean isCancel, boolean result, String errMsg) {
        VerifyWebBridge bridge = findJSMethod(VerifyWebBridge.class);
        if (bridge != null) {
            bridge.sendPersonalVerifyResult(isCancel, result, errMsg);
        }
    }
}
