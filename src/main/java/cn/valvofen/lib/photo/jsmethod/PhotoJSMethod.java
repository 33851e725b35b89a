/*
 * Sends picture-selection results back to the page by running script in the WebView.
 */
package cn.valvofen.lib.photo.jsmethod;

import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;

/**
 * Photo JSBridge Method
 */
public class PhotoJSMethod extends BaseJSMethod {

    public PhotoJSMethod() {
        super();
    }

    /**
     * success is formatted as true or false, and the message and URL are placed inside
     * single-quoted string arguments.
     */
    public void invokeSelectPictureCallback(boolean success, String errorMsg, String imageUrl) {
        executeScript(
                "lib.appPhoto.onSelectPictureCallback(%s, '%s', '%s');",
                success, errorMsg, imageUrl);
    }
}
