package com.garlator.dyrz.session;

import java.util.UUID;

/**
 * The state of one SDK session: build type, transaction id (sent with every request) and what
 * the init request tells of the merchant. A merchant the service does not mark as trusted has
 * the user confirm on the consent page (ui.AuthorityActivity) before the token is fetched.
 */
public class AuthSession {

    private static final AuthSession instance = new AuthSession();

    private int buildType;
    private String transactionId = UUID.randomUUID().toString().replace("-", "");
    private String merchantName;
    private String merchantLogo;
    private boolean trusted;

    public static AuthSession getInstance() {
        return instance;
    }

    /** A new session: the given build type, a new transaction id, no merchant yet. */
    public synchronized void start(int buildType) {
        this.buildType = buildType;
        this.transactionId = UUID.randomUUID().toString().replace("-", "");
        this.merchantName = null;
        this.merchantLogo = null;
        this.trusted = false;
    }

    public int getBuildType() {
        return buildType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    /** True when the consent page is shown before the token is fetched. */
    public boolean isApiAuth() {
        return !trusted;
    }
}
