package com.alderel.auth.h5.util;

import org.json.JSONObject;

/**
 * The result of the authentication page, handed to AuthCallBack: the params of the page's
 * authCompletion message, read with the reply keys (code, msg, data; data as JSON text, "" when
 * absent).
 */
public class AuthResultBean {

    private final int code;
    private final String msg;
    private final String data;

    public AuthResultBean(JSONObject params) {
        code = params.optInt(CommonConst.NATIVE_PARAM_CODE, -1);
        msg = params.optString(CommonConst.NATIVE_PARAM_MSG);
        data = params.has(CommonConst.NATIVE_PARAM_DATA) ? String.valueOf(params.opt(CommonConst.NATIVE_PARAM_DATA)) : "";
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
