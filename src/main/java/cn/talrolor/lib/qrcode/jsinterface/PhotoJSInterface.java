/*
 * Lets a web page start avatar selection. changeAvatar opens a PhotoPicker dialog, the host's
 * activity results are routed to that picker, and the picker's outcome comes back through
 * onSelectPictureComplete, which passes it to the page's PhotoJSMethod. The picker is held in a
 * field so that onActivityResult reaches the same instance that launched the camera, gallery or
 * crop screen.
 */
package cn.talrolor.lib.qrcode.jsinterface;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.qrcode.jsmethod.PhotoJSMethod;
import cn.talrolor.lib.qrcode.picture.PhotoPicker;
import cn.talrolor.lib.qrcode.picture.SelectPictureCallback;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

@Keep
public class PhotoJSInterface extends SimpleJSInterface implements SelectPictureCallback {

    /**
     * Replaced on every accepted changeAvatar call and null until the first one, so results that
     * arrive before then are ignored.
     */
    private PhotoPicker photoManager;

    /**
     * 选择头像
     */
    @JavascriptInterface
    public void changeAvatar() {
        Logger.info(LogModule.QRCODE_SCAN, "上传头像 [%s]");
        execute(new Runnable() {
            @Override
            public void run() {
                // 防重复点击
                if (!canPerformClickAction("PhotoJSInterface.selectHeadImage")) {
                    return;
                }

                // 弹出选择DIALOG
                photoManager = new PhotoPicker(UserSessionStore.getUserId(), PhotoJSInterface.this);
                photoManager.show(getActivity());
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoManager != null) {
            // The picker ignores request codes it did not issue, so forwarding every result here
            // is harmless.
            photoManager.handleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSelectPictureComplete(boolean success, String path) {
        // Results that arrive after the WebView is detached are logged and dropped rather than
        // delivered.
        if(isWebViewDetached()) {
            Logger.warn(LogModule.QRCODE_SCAN, "WebView detached");
            return;
        }

        // 处理结果
        PhotoJSMethod jsMethod = findJSMethod(PhotoJSMethod.class);
        if (jsMethod != null) {
            jsMethod.notifyResult(success, path);
        } else {
            Logger.warn(LogModule.QRCODE_SCAN, "Can not find [PhotoJSMethod]");
        }
    }
}
