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
        // The booleans go into the script as bare literals. errMsg is placed inside single quotes.
        executeScript("lib.verify_personal.onPersonalVerifyCallback(%s, %s, '%s');", isCancel, result,
                errMsg);
    }

    /**
     * Face results are not forwarded to the page. Only sendPersonalVerifyResult reaches it.
     */
    public void onFaceVerifyComplete(VerifyType verifyType, boolean result, String errMsg) {
        // ignore
    }
}
