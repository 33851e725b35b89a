/*
 * Models the parameters for notifying a CA about a task: an order id plus a list of certificate
 * entries. Each entry holds a signing certificate, an encryption certificate and its private key,
 * an algorithm type and a key length. The two encryption fields carry @SensitiveField and are
 * masked by the entry's toString, so printing an instance shows '***' in place of their content.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.annotation.SensitiveField;

import java.util.List;

/**
 * 通知CA创建任务的参数
 */
@Keep
public class NotifyCAParameter {
    /**
     * 任务ID
     */
    private String orderId;
    /**
     * 证书信息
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
        // certInfos is appended through the list's own toString, so each entry's masking applies
        // when the list prints its elements.
        return "CreateCAParameter{" +
                "orderId='" + orderId + '\'' +
                ", certInfos=" + certInfos +
                '}';
    }

    @Keep
    public static class BSCertInfo {
        /**
         * 签名证书
         */
        private String signCert;

        /**
         * 加密证书
         */
        @SensitiveField
        private String encCert;
        /**
         * 加密私钥
         */
        @SensitiveField
        private String encPrivate;
        /**
         * @see EnumCertAlgorithm
         */
        private EnumCertAlgorithm algorithmType;
        /**
         * 密钥长度
         */
        private Integer algorithmLength;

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
         * Returns the enum's int value rather than the enum itself. The getter dereferences
         * algorithmType, so setAlgorithmType must have been called with a non-null value first, or
         * this throws NullPointerException.
         */
        public int getAlgorithmType() {
            return algorithmType.getValue();
        }

        public void setAlgorithmType(EnumCertAlgorithm algorithmType) {
            this.algorithmType = algorithmType;
        }

        public Integer getAlgorithmLength() {
            return algorithmLength;
        }

        /**
         * Boxed Integer, so the key length can stay null when it is not set, unlike the int used
         * for the algorithm.
         */
        public void setAlgorithmLength(Integer algorithmLength) {
            this.algorithmLength = algorithmLength;
        }

        @Override
        public String toString() {
            // The masking keeps null visible: a null encCert prints as null and any other value as
            // '***'. The same holds for encPrivate, while signCert is printed in full.
            return "BSCertInfo{" +
                    "signCert='" + signCert + '\'' +
                    ", encCert=" + (encCert == null ? "null" : "'***'") +
                    ", encPrivate=" + (encPrivate == null ? "null" : "'***'") +
                    ", algorithmType=" + algorithmType +
                    ", algorithmLength=" + algorithmLength +
                    '}';
        }
    }
}
