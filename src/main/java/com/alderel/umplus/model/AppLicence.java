/*
 * Holds one licence row as a mutable bean: an int id and six String columns, each with a plain
 * getter and setter that does no checking.
 */
package com.alderel.umplus.model;

/**
 * A row of the applicence table (AppLicenceDao).
 */
public class AppLicence {
    private int id;
    private String appid;
    private String apppackagename;
    /**
     * authkeyiD uses a lower-case i and an upper-case D, and its accessors getAuthkeyiD and
     * setAuthkeyiD keep that same spelling.
     */
    private String authkeyiD;
    private String licence;
    /**
     * notBefore and notAfter are Strings, so this class neither parses them nor checks that one
     * comes before the other.
     */
    private String notBefore;
    private String notAfter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getApppackagename() {
        return apppackagename;
    }

    public void setApppackagename(String apppackagename) {
        this.apppackagename = apppackagename;
    }

    public String getAuthkeyiD() {
        return authkeyiD;
    }

    public void setAuthkeyiD(String authkeyiD) {
        this.authkeyiD = authkeyiD;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getNotBefore() {
        return notBefore;
    }

    public void setNotBefore(String notBefore) {
        this.notBefore = notBefore;
    }

    public String getNotAfter() {
        return notAfter;
    }

    public void setNotAfter(String notAfter) {
        this.notAfter = notAfter;
    }
}
