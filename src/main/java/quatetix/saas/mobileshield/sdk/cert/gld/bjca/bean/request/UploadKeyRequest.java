package quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request;

import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseRequestData;

/**
 * BJCA key upload: the envelope serial number and code of the order, and the public key the
 * SDK made on the device (base64 DER).
 */
public class UploadKeyRequest extends BaseRequestData {
    private String envSn;
    private String envSnCode;
    private String publicKey;

    public void setEnvSn(String envSn) {
        this.envSn = envSn;
    }

    public void setEnvSnCode(String envSnCode) {
        this.envSnCode = envSnCode;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
