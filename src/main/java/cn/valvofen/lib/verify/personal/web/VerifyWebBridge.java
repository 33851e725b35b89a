/*
 * Sends verification results to the web page by running a JavaScript callback through
 * BaseJSMethod.executeScript. The error message is escaped so it can sit inside the single-quoted
 * string argument.
 */
package cn.valvofen.lib.verify.personal.web;

import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;
import cn.valvofen.lib.verify.personal.model.VerifyType;

/**
 * 用于与H5交互
 */
public class VerifyWebBridge extends BaseJSMethod {

    /**
     * 返回查询结果到H5
     *
     * @param isCancel 是否取消
     * @param result   查询结果
     * @param errMsg   错误消息
     */
    public void sendPersonalVerifyResult(boolean isCancel, boolean result, String errMsg) {
        executeScript("lib.verify_personal.onPersonalVerifyCallback(%s, %s, '%s');", isCancel, result,
                escapeJsString(errMsg));
    }

    private static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void onFaceVerifyComplete(VerifyType verifyType, boolean result, String errMsg) {
        // ignore
    }
}
