/*
 * Holds the fields of a signing request: ten strings plus an int algorithm, each with a getter and
 * setter. The object is a plain mutable holder whose only logic is the isValid check and a
 * toString that prints part of the fields. @Keep keeps the class and its members from being
 * removed or renamed when the code is shrunk.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

@Keep
public class SignJSParameter {

    /**
     * 用户ID
     */
    private String userIds;

    /**
     * 签名算法
     */
    private String sigAlg;

    /**
     * 签名数据
     */
    private String signature;

    /**
     * 证书ID
     */
    private String certId;

    /**
     * 证书序列号
     */
    private String certsn;

    /**
     * CA唯一标识
     */
    private String caUserId;

    /**
     * 签名算法
     */
    private int algorithm;

    /**
     * 用户密码
     */
    private String pin;

    /**
     * 要签名的文本信息
     */
    private String plaintext;

    /**
     * 业务流水号
     */
    private String bizSN;

    /**
     * 签名证书
     */
    private String signCert;

    /**
     * Returns true only when caUserId, plaintext and bizSN all pass the StringUtils.isEmpty check;
     * the other eight fields, pin and algorithm among them, are not checked. For example, caUserId
     * "u1", an empty plaintext and bizSN "b1" give false.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty((CharSequence) caUserId) && !StringUtils.isEmpty((CharSequence) plaintext)
                && !StringUtils.isEmpty((CharSequence) bizSN);
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getSigAlg() {
        return sigAlg;
    }

    public void setSigAlg(String sigAlg) {
        this.sigAlg = sigAlg;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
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

    /**
     * algorithm is an int code, separate from the string sigAlg, and the two are set
     * independently.
     */
    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPlaintext() {
        return plaintext;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    public String getBizSN() {
        return bizSN;
    }

    public void setBizSN(String bizSN) {
        this.bizSN = bizSN;
    }


    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    @Override
    public String toString() {
        // Prints only caUserId, algorithm, plaintext, bizSN, certId and certsn, so pin, signature,
        // signCert, userIds and sigAlg never appear in the text. String fields are wrapped in
        // quotes, so a null field shows as 'null'.
        return "SignJSParameter{" +
                "caUserId='" + caUserId + '\'' +
                ", algorithm=" + algorithm +
                ", plaintext='" + plaintext + '\'' +
                ", bizSN='" + bizSN + '\'' +
                ", certId='" + certId + '\'' +
                ", certsn='" + certsn + '\'' +
                '}';
    }
}
