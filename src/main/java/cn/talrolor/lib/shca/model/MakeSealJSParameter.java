/*
 * Holds the inputs of a seal-making request: order and channel identifiers, the certificate the
 * seal binds to, the seal type and the seal image as base64. The only logic is isValid, which
 * checks that the required subset is present.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

/**
 * 制章
 */
@Keep
public class MakeSealJSParameter {


    private String orderNo;//订单号

    private String merchId;//渠道ID

    private String companyId;//企业Id

    private String orderId;//订单Id

    /**
     * CA下发证书id
     */
    private String certId;

    /**
     * 印章类型
     */
    private String sealType;

    private String certsn;

    /**
     * 图片数据:base64
     */
    private String picData;

    private String type;

    /**
     * Only certId, sealType and picData are required. The order, channel, company, certsn and type
     * fields may be empty and the request still passes. Each check goes through
     * StringUtils.isEmpty, and the first failing field short-circuits the rest.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(certId) && !StringUtils.isEmpty(sealType) && !StringUtils.isEmpty(picData);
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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getSealType() {
        return sealType;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    public String getCertsn() {
        return certsn;
    }

    public void setCertsn(String certsn) {
        this.certsn = certsn;
    }

    public String getPicData() {
        return picData;
    }

    public void setPicData(String picData) {
        this.picData = picData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
