/*
 * Keeps one static slot per kind of outcome, and every read and write goes through a static
 * synchronized method, so each access locks Result's class and a value set on the worker thread is
 * seen by the caller that reads it afterwards. Each setter overwrites its slot, so the reader gets
 * whatever the latest operation stored. No method here resets a slot between operations, so a
 * value can outlive the operation that set it.
 */
package com.alderel.umplus.dao;

import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.CertAppInfo;
import com.alderel.umplus.model.OrgInfo;
import com.alderel.umplus.model.SealInfo;

import java.util.List;

/**
 * Hands the outcome of an operation from MainActivity's worker to the UniTrust call waiting on
 * UniTrust.sLock: a JSON string, or for the account queries the object itself. The account name
 * (and certificate serial) that the callers pass along with an object is not read back by anyone.
 */
public class Result {

    /**
     * Starts as "" rather than null, so getPayResult before any operation returns an empty string;
     * the object slots below start null.
     */
    private static String payResult = "";
    private static Account account;
    private static Cert cert;
    private static List<Cert> certList;
    private static SealInfo sealInfo;
    private static List<SealInfo> sealInfoList;
    private static OrgInfo orgInfo;
    private static List<OrgInfo> orgInfoList;
    private static CertAppInfo certAppInfo;

    public static synchronized void setPayResult(String result) {
        payResult = result;
    }

    public static synchronized String getPayResult() {
        return payResult;
    }

    /**
     * Setting one object slot leaves the others as they were, so a caller has to read the slot its
     * own operation fills.
     */
    public static synchronized void setPayResultAccount(Account value, String name) {
        account = value;
    }

    public static synchronized Account getPayResultAccount() {
        return account;
    }

    public static synchronized void setPayResultCert(Cert value, String name) {
        cert = value;
    }

    public static synchronized Cert getPayResultCert() {
        return cert;
    }

    public static synchronized void setPayResultCertList(List<Cert> value, String name) {
        certList = value;
    }

    public static synchronized List<Cert> getPayResultCertList() {
        return certList;
    }

    public static synchronized void setPayResultSealInfo(SealInfo value, String name) {
        sealInfo = value;
    }

    public static synchronized SealInfo getPayResultSealInfo() {
        return sealInfo;
    }

    public static synchronized void setPayResultSealInfoList(List<SealInfo> value, String name) {
        sealInfoList = value;
    }

    public static synchronized List<SealInfo> getPayResultSealInfoList() {
        return sealInfoList;
    }

    public static synchronized void setPayResultOrgInfo(OrgInfo value, String name) {
        orgInfo = value;
    }

    public static synchronized OrgInfo getPayResultOrgInfo() {
        return orgInfo;
    }

    public static synchronized void setPayResultOrgInfoList(List<OrgInfo> value, String name) {
        orgInfoList = value;
    }

    public static synchronized List<OrgInfo> getPayResultOrgInfoList() {
        return orgInfoList;
    }

    public static synchronized void setPayResultCertAppInfo(CertAppInfo value, String name, String sn) {
        certAppInfo = value;
    }

    public static synchronized CertAppInfo getPayResultCertAppInfo() {
        return certAppInfo;
    }
}
