/*
 * Process-wide holder, reached through getInstance, for app details (build, name, logo, status,
 * trust flag), the latest ResultBean and a transaction id. Fields start null or false and change
 * only through their setters, so readers see whatever was stored last; the setters and getters
 * take no lock.
 */
package com.alderel.caauth;

public class CaAuthManager {
    private Integer build;
    private String appName;
    private String appLogo;
    private Integer appStatus;
    private boolean appTrust;
    private ResultBean caResult;
    private String transactionId;
    /**
     * volatile makes the double-checked lock publish a fully constructed instance to other
     * threads.
     */
    private static volatile CaAuthManager caManager = null;

    private CaAuthManager() {}

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both passed the first check from creating two instances.
     */
    public static CaAuthManager getInstance() {
        if (caManager == null) {
            synchronized (CaAuthManager.class) {
                if (caManager == null) {
                    caManager = new CaAuthManager();
                }
            }
        }
        return caManager;
    }

    /**
     * build and appStatus are Integer, so they read as null until set, and unboxing them into an
     * int then throws NullPointerException.
     */
    public Integer getBuild() {
        return build;
    }

    public void setBuild(Integer build) {
        this.build = build;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public Integer getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(Integer appStatus) {
        this.appStatus = appStatus;
    }

    public boolean getAppTrust() {
        return appTrust;
    }

    public void setAppTrust(boolean appTrust) {
        this.appTrust = appTrust;
    }

    public void setCaResult(ResultBean caResult) {
        this.caResult = caResult;
    }

    public ResultBean getCaResult() {
        return caResult;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
