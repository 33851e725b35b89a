/*
 * Bridges a web page and native code: changeAvatar is exposed to JavaScript, and onWriteComplete
 * relays a write result back to the page through the PhotoJSMethod registered with this interface.
 */
package cn.talrolor.lib.qrcode.jsinterface;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.qrcode.jsmethod.PhotoJSMethod;
import cn.talrolor.lib.qrcode.write.WriteCallback;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

@Keep
public class NewJSInterface extends SimpleJSInterface implements WriteCallback {

    @JavascriptInterface
    public void changeAvatar() {
        Logger.info(LogModule.QRCODE_SCAN, "标讯订阅 [%s]");
        execute(new Runnable() {
            @Override
            public void run() {


            }
        });
    }
    @Override
    public void onWriteComplete(boolean success, String filePath, String errorMsg) {
        // A result that arrives after the WebView is detached is logged and dropped, so nothing is
        // sent to the page.
        if(isWebViewDetached()) {
            Logger.warn(LogModule.QRCODE_SCAN, "WebView detached");
            return;
        }

        // 处理结果
        PhotoJSMethod jsMethod = findJSMethod(PhotoJSMethod.class);
        // If no PhotoJSMethod is registered, the result is lost and only a warning is logged.
        if (jsMethod != null) {
            jsMethod.notifyResult(success,filePath);
        } else {
            Logger.warn(LogModule.QRCODE_SCAN, "Can not find [PhotoJSMethod]");
        }
    }
}
