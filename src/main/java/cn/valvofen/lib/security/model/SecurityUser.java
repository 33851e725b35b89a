/*
 * Carries one user's CA identity, PIN, personal and company details, envelope serial numbers, flat
 * bank-account fields and order-push fields as plain mutable state that the security jobs read.
 * Only caId is required at construction; every other field keeps its Java default until its setter
 * runs. SanWeiSecurity picks the CA service and crypto client by caId, and keys the certificates
 * it stores and the device signing key it looks up by caUserId, so both should be filled before
 * certificate jobs run.
 */
package cn.valvofen.lib.security.model;

/**
 * The user a security job works for: the CA identity and PIN from the CA token, the person and
 * company, the envelope serial numbers, and the order fields of a status push.
 */
public class SecurityUser {
    /**
     * Passed to CAConfig.findCATicket, which matches it first against each ticket's CA id and only
     * then against each company id.
     */
    private String caId;
    /**
     * The only field that toString leaves out.
     */
    private String pin;
    /**
     * Prefix of the device store key for certificates and the id under which the crypto client
     * finds the local signing key.
     */
    private String caUserId;
    private String dn;
    private String token;
    private String userId;
    private String telephone;
    private String idCardNumber;
    private String licenseNumber;
    private String userName;
    private String envsn;
    private String envSnCode;
    private String companyName;
    private String account;
    private String accountName;
    /**
     * The four account fields match the fields of CAToken.BankAccount, which nests them; this
     * class keeps them flat.
     */
    private String accountBank;
    private String accountAddressCode;
    private String pushType;
    /**
     * SanWeiSecurity.updateCertDate passes this as the order id of every delayCert call, so it
     * must be set before certificates are extended.
     */
    private String caOrderId;
    /**
     * nowDate and toTime are held as text, unlike UserCA.toTime, which is epoch milliseconds in a
     * long.
     */
    private String nowDate;
    private String toTime;
    /**
     * A plain int that is 0 when never set; nothing here limits its values.
     */
    private int status;

    /**
     * Only caId is taken here; the string fields stay null and status stays 0 until their setters
     * run.
     */
    public SecurityUser(String caId) {
        this.caId = caId;
    }

    public String getCaId() {
        return caId;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEnvsn() {
        return envsn;
    }

    public void setEnvsn(String envsn) {
        this.envsn = envsn;
    }

    public String getEnvSnCode() {
        return envSnCode;
    }

    public void setEnvSnCode(String envSnCode) {
        this.envSnCode = envSnCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountBank() {
        return accountBank;
    }

    public void setAccountBank(String accountBank) {
        this.accountBank = accountBank;
    }

    public String getAccountAddressCode() {
        return accountAddressCode;
    }

    public void setAccountAddressCode(String accountAddressCode) {
        this.accountAddressCode = accountAddressCode;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getCaOrderId() {
        return caOrderId;
    }

    public void setCaOrderId(String caOrderId) {
        this.caOrderId = caOrderId;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prints every field except pin, so logging a user does not print the PIN, though token and
     * identity numbers do appear.
     */
    @Override
    public String toString() {
        return "SecurityUser{" +
                "caId=" + caId +
                ", caUserId=" + caUserId +
                ", dn=" + dn +
                ", token=" + token +
                ", userId=" + userId +
                ", telephone=" + telephone +
                ", idCardNumber=" + idCardNumber +
                ", licenseNumber=" + licenseNumber +
                ", userName=" + userName +
                ", envsn=" + envsn +
                ", envSnCode=" + envSnCode +
                ", companyName=" + companyName +
                ", account=" + account +
                ", accountName=" + accountName +
                ", accountBank=" + accountBank +
                ", accountAddressCode=" + accountAddressCode +
                ", pushType=" + pushType +
                ", caOrderId=" + caOrderId +
                ", nowDate=" + nowDate +
                ", toTime=" + toTime +
                ", status=" + status +
                "}";
    }
}
