/*
 * Routes the page's JSON messages by action. Device info is answered with a list, back closes the
 * screen and authentication completion goes to the static AuthCallBack; every other action gets a
 * failure reply. Every parsed message gets a reply string built with JsonUtil. postMessage returns
 * it, and when the page names a callback, that function receives it through evaluateJavascript.
 * Bridge methods are called off the UI thread, so anything that touches the activity or the web
 * view is posted to it.
 */
package com.alderel.auth.h5.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alderel.auth.h5.util.AuthCallBack;
import com.alderel.auth.h5.util.AuthResultBean;
import com.alderel.auth.h5.util.CommonConst;
import com.alderel.auth.h5.util.CommonUtil;
import com.alderel.auth.h5.util.JsonUtil;

import org.json.JSONObject;

/**
 * The authentication page: a web view that loads the "url" extra (with the "mode" extra, when
 * given, as the query parameter "mode") and answers the page's messages on the JavaScript
 * interface "android": postMessage({action, params, callback, callbackId}) returns the reply and,
 * when the page names a callback, also hands it to that function. CaAuthUi sets the callback on a
 * throw-away instance, so it is kept for the class.
 */
public class WebActivity extends Activity {

    private static AuthCallBack authCallBack;

    private WebView webView;

    public void setAuthCallBack(AuthCallBack callBack) {
        authCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl, so the page can call android.postMessage from
        // its first script.
        webView.addJavascriptInterface(new JavascriptBridge(), "android");
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            if (getIntent().hasExtra(CommonConst.JS_PARAM_MODE)) {
                // The boolean extra is appended as the text "true" or "false", and any query the
                // url already has is kept; with no url extra, nothing loads.
                url = Uri.parse(url).buildUpon().appendQueryParameter(CommonConst.JS_PARAM_MODE,
                        String.valueOf(getIntent().getBooleanExtra(CommonConst.JS_PARAM_MODE, false))).toString();
            }
            webView.loadUrl(url);
        }
    }

    public class JavascriptBridge {
        @JavascriptInterface
        public String postMessage(String message) {
            JSONObject json;
            try {
                json = new JSONObject(message);
            } catch (Exception e) {
                // Unparseable input returns here at once, so a page that named a callback gets
                // only this return value.
                return JsonUtil.getJsonFail("消息格式错误");
            }
            // optString yields "" for a missing action, which falls to the default branch, so the
            // switch never sees null.
            String action = json.optString(CommonConst.JS_PARAM_ACTION);
            JSONObject params = json.optJSONObject(CommonConst.JS_PARAM_PARAMS);
            String callbackId = json.optString(CommonConst.JS_PARAM_CALLBACK_ID);
            String reply;
            switch (action) {
                case CommonConst.ACTION_DEVICE_INFO:
                    reply = JsonUtil.getJsonListSuccess("获取成功", CommonConst.DEVICE_INFO_LIST, deviceInfo());
                    break;
                case CommonConst.ACTION_BACK:
                    // finish is posted rather than run, because this method runs on the bridge
                    // thread; the reply is built either way.
                    runOnUiThread(WebActivity.this::finish);
                    reply = JsonUtil.getJsonSuccessWithoutDataWithCallBackId("返回", callbackId);
                    break;
                case CommonConst.ACTION_AUTH_COMPLETION:
                    // Missing params become an empty object, so the bean carries code -1 and an
                    // empty msg and data.
                    final AuthResultBean result = new AuthResultBean(params == null ? new JSONObject() : params);
                    runOnUiThread(() -> {
                        // If no callback is registered, the result is dropped, but the page still
                        // gets the success reply.
                        if (authCallBack != null) authCallBack.authResult(result);
                    });
                    reply = JsonUtil.getJsonSuccessWithoutDataWithCallBackId("认证完成", callbackId);
                    break;
                case CommonConst.ACTION_FACE_AUTH:
                case CommonConst.ACTION_ALIPAY_AUTH:
                case CommonConst.ACTION_LOCAL_MOBILE_AUTH:
                    // the face, Alipay and carrier mobile SDKs are not in this build
                    reply = JsonUtil.getJsonFailWithCallBackId(action + " 不可用：未集成相应SDK", callbackId);
                    break;
                default:
                    reply = JsonUtil.getJsonFailWithCallBackId("不支持的操作：" + action, callbackId);
            }
            final String callback = json.optString(CommonConst.JS_PARAM_CALLBACK);
            if (!callback.isEmpty()) {
                // Backslashes are escaped before quotes, because the other order would double the
                // backslash just put in front of each quote. For example, the reply a'b becomes
                // callback('a\'b').
                final String script = callback + "('" + reply.replace("\\", "\\\\").replace("'", "\\'") + "')";
                runOnUiThread(() -> webView.evaluateJavascript(script, null));
            }
            return reply;
        }
    }

    private String[] deviceInfo() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // Seven values in a fixed order: device id, version name (empty when the lookup fails),
        // app name, operating system, OS release, model and brand.
        return new String[]{CommonUtil.getDeviceId(this), version, CommonConst.APP_NAME,
                CommonConst.OPERATING_SYSTEM, Build.VERSION.RELEASE, Build.MODEL, Build.BRAND};
    }
}
