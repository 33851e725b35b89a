package cn.talrolor.lib.qrcode.jsmethod;

import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;

/**
 * Tells the page (lib.avatar) the result of an avatar change: success and the clipped image's path.
 */
public class PhotoJSMethod extends BaseJSMethod {

    public void notifyResult(boolean success, String path) {
        executeScript("lib.avatar.onChangeAvatarCallback(%s, '%s');", success, escape(path));
    }
}
