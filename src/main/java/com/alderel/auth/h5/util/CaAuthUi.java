package com.alderel.auth.h5.util;

import android.app.Activity;
import android.content.Intent;

import com.alderel.auth.h5.ui.WebActivity;

public class CaAuthUi {

    /**
     * 跳转认证界面
     * @param activity 接入方当前的实例界面
     * @param url 认证页面地址
     * @param authCallBack 接入方回调返回类
     */
    public static void startAuthActivity(Activity activity, String url, AuthCallBack authCallBack) {
        // This instance only carries the callback and supplies its class. The screen the user sees
        // is a separate instance that Android creates from the Intent.
        WebActivity webActivity = new WebActivity();
        webActivity.setAuthCallBack(authCallBack);
        Intent intent = new Intent(activity, webActivity.getClass());
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 跳转认证界面，并指定认证模式
     * @param activity 接入方当前的实例界面
     * @param url 认证页面地址
     * @param isDebug 认证模式，以 "mode" 传给认证界面
     * @param authCallBack 接入方回调返回类
     */
    public static void startAuthActivity(Activity activity, String url, boolean isDebug, AuthCallBack authCallBack) {
        WebActivity webActivity = new WebActivity();
        webActivity.setAuthCallBack(authCallBack);
        Intent intent = new Intent(activity, webActivity.getClass());
        intent.putExtra("url", url);
        // The flag travels under "mode", the same key as CommonConst.JS_PARAM_MODE.
        intent.putExtra("mode", isDebug);
        activity.startActivity(intent);
    }

}
