package cn.talrolor.lib.webview.core.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The login page's answer, e.g. {"token":"..","userId":"..","userInfo":{"realName":..}}: the
 * session token, the user's id and, when the page has it, the user's info.
 */
public class LoginJSParameter {

    private String token;
    private String userId;
    private JSONObject userInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JSONObject getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
    }

    /** A login needs both the token and the user id. */
    public boolean isValid() {
        return token != null && !token.trim().isEmpty() && userId != null && !userId.trim().isEmpty();
    }
}
