/*
 * Immutable value holding a device's push registration id with the device type, user id, phone
 * brand and usp, fixed at construction and exposed only through getters.
 */
package com.gardevik.appproduct.model.bean;

/**
 * The body of /mi-push/saveMiRegId: the push registration id of this device for a user.
 */
public class PushRegidBean {
    private String regId;
    private String deviceType;
    private String userId;
    private String phoneBrand;
    private String usp;

    /**
     * All five parameters are Strings, so swapping two still compiles and silently sends the wrong
     * values; keep the argument order exact.
     */
    public PushRegidBean(String regId, String deviceType, String userId, String phoneBrand, String usp) {
        this.regId = regId;
        this.deviceType = deviceType;
        this.userId = userId;
        this.phoneBrand = phoneBrand;
        this.usp = usp;
    }

    public String getRegId() {
        return regId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public String getUsp() {
        return usp;
    }
}
