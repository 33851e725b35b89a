/*
 * Holds the seven String fields of a certificate download answer, each with a plain getter and
 * setter that store values unchanged.
 */
package com.alderel.umplus.model;

/**
 * The server's answer to a certificate download: the signing certificate, the
 * encryption certificate with its key envelope, and the chain.
 */
public class DownloadCertResponse {
    private String ret;
    private String result;
    private String userCert;
    private String encCert;
    /**
     * encKey is held as text; nothing in this class decodes it.
     */
    private String encKey;
    private String certChain;
    private String encAlgorithm;

    /**
     * ret is exposed as the bean property "return" because return is a Java keyword and cannot
     * name a field; a bean-based JSON mapper matches this pair to a key named return.
     */
    public String getReturn() {
        return ret;
    }

    public void setReturn(String ret) {
        this.ret = ret;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserCert() {
        return userCert;
    }

    public void setUserCert(String userCert) {
        this.userCert = userCert;
    }

    public String getEncCert() {
        return encCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public String getCertChain() {
        return certChain;
    }

    public void setCertChain(String certChain) {
        this.certChain = certChain;
    }

    public String getEncAlgorithm() {
        return encAlgorithm;
    }

    public void setEncAlgorithm(String encAlgorithm) {
        this.encAlgorithm = encAlgorithm;
    }
}
