/*
 * One seal entry of a seal-query result, delivered as a list through
 * ISHResultHandler.onQuerySealDataComplete. It pairs the seal's type, ID, serial number and status
 * with its certificate identifiers and the order and channel it came from. It is plain data with
 * no checks.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

@Keep
public class QuerySealJSParameter {

    /**
     * orderNo and merchId travel with each entry but are not printed by toString.
     */
    private String orderNo;
    private String merchId;//渠道ID

    /**
     * 印章类型
     */
    private String sealType;
    /**
     * 签章ID
     */
    private String sealID;

    /**
     * 对应证书唯一编码
     */
    private String sealsn;

    /**
     * 状态
     */
    private int status;

    private String certId;

    private String certsn;

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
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

    public String getSealsn() {
        return sealsn;
    }

    public void setSealsn(String sealsn) {
        this.sealsn = sealsn;
    }

    /**
     * status is a primitive int, so an absent value reads as 0.
     */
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
        // orderNo, merchId and sealType are not included in this text.
        return "QuerySealJSParameter{" +
                "sealID='" + sealID + '\'' +
                ", sealsn='" + sealsn + '\'' +
                ", status=" + status +
                ", certId='" + certId + '\'' +
                ", certsn='" + certsn + '\'' +
                '}';
    }
}
