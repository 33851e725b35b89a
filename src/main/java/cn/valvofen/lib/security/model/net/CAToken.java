/*
 * Holds the CA token the backend returns for an order, as a bean with a no-argument constructor
 * and setters. Its fields largely match SecurityUser's, with two differences: tradeNo has no
 * counterpart there, and the bank details sit in the nested BankAccount instead of four flat
 * fields. SecurityUser in turn has caId, the order-push fields and status, which the token lacks.
 * Every field starts null until its setter runs.
 */
package cn.valvofen.lib.security.model.net;

/**
 * The backend's CA token of an order ("data" of the caToken answer).
 */
public class CAToken {
    /**
     * This class defines no toString, so printing an instance shows only the default identity
     * text, not the PIN or token.
     */
    private String pin;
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
    /**
     * The one string field with no counterpart in SecurityUser.
     */
    private String tradeNo;
    /**
     * Stays null unless setBankAccount runs, so callers must check it before reading its four
     * fields.
     */
    private BankAccount bankAccount;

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

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public BankAccount getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(BankAccount bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * Static nested bean for the four account fields; being static, it can be built and filled
     * without a CAToken instance.
     */
    public static class BankAccount {
        /**
         * All four fields start null and change only through their setters.
         */
        private String account;
        private String accountName;
        private String accountBank;
        private String accountAddressCode;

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
    }
}
