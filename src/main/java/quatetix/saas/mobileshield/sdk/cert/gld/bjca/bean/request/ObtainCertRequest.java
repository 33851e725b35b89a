package quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request;

import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseRequestData;

/**
 * BJCA certificate download for the envelope serial number.
 */
public class ObtainCertRequest extends BaseRequestData {
    private String envSn;

    public void setEnvSn(String envSn) {
        this.envSn = envSn;
    }
}
