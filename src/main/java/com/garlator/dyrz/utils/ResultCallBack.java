package com.garlator.dyrz.utils;

import com.garlator.dyrz.DYRZSDK;
import com.garlator.dyrz.listener.ResultListener;

/**
 * Ends an SDK flow: closes the SDK's open screens and hands the result to the listener given to
 * DYRZSDK.init. Codes: "0" success (with the token), "1" cancel, else config.DYErrMacro.
 */
public class ResultCallBack {

    public static void resultCallBack(String code, String message, Integer authType) {
        resultCallBack(code, message, null, authType, null);
    }

    public static void resultCallBack(String code, String message, String token, Integer authType) {
        resultCallBack(code, message, token, authType, null);
    }

    public static void resultCallBack(String code, String message, Integer authType, String photoData) {
        resultCallBack(code, message, null, authType, photoData);
    }

    public static void resultCallBack(String code, String message, String token, Integer authType, String photoData) {
        ActivityManager.getInstance().finishAll();
        ResultListener listener = DYRZSDK.getInstance().getResultListener();
        if (listener != null) {
            listener.onResult(code, message, token, authType, photoData);
        }
    }
}
