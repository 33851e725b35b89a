/*
 * Sends payment results back to the page as a script call.
 */
package cn.valvofen.lib.pay.jsmethod;

import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;

public class PayJSMethod extends BaseJSMethod {

    public void notifyPayComplete(boolean success, String msg) {
        // success goes into the script bare, as a JS boolean, while the message sits inside single
        // quotes, which is why it is escaped first.
        executeScript("lib.pay.onPayCompleteCallback(%s, '%s');", success, escapeForScript(msg));
    }

    /**
     * 转义后放入单引号包围的 JS 字符串中
     */
    private static String escapeForScript(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
