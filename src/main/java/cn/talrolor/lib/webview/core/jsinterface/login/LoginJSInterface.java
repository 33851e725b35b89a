/*
 * Takes the login result from an H5 page's script and validates it on the main thread. It then
 * writes the token, the user id and selected user-info fields into UserSessionStore.
 * LoginCompleteEvent is posted only after all of them are stored.
 */
package cn.talrolor.lib.webview.core.jsinterface.login;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;
import cn.talrolor.lib.webview.core.model.LoginCompleteEvent;
import cn.talrolor.lib.webview.core.model.LoginJSParameter;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * The H5 login page hands its answer here (login.loginComplete(json)): the session is stored in
 * UserSessionStore and LoginCompleteEvent is posted. An answer without token or user id is refused.
 */
@Keep
public class LoginJSInterface extends SimpleJSInterface {

    @JavascriptInterface
    public void loginComplete(final String json) {
        // Only the length is logged, which keeps the token and user data out of the log; a null
        // json logs 0.
        Logger.debug(LogModule.WEBVIEW, "login json length: [%s]", json == null ? 0 : json.length());
        // Script calls arrive on the engine's thread, so parsing, storing and the toast go through
        // execute to the main thread.
        execute(new Runnable() {
            @Override
            public void run() {
                LoginJSParameter parameter = JsonUtil.parseObject(json, LoginJSParameter.class);
                // A null parse result, or a blank or missing token or user id, shows a toast and
                // leaves the stored session unchanged.
                if (parameter == null || !parameter.isValid()) {
                    Logger.warn(LogModule.WEBVIEW, "登录信息不合法: [%s]", json == null ? 0 : json.length());
                    ToastUtils.showToast(AppContextHolder.getContext(), "参数不合法");
                    return;
                }
                // Missing userInfo becomes an empty JSONObject, so each getString below yields
                // null for its field instead of failing on a null object.
                JSONObject userInfo = parameter.getUserInfo() != null ? parameter.getUserInfo() : new JSONObject();
                UserSessionStore.setAuthToken(parameter.getToken());
                UserSessionStore.setUserId(parameter.getUserId());
                // An empty info object is stored as an empty string rather than as serialized
                // JSON.
                UserSessionStore.setUserInfo(userInfo.isEmpty() ? "" : userInfo.toJSONString());
                UserSessionStore.setUserName(userInfo.getString("realName"));
                UserSessionStore.setUserPhone(userInfo.getString("telephone"));
                UserSessionStore.setUserRole(userInfo.getString("roleType"));
                UserSessionStore.setLoginSysCode(userInfo.getString("loginSys"));
                UserSessionStore.setUserCompany(userInfo.getString("companyName"));
                // Posted last, so subscribers see every session field already written.
                EventBus.getDefault().post(new LoginCompleteEvent());
            }
        });
    }
}
