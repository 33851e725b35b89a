/*
 * Bridges a web page's request to open a live room: the page's JSON string is parsed into a
 * parameter bean. If the bean validates, its path, title, bid code and telephone go as extras into
 * an Intent that starts LiveActivity from the activity on top of the stack.
 */
package com.gardevik.appproduct.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

import com.gardevik.appproduct.activity.LiveActivity;
import com.gardevik.appproduct.model.bean.goLivePageJSParameter;

@Keep
public class LiveJSInterface extends SimpleJSInterface {

    @JavascriptInterface
    public void goLiveRoom(final String json) {
        // Logs the raw JSON before any parsing, so a malformed payload is still recorded.
        Logger.log(LogModule.HOME, "打开直播json: [%s]", json);
        // The parse and the launch run inside the inherited execute call rather than in this
        // method body.
        execute(new Runnable() {
            @Override
            public void run() {
                goLivePageJSParameter parameter = JsonUtil.parseObject(json, goLivePageJSParameter.class);
                Activity activity = ActivityStack.getInstance().getCurrentActivity();
                // A null parse result and a bean whose isValid is false both reach the toast
                // branch, so no activity is started for bad input.
                if(parameter != null && parameter.isValid()){
                    Intent intent = new Intent(activity, LiveActivity.class);
                    intent.putExtra("path",parameter.getPath());
                    intent.putExtra("title",parameter.getTitle());
                    intent.putExtra("bidSectionCode", parameter.getBidCode());
                    intent.putExtra("telephone", parameter.getTelephone());
                    activity.startActivity(intent);
                }else {
                    ToastUtils.show(activity, "参数不合法", false);
                }
            }
        });
    }
}
