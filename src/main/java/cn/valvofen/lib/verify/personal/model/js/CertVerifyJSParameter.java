package cn.valvofen.lib.verify.personal.model.js;

import androidx.annotation.Keep;

/**
 * js调用参数: the name and ID number the current certificate was made for.
 */
@Keep
public class CertVerifyJSParameter {
    private String name;
    private String cardNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }
}
