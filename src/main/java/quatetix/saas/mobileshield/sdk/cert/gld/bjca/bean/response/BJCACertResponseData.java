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

    public String getErrorCode() {
        return errorCode;
    }

    public String getTradeSn() {
        return tradeSn;
    }

    public String getEnvSn() {
        return envSn;
    }

    public String getEnvSnCode() {
        return envSnCode;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
