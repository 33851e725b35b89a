/*
 * Gives web pages two certificate-related entry points: one shows a seal dialog built from a JSON
 * array of strings, the other opens the signing page for an order. Both read the current activity
 * from the activity stack inside the inherited execute call.
 */
package com.gardevik.appproduct.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.shca.activity.SignPageActivity;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

import com.gardevik.appproduct.constant.AppConstant;
import com.gardevik.appproduct.util.SealDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字证书支持JsInterface
 */
@Keep
public class SealJSInterface extends SimpleJSInterface {

    /**
     * 展示印章
     *
     * @param data
     */
    @JavascriptInterface
    public void showSealDialog(final String data) {
        Logger.log(LogModule.HOME, "印章弹框展示%1$s", data);
        execute(new Runnable() {
            @Override
            public void run() {
                List<String> list = JsonUtil.parseArray(data, String.class);
                // A payload that does not parse as an array yields null; it is replaced by an
                // empty list so the dialog is still shown, just with no entries.
                if (list == null) list = new ArrayList<>();
                SealDialog sealDialog = new SealDialog();
                // The dialog is attached to whichever activity is current when the runnable runs,
                // not when the page made the call.
                sealDialog.stampDialog("", list, AppConstant.PATH_STAMP_DEAL, ActivityStack.getInstance().getCurrentActivity());
            }
        });
    }

    @JavascriptInterface
    public void goSignPage(String orderId) {
        Logger.log(LogModule.HOME, "去签名页面" + orderId);
        execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                Intent intent = new Intent(activity, SignPageActivity.class);
                // The fixed type "againPage" and the order id are the only extras; the order id is
                // passed unchecked, so null or empty reaches the sign page as is.
                intent.putExtra("type", "againPage");
                intent.putExtra("orderId", orderId);
                activity.startActivity(intent);
            }
        });
    }
}
