/*
 * Request parameters for a QR-code operation: a user identifier, the QR code text, and the order,
 * seal and certificate identifiers. It is also the base class of QrSignJSParameter, which
 * overrides every accessor and isValid.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

@Keep
public class QrCodeJSParameter {

    /**
     * 系统唯一标识
     */
    private String caUserId;

    /**
     * 二维码信息
     */
    private String qrCode;

    private String orderId;
    private String sealID;//印章ID
    private String certId;
    private String certsn;

    /**
     * Requires only certId and certsn. caUserId, qrCode, orderId and sealID are not checked, so an
     * empty QR code still counts as valid.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(certId) && !StringUtils.isEmpty(certsn);
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSealID() {
        return sealID;
    }

    public void setSealID(String sealID) {
        this.sealID = sealID;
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

    public String getCaUserId() {
        return caUserId;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public String toString() {
        // orderId and sealID are left out of this text.
        return "QrCodeJSParameter{" +
                "caUserId='" + caUserId + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", certId='" + certId + '\'' +
                ", certsn='" + certsn + '\'' +
                '}';
    }
}
