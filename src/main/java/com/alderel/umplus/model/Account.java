/*
 * Holds one account as a plain mutable bean, with a private field per value and a getter and
 * setter for each, none of them validating, converting or linking fields. Other code fills it one
 * field at a time and reads it back the same way, so no call order is required. A field that was
 * never set reads 0 for the int fields and null for the String fields.
 */
package com.alderel.umplus.model;

/**
 * An account row of the account table (AccountDao), plus the profile fields that the
 * account queries copy (UniTrust.setAllAcounts).
 */
public class Account {
    /**
     * id is an int, so an Account whose id was never set reads 0 here, and nothing in the class
     * tells that 0 apart from a stored id.
     */
    private int id;
    private String name;
    /**
     * password is kept as a plain String and getPassword returns it exactly as it was stored; the
     * class applies no transform to it.
     */
    private String password;
    /**
     * status and active are bare ints with no range check, so the setters accept any int and an
     * unset value reads 0.
     */
    private int status;
    private int active;
    private String identityName;
    private String identityCode;
    private String copyIDPhoto;
    /**
     * type, saveType, certType and loginType are raw ints, and this class defines no constants for
     * them, so their meaning comes only from the code that sets them.
     */
    private int type;
    private String appIDInfo;
    private String orgName;
    private int saveType;
    private int certType;
    private int loginType;
    /**
     * accountuid is a String identifier held apart from the int id; the class does not keep the
     * two in step.
     */
    private String accountuid;
    /**
     * These String fields, through weChatNo, are stored exactly as set, null and empty values
     * included; isValid and registerTime are Strings too, so no boolean or date parsing happens
     * here.
     */
    private String mobile;
    private String countryName;
    private String email;
    private String identityType;
    private String isValid;
    private String localityName;
    private String notifyMode;
    private String orgUnitName;
    private String postalAddress;
    private String postalCode;
    private String provinceName;
    private String registerTime;
    private String source;
    private String weChatNo;

    public int getId() {
        return id;
    }

    /**
     * Overwrites the id with no uniqueness or sign check; setId(0) leaves the Account
     * indistinguishable from one whose id was never set.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Replaces the stored reference with the argument, so passing null clears the password field.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public String getCopyIDPhoto() {
        return copyIDPhoto;
    }

    public void setCopyIDPhoto(String copyIDPhoto) {
        this.copyIDPhoto = copyIDPhoto;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAppIDInfo() {
        return appIDInfo;
    }

    public void setAppIDInfo(String appIDInfo) {
        this.appIDInfo = appIDInfo;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAccountuid() {
        return accountuid;
    }

    public void setAccountuid(String accountuid) {
        this.accountuid = accountuid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public String getLocalityName() {
        return localityName;
    }

    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }

    public String getNotifyMode() {
        return notifyMode;
    }

    public void setNotifyMode(String notifyMode) {
        this.notifyMode = notifyMode;
    }

    public String getOrgUnitName() {
        return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
        this.orgUnitName = orgUnitName;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getWeChatNo() {
        return weChatNo;
    }

    public void setWeChatNo(String weChatNo) {
        this.weChatNo = weChatNo;
    }
}
