package quatetix.saas.mobileshield.sdk.cert.base.bean;

/**
 * Who asks for a certificate: the user and PIN, key type and length, and the company's ids.
 */
public class BaseMSInfo {
    public String username;
    public String pin;
    public int algLength;
    public String keyType;
    public String companyId;
    public String secretKey;
}
