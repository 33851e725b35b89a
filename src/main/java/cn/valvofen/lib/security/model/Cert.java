package cn.valvofen.lib.security.model;

/**
 * A certificate the device holds: algorithm, signing and encryption certificates (base64 DER)
 * and the encryption private key as the CA sent it (an envelope).
 */
public class Cert {
    private EnumAlgorithm algorithm;
    private String signCert;
    private String encCert;
    private String encPrivate;

    public EnumAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(EnumAlgorithm algorithm) {
        this.algorithm = algorithm;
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

    @Override
    public String toString() {
        return "Cert{" +
                "algorithm=" + algorithm +
                ", signCert=" + signCert +
                ", encCert=" + encCert +
                "}";
    }
}
