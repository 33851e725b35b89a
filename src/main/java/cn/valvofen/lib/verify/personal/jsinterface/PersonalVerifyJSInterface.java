package cn.valvofen.lib.verify.personal.jsinterface;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.valvofen.lib.verify.personal.VerifyNetUtils;
import cn.valvofen.lib.verify.personal.model.js.CertVerifyJSParameter;
import cn.valvofen.lib.verify.personal.web.VerifyWebBridge;

/**
 * The page's personal verification: the result goes back to the page as
 * lib.verify_personal.onPersonalVerifyCallback.
 */
@Keep
public class PersonalVerifyJSInterface extends SimpleJSInterface {

    /**
     * {"authCode", "serviceType" ("2" also checks the real name), "name", "cardNum"}: the person the
     * CA's authorisation code stands for is checked and certified for the user; name and cardNum,
     * those of the current certificate when there is one, tell an unchanged or another person apart.
     */
    @JavascriptInterface
    public void personalVerify(final String json) {
        Logger.info(LogModule.VERIFY_PERSONAL, "personalVerify length [%s]", json == null ? 0 : json.length());
        execute(new Runnable() {
            @Override
            public void run() {
                if (!canPerformClickAction("PersonalVerifyJSInterface.personalVerify")) {
                    return;
                }
                CertVerifyJSParameter parameter = JsonUtil.parseObject(json, CertVerifyJSParameter.class);
                if (parameter == null || StringUtils.isEmpty(parameter.getAuthCode()) || StringUtils.isEmpty(parameter.getServiceType())) {
                    onPersonalVerifyComplete(false, false, "参数不合法");
                    return;
                }
                VerifyNetUtils.getInstance().getNetPersonInfo(null, StringUtils.isEmpty(parameter.getCardNum()) ? null : parameter,
                        getActivity(), parameter.getServiceType(), parameter.getAuthCode(), PersonalVerifyJSInterface.this);
            }
        });
    }

    public void onPersonalVerifyComplete(boolean isCancel, boolean result, String errMsg) {
        VerifyWebBridge bridge = findJSMethod(VerifyWebBridge.class);
        if (bridge != null) {
            bridge.sendPersonalVerifyResult(isCancel, result, errMsg);
        }
    }
}
