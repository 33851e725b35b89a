package quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.response;

/**
 * A BJCA answer: success flag or error code, the order's trade and envelope numbers, and the
 * certificates (base64 DER) with the encryption private key enveloped to the signing key.
 */
public class BJCACertResponseData {
    private boolean success;
    private String errorCode;
    private String tradeSn;
    private String envSn;
    private String envSnCode;
    private String signCert;
    private String encCert;
    private String privateKey;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getTradeSn() {
        return tradeSn;
    }

    public void setTradeSn(String tradeSn) {
        this.tradeSn = tradeSn;
    }

    public String getEnvSn() {
        return envSn;
    }

    public void setEnvSn(String envSn) {
        this.envSn = envSn;
    }

    public String getEnvSnCode() {
        return envSnCode;
    }

    public void setEnvSnCode(String envSnCode) {
        this.envSnCode = envSnCode;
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

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
