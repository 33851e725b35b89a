/*
 * Holds the member id and three service addresses as plain mutable fields; VerifyNode fills in the
 * addresses and hands the object to the verifier.
 */
package cn.valvofen.lib.verify.personal.model;

/**
 * Settings of the personal verification: member id and the service addresses.
 */
public class Configuration {
    /**
     * Starts as an empty string, so getMemberId returns "" rather than null until it is set; the
     * three addresses stay null until their setters run.
     */
    private String memberId = "";
    private String serviceProtocolUrl;
    private String checkIdCardUrl;
    private String submitIdCardUrl;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getServiceProtocolUrl() {
        return serviceProtocolUrl;
    }

    public void setServiceProtocolUrl(String serviceProtocolUrl) {
        this.serviceProtocolUrl = serviceProtocolUrl;
    }

    public String getCheckIdCardUrl() {
        return checkIdCardUrl;
    }

    public void setCheckIdCardUrl(String checkIdCardUrl) {
        this.checkIdCardUrl = checkIdCardUrl;
    }

    public String getSubmitIdCardUrl() {
        return submitIdCardUrl;
    }

    public void setSubmitIdCardUrl(String submitIdCardUrl) {
        this.submitIdCardUrl = submitIdCardUrl;
    }
}
