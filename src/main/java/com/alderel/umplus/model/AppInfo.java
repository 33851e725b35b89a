/*
 * Carries one application record together with the outcome of the request that produced it, so
 * result and ret sit in the same mutable bean as the descriptive fields. Every field has a plain
 * getter and setter, and none of them checks or converts its value.
 */
package com.alderel.umplus.model;

/**
 * An application as the server describes it (UMSP_Service_GetAppInfo): result and return
 * hold the answer's returnCode and returnMsg.
 */
public class AppInfo {
    private String result;
    /**
     * The field is named ret because return is a reserved word in Java, and getReturn and
     * setReturn expose it under the name return instead.
     */
    private String ret;
    private String appID;
    private String name;
    /**
     * visibility is the only int field, so it reads 0 until set, while every other field is a
     * String that reads null until set.
     */
    private int visibility;
    private String description;
    private String contactPerson;
    private String contactPhone;
    private String contactEmail;
    private String assignTime;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getReturn() {
        return ret;
    }

    public void setReturn(String ret) {
        this.ret = ret;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getAssignTime() {
        return assignTime;
    }

    public void setAssignTime(String assignTime) {
        this.assignTime = assignTime;
    }
}
