/*
 * Holds one certificate's application record as five plain fields, read and written through
 * matching getters and setters that store and return values unchanged, with no checks or defaults.
 */
package com.alderel.umplus.model;

/**
 * A row of the certappinfo table (CertAppInfoDao): the applications of one certificate.
 */
public class CertAppInfo {
    private int id;
    private String accountName;
    private String accountUid;
    /**
     * Kept as a single String; any structure inside it is left to the code that reads it.
     */
    private String certAppInfos;
    private String certSN;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    public String getCertAppInfos() {
        return certAppInfos;
    }

    public void setCertAppInfos(String certAppInfos) {
        this.certAppInfos = certAppInfos;
    }

    public String getCertSN() {
        return certSN;
    }

    public void setCertSN(String certSN) {
        this.certSN = certSN;
    }
}
