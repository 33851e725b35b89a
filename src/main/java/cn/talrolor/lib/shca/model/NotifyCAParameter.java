/*
 * Request payload carrying an order ID and a list of certificate records. Each record holds
 * signing and encryption certificates, key material, device and certificate identifiers, and the
 * algorithm type and length. Five record fields carry the @Encrypted annotation, while signCert
 * and the two algorithm numbers do not.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.crypto.Encrypted;

import java.util.List;

/**
 * 调用 CA 接口的入参
 */
@Keep
public class NotifyCAParameter {

    private String orderId;

    /**
     * This list may stay null. toString then prints null instead of failing, because string
     * concatenation renders a null reference as "null".
     */
    private List<BSCertInfo> certInfos;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<BSCertInfo> getCertInfos() {
        return certInfos;
    }

    public void setCertInfos(List<BSCertInfo> certInfos) {
        this.certInfos = certInfos;
    }

    @Override
    public String toString() {
        // The text is labelled CreateCAParameter rather than with this class's name, so log
        // searches must use that label.
        return "CreateCAParameter{" +
                "orderId='" + orderId + '\'' +
                ", certInfos=" + certInfos +
                '}';
    }

    /**
     * One certificate record inside the request. It is static, so it can be created without an
     * outer instance.
     */
    @Keep
    public static class BSCertInfo {

        private String signCert;

        @Encrypted
        private String encCert;

        @Encrypted
        private String encPrivate;

        @Encrypted
        private String certsn;

        @Encrypted
        private String deviceId;

        @Encrypted
        private String certId;

        /**
         * 算法类型
         */
        private Integer algorithmType;

        /**
         * 算法长度
         */
        private Integer algorithmLength;


        public String getCertsn() {
            return certsn;
        }

        public void setCertsn(String certsn) {
            this.certsn = certsn;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getCertId() {
            return certId;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }

        public String getSignCert() {
            return signCert;
        }

        public void setSignCert(String signCert) {
            this.signCert = signCert;
        }

        public String getEncCert() {
            return encCert;
        }

        public void setEncCert(String encCert) {
            this.encCert = encCert;
        }

        public String getEncPrivate() {
            return encPrivate;
        }

        public void setEncPrivate(String encPrivate) {
            this.encPrivate = encPrivate;
        }

        /**
         * algorithmType is a boxed Integer, so an unset type is null rather than 0, and unboxing
         * it into an int would throw NullPointerException.
         */
        public Integer getAlgorithmType() {
            return algorithmType;
        }

        public void setAlgorithmType(Integer algorithmType) {
            this.algorithmType = algorithmType;
        }

        public Integer getAlgorithmLength() {
            return algorithmLength;
        }

        public void setAlgorithmLength(Integer algorithmLength) {
            this.algorithmLength = algorithmLength;
        }

        @Override
        public String toString() {
            // Lists all eight fields, and unset fields appear as null.
            return "BSCertInfo{" +
                    "signCert='" + signCert + '\'' +
                    ", encCert='" + encCert + '\'' +
                    ", encPrivate='" + encPrivate + '\'' +
                    ", certsn='" + certsn + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", certId='" + certId + '\'' +
                    ", algorithmType=" + algorithmType +
                    ", algorithmLength=" + algorithmLength +
                    '}';
        }
    }

}
