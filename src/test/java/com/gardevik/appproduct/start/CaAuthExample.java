package com.gardevik.appproduct.start;

import android.app.Activity;

import com.alderel.auth.h5.util.CaAuthUi;
import com.alibaba.fastjson.JSONObject;

/**
 * The H5 auth page as a host opens it: CaAuthUi.startAuthActivity with the host's AuthCallBack,
 * which prints the result. The start then follows the page and runs its actions (start.steps).
 */
final class CaAuthExample {
    private CaAuthExample() {
    }

    static void run(Activity host, JSONObject in) {
        CaAuthUi.startAuthActivity(host, in.getString("url"), in.getBooleanValue("isDebug"), result ->
                Examples.print("authResult", "code " + result.getCode() + ", " + result.getMsg() + ", data " + result.getData()));
    }
}
