/*
 * Holds one operation log row as plain fields with getters and setters, plus int codes for the
 * kind of operation.
 */
package com.alderel.umplus.model;

/**
 * A row of the log table (LogDao): one login or signature made with a certificate.
 */
public class OperationLog {
    /** type: made in DaoActivity (1 login, 2 signature, 3 internet login) or by the SDK. */
    public static final int LOG_TYPE_DAO_LOGIN = 1;
    public static final int LOG_TYPE_DAO_SIGN = 2;
    public static final int LOG_TYPE_DAO_LOGIN_INTERNET = 3;
    /**
     * The SDK codes start at 11, so they never share a value with the DaoActivity codes 1 to 3.
     */
    public static final int LOG_TYPE_LOGIN = 11;
    public static final int LOG_TYPE_SIGN = 12;

    private int id;
    private String certsn;
    /**
     * Meant to hold one of the LOG_TYPE codes, but setType accepts any int, and a new object reads
     * 0, which matches none of them.
     */
    private int type;
    private String sign;
    private String message;
    /**
     * createtime is a String, so the time is kept in whatever format it was given, with no
     * parsing.
     */
    private String createtime;
    private String accountname;
    private String invoker;
    private int signalg;
    /**
     * isupload is an int flag rather than a boolean; like signalg, it reads 0 until set.
     */
    private int isupload;
    private String invokerid;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getInvoker() {
        return invoker;
    }

    public void setInvoker(String invoker) {
        this.invoker = invoker;
    }

    public int getSignalg() {
        return signalg;
    }

    public void setSignalg(int signalg) {
        this.signalg = signalg;
    }

    public int getIsupload() {
        return isupload;
    }

    public void setIsupload(int isupload) {
        this.isupload = isupload;
    }

    public String getInvokerid() {
        return invokerid;
    }

    public void setInvokerid(String invokerid) {
        this.invokerid = invokerid;
    }
}
