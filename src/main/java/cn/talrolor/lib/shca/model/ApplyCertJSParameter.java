/*
 * Plain bean passed to the certificate operations, with one getter and setter per field. isValid
 * is the only check it makes, and it looks at orderId and certId only.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

/**
 * 证书申请、更新、变更、注销的入参. orderNo and merchId are filled in from the order lookup.
 */
@Keep
public class ApplyCertJSParameter {

    private String orderId;
    private String orderNo;
    private String merchId;
    private String certId;
    /**
     * 当前使用证书的证书序列号
     */
    private String certsn;

    /**
     * An application names its order, the other operations name the certificate.
     */
    public boolean isValid() {
        // Either id is enough, e.g. an empty orderId with certId "c1" is valid; empty values for
        // both are not.
        return !StringUtils.isEmpty(orderId) || !StringUtils.isEmpty(certId);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertsn() {
        return certsn;
    }

    public void setCertsn(String certsn) {
        this.certsn = certsn;
    }
}
