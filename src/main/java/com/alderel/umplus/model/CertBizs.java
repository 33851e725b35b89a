/*
 * Carries one certificate business entry as thirteen String fields with plain getters and setters
 * that store values unchanged; because it is Serializable, the whole object can be put in an
 * Intent or Bundle and read back in another activity with the same field values.
 */
package com.alderel.umplus.model;

import java.io.Serializable;

/**
 * One certificate business (an application or a device holding a certificate) as the
 * server lists it for revocation; passed between activities, hence Serializable.
 */
public class CertBizs implements Serializable {
    /**
     * Fixed at 1 so serialization does not compute a version from the class shape; while it stays
     * the same, adding a field still lets an older serialized object load, with the new field
     * reading null.
     */
    private static final long serialVersionUID = 1L;

    private String requestNumber;
    private String certSN;
    private String commonName;
    /**
     * applyTime and applyStatus are Strings, not dates or enums, so their values are kept as text
     * with no parsing or range check.
     */
    private String applyTime;
    private String applyStatus;
    private String certType;
    private String deviceUID;
    private String orderUID;
    private String deviceNumber;
    /**
     * Every field, the device ones included, may be null; nothing here sets a default.
     */
    private String deviceType;
    private String deviceSys;
    private String deviceSysDes;
    private String deviceStatus;

    public String getRequestNumber() {
        return requestNumber;
    }

    public void setRequestNumber(String requestNumber) {
        this.requestNumber = requestNumber;
    }

    public String getCertSN() {
        return certSN;
    }

    public void setCertSN(String certSN) {
        this.certSN = certSN;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getDeviceUID() {
        return deviceUID;
    }

    public void setDeviceUID(String deviceUID) {
        this.deviceUID = deviceUID;
    }

    public String getOrderUID() {
        return orderUID;
    }

    public void setOrderUID(String orderUID) {
        this.orderUID = orderUID;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public String getDeviceSysDes() {
        return deviceSysDes;
    }

    public void setDeviceSysDes(String deviceSysDes) {
        this.deviceSysDes = deviceSysDes;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}
