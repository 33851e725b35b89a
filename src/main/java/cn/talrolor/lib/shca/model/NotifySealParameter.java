/*
 * Plain bean naming the order, certificate, device, user and company of a seal application, with
 * the SealInfo list from the CA SDK's model. No field is checked, so any may be null. The setter
 * stores the given list itself, so later changes to that list show here too.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import com.alderel.umplus.model.SealInfo;

import java.util.List;

/**
 * 通知申请印章 (/stamp/applyStamp) 的入参.
 */
@Keep
public class NotifySealParameter {

    private String orderId;
    private String certId;
    private String deviceId;
    private String userId;
    private String companyId;
    private List<SealInfo> sealInfos;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public List<SealInfo> getSealInfos() {
        return sealInfos;
    }

    public void setSealInfos(List<SealInfo> sealInfos) {
        this.sealInfos = sealInfos;
    }
}
