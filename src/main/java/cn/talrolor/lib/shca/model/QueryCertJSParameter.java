/*
 * One certificate entry of a query result, delivered as a list through
 * ISHResultHandler.onQueryCertDataComplete. It carries a seal ID, a status and the certificate
 * identifiers.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

@Keep
public class QueryCertJSParameter {

    private String sealID;
    /**
     * status is a primitive int, so a missing status reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int status;
    private String certId;
    private String certsn;

    public String getSealID() {
        return sealID;
    }

    public void setSealID(String sealID) {
        this.sealID = sealID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
        // Prints all four fields, with status first.
        return "QueryCertJSParameter{" +
                "status=" + status +
                ", certId='" + certId + '\'' +
                ", certsn='" + certsn + '\'' +
                ", sealID='" + sealID + '\'' +
                '}';
    }
}
