/*
 * Request parameters for looking up a seal: the seal ID, the certificate it belongs to and the
 * seal type. isValid allows the request only when the two IDs are present.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

@Keep
public class SealInfoJSParameter {

    private String sealID;
    private String certId;
    private String certsn;
    private String sealType;

    /**
     * Requires sealID and certId. certsn and sealType are optional here, so a request carrying
     * only the two IDs passes.
     */
    public boolean isValid(){
        return !StringUtils.isEmpty(sealID)
                && !StringUtils.isEmpty(certId);
    }

    public String getSealType() {
        return sealType;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    public String getSealID() {
        return sealID;
    }

    public void setSealID(String sealID) {
        this.sealID = sealID;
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

    @Override
    public String toString() {
        // sealType is left out of this text.
        return "SealInfoJSParameter{" +
                "sealID='" + sealID + '\'' +
                ", certId='" + certId + '\'' +
                ", certsn='" + certsn + '\'' +
                '}';
    }
}
