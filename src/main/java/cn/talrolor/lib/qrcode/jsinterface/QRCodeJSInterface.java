/*
 * Starts the native QR scanner when a web page asks for it. scan parses its JSON argument, asks
 * for camera permission and, once that is granted, launches QRCodeScanActivity with this
 * interface's event id and the requested action type so the scan result can be routed back. A null
 * parse result or a denied permission ends the call without notifying the page.
 */
package cn.talrolor.lib.qrcode.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.permission.PermissionCallback;
import cn.talrolor.lib.permission.PermissionHelper;
import cn.talrolor.lib.qrcode.activity.QRCodeScanActivity;
import cn.talrolor.lib.qrcode.model.ScanJSParameter;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

@Keep
public class QRCodeJSInterface extends SimpleJSInterface {

    @JavascriptInterface
    public void scan(final String json) {
        Logger.info(LogModule.QRCODE_SCAN, "json: [%s]", json);
        execute(new Runnable() {
            @Override
            public void run() {
                if (!canPerformClickAction("QRCodeJSInterface.scan")) {
                    return;
                }

                // 解析参数
                final ScanJSParameter parameter = JsonUtil.parseObject(json, ScanJSParameter.class);
                if (parameter == null) {
                    return;
                }

                PermissionHelper.requestCamera(getActivity(), new PermissionCallback() {
                    @Override
                    public void onResult(boolean success) {
                        // Nothing is done when the permission is denied, so the page gets no reply
                        // in that case.
                        super.onResult(success);
                        Logger.info(LogModule.QRCODE_SCAN, "success: [%s]", success);

                        if (success) {
                            // 有权限
                            Context context = ActivityStack.getInstance().getTopActivity();
                            if(context == null) {
                                context = AppContextHolder.getContext();
                            }

                            Intent intent = new Intent(context, QRCodeScanActivity.class);
                            // getEventId ties the scanner's result to this interface;
                            // finishClosingPage is always true here.
                            intent.putExtra("targetEventId", getEventId());
                            intent.putExtra("actionType", parameter.getActionType());
                            intent.putExtra("finishClosingPage", true);
                            // Starting an activity from a non-Activity context requires
                            // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                });
            }
        });
    }
}
