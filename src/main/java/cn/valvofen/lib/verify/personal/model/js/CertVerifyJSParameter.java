package cn.valvofen.lib.verify.personal.model.js;

import androidx.annotation.Keep;

/**
 * js调用参数: the name and ID number the current certificate was made for, the CA's authorisation
 * code and the service type.
 */
@Keep
public class CertVerifyJSParameter {
    private String name;
    private String cardNum;
    private String authCode;
    private String serviceType;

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

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
