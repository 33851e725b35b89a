/*
 * Holds one seal record as twenty plain fields with getters and setters that store values
 * unchanged: names and serial, certificates, picture with its type and size, validity bounds, and
 * account and certificate serial fields.
 */
package com.alderel.umplus.model;

/**
 * A seal row of the sealinfo table (SealInfoDao). state is the status column, sdkid the
 * id the seal had in the list it was copied from (UniTrust.setAllSealInfos).
 */
public class SealInfo {
    private int id;
    private String vid;
    private String sealname;
    private String sealsn;
    private String issuercert;
    /**
     * cert and issuercert are kept as text; no certificate is parsed or matched to its issuer
     * here.
     */
    private String cert;
    /**
     * The picture is held as a String with its type and size beside it; nothing here decodes it or
     * checks that the width and height match it.
     */
    private String picdata;
    private String pictype;
    /**
     * picwidth and picheight are Strings, so callers must parse them before using them as numbers.
     */
    private String picwidth;
    private String picheight;
    /**
     * The validity bounds are Strings as well; no date is parsed, and nothing checks that
     * notbefore comes before notafter.
     */
    private String notbefore;
    private String notafter;
    /**
     * signal and extensions are opaque text here; this class does not read them.
     */
    private String signal;
    private String extensions;
    private String accountname;
    private String certsn;
    private int state;
    /**
     * downloadstatus and sealType are int codes not defined in this class; like state, they read 0
     * until set.
     */
    private int downloadstatus;
    private int sealType;
    private int sdkid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSealname() {
        return sealname;
    }

    public void setSealname(String sealname) {
        this.sealname = sealname;
    }

    public String getSealsn() {
        return sealsn;
    }

    public void setSealsn(String sealsn) {
        this.sealsn = sealsn;
    }

    public String getIssuercert() {
        return issuercert;
    }

    public void setIssuercert(String issuercert) {
        this.issuercert = issuercert;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getPicdata() {
        return picdata;
    }

    public void setPicdata(String picdata) {
        this.picdata = picdata;
    }

    public String getPictype() {
        return pictype;
    }

    public void setPictype(String pictype) {
        this.pictype = pictype;
    }

    public String getPicwidth() {
        return picwidth;
    }

    public void setPicwidth(String picwidth) {
        this.picwidth = picwidth;
    }

    public String getPicheight() {
        return picheight;
    }

    public void setPicheight(String picheight) {
        this.picheight = picheight;
    }

    public String getNotbefore() {
        return notbefore;
    }

    public void setNotbefore(String notbefore) {
        this.notbefore = notbefore;
    }

    public String getNotafter() {
        return notafter;
    }

    public void setNotafter(String notafter) {
        this.notafter = notafter;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getCertsn() {
        return certsn;
    }

    public void setCertsn(String certsn) {
        this.certsn = certsn;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDownloadstatus() {
        return downloadstatus;
    }

    public void setDownloadstatus(int downloadstatus) {
        this.downloadstatus = downloadstatus;
    }

    public int getSealType() {
        return sealType;
    }

    public void setSealType(int sealType) {
        this.sealType = sealType;
    }

    public int getSdkid() {
        return sdkid;
    }

    public void setSdkid(int sdkid) {
        this.sdkid = sdkid;
    }
}
