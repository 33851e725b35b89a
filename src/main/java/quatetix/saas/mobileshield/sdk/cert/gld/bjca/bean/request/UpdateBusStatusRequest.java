/*
 * Request data for pushing a BJCA business status: an envelope serial number plus three free
 * extension strings, each held as it was set and read back through plain accessors.
 */
package quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request;

import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseRequestData;

/**
 * BJCA business status push: the envelope serial number and three extension fields.
 */
public class UpdateBusStatusRequest extends BaseRequestData {
    /**
     * updateBusStatus hands this object to a Gson with default settings, so each field name
     * becomes its JSON key as written and a field left null is dropped from the data.
     */
    private String envSn;
    private String ext1;
    private String ext2;
    private String ext3;

    public String getEnvSn() {
        return envSn;
    }

    public void setEnvSn(String envSn) {
        this.envSn = envSn;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }
}
