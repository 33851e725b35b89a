/*
 * Holds one certificate record as a mutable bean: key material, the certificate and its chain,
 * status flags, seal data and device details, each in a private field with a plain getter and
 * setter. The public int constants name values for status, uploadstatus, sealstate and
 * certOrgType, but nothing in the class enforces them, so any int can be stored. Unset int fields
 * read 0, which equals STATUS_NO_SEAL and STATUS_NO_ORG_TYPE, so a freshly built Cert already
 * reads as having no seal and a personal type.
 */
package com.alderel.umplus.model;

/**
 * A certificate row of the cert table (CertDao). sdkid holds the id the certificate had
 * in the list it was copied from (UniTrust.setAllCerts).
 */
public class Cert {
    /** status of a downloaded, usable certificate (the table's "1 = valid"). */
    public static final int STATUS_DOWNLOAD_CERT = 1;
    /** status of a renewed certificate, usable as well. */
    public static final int STATUS_RENEW_CERT = 6;
    /** uploadstatus of a certificate the server has (the table's "1 = uploaded"). */
    public static final int STATUS_UPLOAD_CERT = 1;
    /** sealstate: no seal in use, or the default seal. */
    public static final int STATUS_NO_SEAL = 0;
    /**
     * setSealstate takes any int, so 0 and 1 are the named sealstate values but not the only ones
     * that can be stored.
     */
    public static final int STATUS_IS_SEAL = 1;
    /** certOrgType: a personal or an organisation certificate. */
    public static final int STATUS_NO_ORG_TYPE = 0;
    /**
     * The value 1 is also used by STATUS_DOWNLOAD_CERT and STATUS_UPLOAD_CERT, so each constant
     * has to be matched against its own field; comparing by value alone would confuse certOrgType
     * 1 with status 1.
     */
    public static final int STATUS_IS_ORG_TYPE = 1;

    /**
     * id and sdkid are separate ints, and nothing here keeps them equal or derives one from the
     * other.
     */
    private int id;
    private String certsn;
    private String envsn;
    /**
     * privatekey, keystore and enckeystore are Strings that are held and returned exactly as set;
     * the class does no encoding or decoding of them.
     */
    private String privatekey;
    private String certificate;
    private String keystore;
    /**
     * enccertificate and enckeystore form a second pair beside certificate and keystore, and
     * setting one pair leaves the other unchanged.
     */
    private String enccertificate;
    private String enckeystore;
    private String certchain;
    /**
     * status accepts any int, and two values are named as usable, so a usability check must accept
     * both; for example, status 6 is not equal to STATUS_DOWNLOAD_CERT (1), yet it is
     * STATUS_RENEW_CERT and still usable.
     */
    private int status;
    private String accountname;
    /**
     * notbeforetime and validtime are Strings, so no date parsing or ordering check happens in
     * this class.
     */
    private String notbeforetime;
    private String validtime;
    /**
     * uploadstatus is independent of status, so a record can hold status 6 and uploadstatus 1 at
     * the same time.
     */
    private int uploadstatus;
    private String certtype;
    /**
     * signalg, algtype, savetype and fingertype are raw ints with no constants in this class, and
     * each reads 0 when unset.
     */
    private int signalg;
    private String containerid;
    private int algtype;
    private int savetype;
    private String devicesn;
    private String certname;
    private String certhash;
    private int fingertype;
    /**
     * The single sealsn and sealstate stand beside sealsnList and sealstateList, and the class
     * keeps no link between them, so updating one leaves the others as they were.
     */
    private String sealsn;
    private int sealstate;
    private int certlevel;
    private int certOrgType;
    /**
     * sealsnList and sealstateList are each a single String, so any list they hold is in whatever
     * text form the setter was given, and nothing here splits them or checks that their entries
     * line up.
     */
    private String sealsnList;
    private String sealstateList;
    private int sdkid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCertsn() {
        return certsn;
    }

    public void setCertsn(String certsn) {
        this.certsn = certsn;
    }

    public String getEnvsn() {
        return envsn;
    }

    public void setEnvsn(String envsn) {
        this.envsn = envsn;
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getKeystore() {
        return keystore;
    }

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }

    public String getEnccertificate() {
        return enccertificate;
    }

    public void setEnccertificate(String enccertificate) {
        this.enccertificate = enccertificate;
    }

    public String getEnckeystore() {
        return enckeystore;
    }

    public void setEnckeystore(String enckeystore) {
        this.enckeystore = enckeystore;
    }

    public String getCertchain() {
        return certchain;
    }

    public void setCertchain(String certchain) {
        this.certchain = certchain;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getNotbeforetime() {
        return notbeforetime;
    }

    public void setNotbeforetime(String notbeforetime) {
        this.notbeforetime = notbeforetime;
    }

    public String getValidtime() {
        return validtime;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public int getUploadstatus() {
        return uploadstatus;
    }

    public void setUploadstatus(int uploadstatus) {
        this.uploadstatus = uploadstatus;
    }

    public String getCerttype() {
        return certtype;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    public int getSignalg() {
        return signalg;
    }

    public void setSignalg(int signalg) {
        this.signalg = signalg;
    }

    public String getContainerid() {
        return containerid;
    }

    public void setContainerid(String containerid) {
        this.containerid = containerid;
    }

    public int getAlgtype() {
        return algtype;
    }

    public void setAlgtype(int algtype) {
        this.algtype = algtype;
    }

    public int getSavetype() {
        return savetype;
    }

    public void setSavetype(int savetype) {
        this.savetype = savetype;
    }

    public String getDevicesn() {
        return devicesn;
    }

    public void setDevicesn(String devicesn) {
        this.devicesn = devicesn;
    }

    public String getCertname() {
        return certname;
    }

    public void setCertname(String certname) {
        this.certname = certname;
    }

    public String getCerthash() {
        return certhash;
    }

    public void setCerthash(String certhash) {
        this.certhash = certhash;
    }

    public int getFingertype() {
        return fingertype;
    }

    public void setFingertype(int fingertype) {
        this.fingertype = fingertype;
    }

    public String getSealsn() {
        return sealsn;
    }

    public void setSealsn(String sealsn) {
        this.sealsn = sealsn;
    }

    public int getSealstate() {
        return sealstate;
    }

    public void setSealstate(int sealstate) {
        this.sealstate = sealstate;
    }

    public int getCertlevel() {
        return certlevel;
    }

    public void setCertlevel(int certlevel) {
        this.certlevel = certlevel;
    }

    public int getCertOrgType() {
        return certOrgType;
    }

    public void setCertOrgType(int certOrgType) {
        this.certOrgType = certOrgType;
    }

    public String getSealsnList() {
        return sealsnList;
    }

    public void setSealsnList(String sealsnList) {
        this.sealsnList = sealsnList;
    }

    public String getSealstateList() {
        return sealstateList;
    }

    public void setSealstateList(String sealstateList) {
        this.sealstateList = sealstateList;
    }

    public int getSdkid() {
        return sdkid;
    }

    public void setSdkid(int sdkid) {
        this.sdkid = sdkid;
    }
}
