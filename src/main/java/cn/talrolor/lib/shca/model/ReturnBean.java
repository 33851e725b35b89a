/*
 * Plain bean for a CA SDK result. An unset returnCode keeps the int default 0, which reads as
 * success.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

/**
 * CA SDK 返回: returnCode 0 is success, returnMsg tells why not.
 */
@Keep
public class ReturnBean {

    private int returnCode;
    private String returnMsg;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }
}
