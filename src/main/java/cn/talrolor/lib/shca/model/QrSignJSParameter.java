/*
 * Parameters for a signing request that starts from a QR code. It adds order, channel, stamp type,
 * seal strings, signature value, certificate, serial number, count and hash to the QR-code fields.
 * It subclasses QrCodeJSParameter but declares its own private copies of orderId, certId, certsn,
 * sealID, caUserId and qrCode, and overrides their accessors. Every get and set therefore acts on
 * these copies, and the superclass fields are never written through this class. isValid and
 * toString are overridden the same way and read the subclass copies.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

@Keep
public class QrSignJSParameter extends QrCodeJSParameter {

    /**
     * Fields here that share a name with fields in QrCodeJSParameter are separate storage; the
     * overridden setters below never write the superclass copies.
     */
    private String orderNo;
    private String orderId;
    private String merchId;//渠道ID
    private String certId;
    private String certsn;

    private String actionName;
    private String api_key;
    /**
     * 印章类型
     */
    private String stampType;

    /**
     * sealPic is null until it is set; it groups three strings in SealPicBean.
     */
    private SealPicBean sealPic;
    private String signatureValue;

    private String cert;
    /**
     * 流水号
     */
    private String bizSn;
    /**
     * 签署总编数
     */
    private Integer count;

    private String hash;

    private String sealID;//印章ID

    public String getStampType() {
        return stampType;
    }

    public void setStampType(String stampType) {
        this.stampType = stampType;
    }

    /**
     * Applies the superclass rule to this class's own certId and certsn, which are the fields the
     * overridden setters fill.
     */
    @Override
    public boolean isValid() {
        return !StringUtils.isEmpty(certId) && !StringUtils.isEmpty(certsn);
    }

    /**
     * Overriding both accessors of a pair is what sends reads and writes to this class's field.
     * Removing only one of them would split reads and writes between two different fields.
     */
    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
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


    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getBizSn() {
        return bizSn;
    }

    public void setBizSn(String bizSn) {
        this.bizSn = bizSn;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }


    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }


    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }


    @Override
    public String getSealID() {
        return sealID;
    }

    @Override
    public void setSealID(String sealID) {
        this.sealID = sealID;
    }

    @Override
    public String getCertId() {
        return certId;
    }

    @Override
    public void setCertId(String certId) {
        this.certId = certId;
    }

    @Override
    public String getCertsn() {
        return certsn;
    }

    @Override
    public void setCertsn(String certsn) {
        this.certsn = certsn;
    }

    /**
     * 系统唯一标识
     */
    private String caUserId;

    /**
     * 二维码信息
     */
    private String qrCode;

    /**
     * As with the other overrides, caUserId and qrCode are read and written here and not in the
     * superclass.
     */
    @Override
    public String getCaUserId() {
        return caUserId;
    }

    @Override
    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    @Override
    public String getQrCode() {
        return qrCode;
    }

    @Override
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public String toString() {
        // Keeps the superclass label QrCodeJSParameter and prints only the four shared fields.
        // orderId, sealID and every signing field are omitted.
        return "QrCodeJSParameter{" +
                "caUserId='" + caUserId + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", certId='" + certId + '\'' +
                ", certsn='" + certsn + '\'' +
                '}';
    }


    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }


    /**
     * certSn differs from certsn only in letter case, yet it is a separate field with its own
     * accessors. isValid checks certsn and never certSn.
     */
    private String certSn;

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    public String getSignatureValue() {
        return signatureValue;
    }

    public void setSignatureValue(String signatureValue) {
        this.signatureValue = signatureValue;
    }

    public SealPicBean getSealPic() {
        return sealPic;
    }

    public void setSealPic(SealPicBean sealPic) {
        this.sealPic = sealPic;
    }

    /**
     * Groups three independent strings, enterSeal, personSeal and handSign, none of which is
     * validated.
     */
    @Keep
    public static class SealPicBean {

        private String enterSeal;
        private String personSeal;
        private String handSign;

        public String getPersonSeal() {
            return personSeal;
        }

        public void setPersonSeal(String personSeal) {
            this.personSeal = personSeal;
        }

        public String getHandSign() {
            return handSign;
        }

        public void setHandSign(String handSign) {
            this.handSign = handSign;
        }

        public String getEnterSeal() {
            return enterSeal;
        }

        public void setEnterSeal(String enterSeal) {
            this.enterSeal = enterSeal;
        }
    }
}
