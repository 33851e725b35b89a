/*
 * The store flag, the service address and the licence all live in the private preferences file
 * alderel_settings. The flag and the address are read again on every DAO creation and every call;
 * m_Licence is static and is loaded from the file only while it is empty. The local store's login
 * account links the two halves: the sign-in operations leave the answered account as the only one
 * with status 1, and several certificate and seal lookups filter by its name. Local ids arrive as
 * strings and are parsed by toInt, so a non-numeric id is looked up as -1. Issuing runs call, then
 * download, then deliverCert and deliver, in that order.
 */
package com.alderel.umplus.func;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.alderel.umplus.dao.AccountDao;
import com.alderel.umplus.dao.CertAppInfoDao;
import com.alderel.umplus.dao.CertDao;
import com.alderel.umplus.dao.MResource;
import com.alderel.umplus.dao.OrgInfoDao;
import com.alderel.umplus.dao.Result;
import com.alderel.umplus.dao.SealInfoDao;
import com.alderel.umplus.dao.UniTrust;
import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.CertAppInfo;
import com.alderel.umplus.model.CertBizs;
import com.alderel.umplus.model.OrgInfo;
import com.alderel.umplus.model.SealInfo;
import com.alderel.umplus.util.PKIUtil;
import com.alderel.umplus.util.WebClientUtil;
import com.alderel.umplus.util.WebUtil;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The worker behind MainActivity: each method does one operation, either on the local store
 * (the DAOs, in the file SETTINGS_DB_CONFIG picks) with the crypto of PKIUtil, or as a form post
 * to the UMSP service at UMSP_SERVER_URL (else the string UMSP_Base_Service) plus "/" and the
 * operation's name. A service answer {returnCode, returnMsg, result} other than returnCode 0 is
 * thrown as an Exception carrying the service's message; callers report it under their own code.
 * Operations that end the screen themselves (apply and download) hand their JSON to Result, wake
 * the UniTrust caller and finish the activity.
 */
public class UniTrustFunc {

    /** The app licence got by getAppLicence; operations behind checkAppLicence need it. */
    public static String m_Licence = "";

    /**
     * Used only by deliver, to close the screen once an issuing operation has handed over its
     * result.
     */
    private final Activity mActivity;
    /**
     * Source of the preferences, the string resources and the DAOs, and passed on to PKIUtil for
     * the key operations.
     */
    private final Context mContext;

    /**
     * m_Licence is static and shared, so only the first instance built while it is empty loads the
     * stored licence. A later getAppLicence in any instance updates it for all of them.
     */
    public UniTrustFunc(Activity activity, Context context) {
        mActivity = activity;
        mContext = context;
        // Skipped once a licence is held, so a value set by getAppLicence is never replaced by an
        // older stored one.
        if ("".equals(m_Licence)) {
            m_Licence = prefs().getString("licence", "");
        }
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. Every preference this class reads or writes comes from this
     * one file.
     */
    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("alderel_settings", 0);
    }

    private boolean useDb() {
        // Read each time a DAO is built, so a change to SETTINGS_DB_CONFIG takes effect on the
        // next operation without building a new instance; an unset flag gives false.
        return prefs().getBoolean("SETTINGS_DB_CONFIG", false);
    }

    /**
     * A fresh DAO per call, so a method that calls certDao() twice, as deleteCert does, uses two
     * instances, each built with the flag as it was read then.
     */
    private CertDao certDao() {
        return new CertDao(mContext, useDb());
    }

    private SealInfoDao sealDao() {
        return new SealInfoDao(mContext, useDb());
    }

    private AccountDao accountDao() {
        return new AccountDao(mContext, useDb());
    }

    private OrgInfoDao orgDao() {
        return new OrgInfoDao(mContext, useDb());
    }

    private CertAppInfoDao appDao() {
        return new CertAppInfoDao(mContext, useDb());
    }

    /**
     * Returns whatever getLoginAccount returns, which the callers below treat as null when nobody
     * is signed in.
     */
    private Account login() {
        return accountDao().getLoginAccount();
    }

    /**
     * With no login account the name is "", and the lookups that filter by it are then run for
     * that empty name.
     */
    private String loginName() {
        Account account = login();
        return account == null ? "" : account.getName();
    }

    /**
     * Any parse failure gives def, including null, "" and values beyond int range. Example:
     * toInt("12", -1) is 12, while toInt("abc", -1) and toInt("99999999999", -1) are both -1.
     */
    private static int toInt(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Resolves the resource id by name through MResource, so the name must match a string resource
     * in the package.
     */
    private String string(String name) {
        return mContext.getString(MResource.getIdByName(mContext, "string", name));
    }

    /**
     * Posts the pairs key, value, ... as a form to the service's operation and returns the
     * answer's result; a returnCode other than 0 is thrown with the service's message.
     */
    private String call(String operation, String... pairs) throws Exception {
        // The preference overrides the packaged address; an empty or missing preference falls back
        // to the string resource.
        String base = prefs().getString("UMSP_SERVER_URL", "");
        if ("".equals(base)) {
            base = string("UMSP_Base_Service");
        }
        // The pairs alternate key, value, key, value. The timeout comes from the
        // WebService_Timeout resource, and a value there that is not a number gives 60000.
        String answer = WebClientUtil.getHttpClientPost(base + "/" + operation, WebUtil.toURLRequest(pairs),
                toInt(string("WebService_Timeout"), 60000));
        // An answer that is not a JSON object makes the org.json constructor throw JSONException,
        // which reaches the caller like a service error.
        JSONObject json = new JSONObject(answer);
        // optString gives "" for a missing code, so an answer without returnCode counts as a
        // failure. A numeric 0 is turned into "0", so both {"returnCode":0} and {"returnCode":"0"}
        // succeed.
        String code = json.optString("returnCode");
        if (!"0".equals(code)) {
            throw new Exception(WebClientUtil.getUMSPRetMsg(code, json.optString("returnMsg")));
        }
        // A successful answer without a result gives "", not null.
        return json.optString("result", "");
    }

    /** The named field of a result that is a JSON object, or the result itself. */
    private static String field(String result, String name) {
        // Example: a result of {"licence":"abc"} with name licence gives "abc", and the same
        // result with name certSN gives "". A result of abc cannot be parsed, so abc itself is
        // returned.
        try {
            return new JSONObject(result).optString(name, "");
        } catch (Exception e) {
            return result;
        }
    }

    /** Hands the JSON to the waiting UniTrust call and closes the screen. */
    private void deliver(JSONObject json) {
        // The result is stored before the notify, so the caller that wakes reads this operation's
        // JSON and not an older one.
        Result.setPayResult(json.toString());
        // notify must be called while holding sLock's monitor, or it throws
        // IllegalMonitorStateException. It wakes a single thread waiting on that lock.
        synchronized (UniTrust.sLock) {
            UniTrust.sLock.notify();
        }
        // Finishing comes last, so the screen stays open until the waiting call has been released.
        mActivity.finish();
    }

    // ---- licence and session ----

    /**
     * Asks the service for the app's licence; on success keeps it (pref "licence", m_Licence) and
     * returns 1, else 0.
     */
    public int getAppLicence(String appID, String authKeyID, String packageName, String signAlg, String signature, String signPri) {
        // signAlg, signature and authKeyID are sent as given. This method computes no signature.
        try {
            String result = call("GetAppLicence", "appID", appID, "authKeyID", authKeyID, "appPackageName", packageName,
                    "signAlg", signAlg, "signature", signature);
            String licence = field(result, "licence");
            // A successful answer without a licence field gives 0 and keeps the licence held
            // before.
            if ("".equals(licence)) {
                return 0;
            }
            m_Licence = licence;
            // commit writes synchronously, so the stored licence is on disk before 1 is returned
            // and a later constructor finds it.
            prefs().edit().putString("licence", licence).commit();
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Only tests that some licence is held. Nothing here checks it with the service or checks that
     * it has not expired.
     */
    public boolean checkAppLicence() {
        return !"".equals(m_Licence);
    }

    public boolean checkUserTokenIDValid(String tokenID) {
        // The result is ignored: only returnCode 0 counts. Any exception, including a network
        // failure, reads as an invalid token.
        try {
            call("CheckTokenID", "tokenID", tokenID);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The token of a sign-in answer. The account the answer describes becomes the login account of
     * the local store (the one getLoginAccount reads); any other is logged out.
     */
    private String signIn(String result) throws Exception {
        JSONObject info = new JSONObject(result);
        // Every stored account is set to status -1 first, so at most the one added below has
        // status 1.
        for (Account other : accountDao().queryAll()) {
            other.setStatus(-1);
            accountDao().update(other);
        }
        // Deleting the old row for the same name before adding keeps one row per name. Its earlier
        // fields are replaced, not merged.
        accountDao().deleteByName(info.optString("accountName"));
        Account account = new Account();
        account.setName(info.optString("accountName"));
        account.setStatus(1);
        account.setAccountuid(info.optString("accountUID"));
        account.setIdentityName(info.optString("commonName"));
        account.setIdentityCode(info.optString("paperNO"));
        account.setMobile(info.optString("mobile"));
        account.setOrgName(info.optString("orgName"));
        accountDao().add(account);
        // The token comes from the same answer; a missing tokenID gives "" while the account is
        // still stored.
        return info.optString("tokenID");
    }

    public String getTPALoginRequest(String accountID) throws Exception {
        // Returns the service's raw result, which loginFromTPA then sends back as loginRequest.
        return call("GetLoginRequest", "accountID", accountID);
    }

    public String loginFromTPA(String accountID, String loginRequest, String signAlg, String signature, String authKeyID,
            String signPri, boolean bPwdHash) throws Exception {
        return signIn(call("UserLogin", "accountID", accountID, "loginRequest", loginRequest, "signAlg", signAlg,
                "signature", signature, "authKeyID", authKeyID));
    }

    public String userRegisterFromTPA(String accountType, String accountName, String commonName, String paperType, String paperNO,
            String appID, String pwd, String pwdHash, String authKeyID, String signAlg, String signature, String licence,
            String mobile, String email, String orgName) throws Exception {
        // An empty pwdHash means pwd is hashed here with PKIUtil.getPWDHash; a non-empty one is
        // sent as it is. Nothing is stored locally, and only the accountUID field is returned.
        return field(call("RegisterAccount", "accountType", accountType, "accountName", accountName, "commonName", commonName,
                "paperType", paperType, "paperNO", paperNO, "appID", appID,
                "pwdHash", "".equals(pwdHash) ? PKIUtil.getPWDHash(pwd) : pwdHash, "authKeyID", authKeyID, "signAlg", signAlg,
                "signature", signature, "licence", licence, "mobile", mobile, "email", email, "orgName", orgName), "accountUID");
    }

    public String userLogout(String tokenID) throws Exception {
        // The service call comes first, so if it fails the local account keeps status 1.
        call("Logout", "tokenID", tokenID);
        Account account = login();
        if (account != null) {
            account.setStatus(-1);
            accountDao().update(account);
        }
        return "1";
    }

    public String getLoginValidationCode(String mobile, int type) throws Exception {
        // type is sent as its decimal string, for example 2 becomes "2".
        return call("GetLoginValidationCode", "mobile", mobile, "type", String.valueOf(type));
    }

    public String userLoginByValidationCode(String accountName, String appID, String validationCode, String mobile) throws Exception {
        return signIn(call("UserLoginByValidationCode", "accountName", accountName, "appID", appID,
                "validationCode", validationCode, "mobile", mobile));
    }

    public String getMAC(String mobile, String macType, String appID) throws Exception {
        return call("GetMAC", "mobile", mobile, "macType", macType, "appID", appID);
    }

    public String getMobileMac(String mobile, String macType, String appID) throws Exception {
        // Same request as getMAC.
        return getMAC(mobile, macType, appID);
    }

    public String loginByMAC(String accountName, String mac, String appID) throws Exception {
        return signIn(call("LoginByMAC", "accountName", accountName, "MAC", mac, "appID", appID));
    }

    public String loginByMACNew(String accountName, String mac, String appID, String paperNO) throws Exception {
        // Same operation as loginByMAC, with paperNO added to the form.
        return signIn(call("LoginByMAC", "accountName", accountName, "MAC", mac, "appID", appID, "paperNO", paperNO));
    }

    public String userLoginByPwd(String accountName, String appID, String pwd, boolean bPwdHash, String paperType, String paperNO) throws Exception {
        // bPwdHash true means pwd already holds the hash and is sent unchanged; false means it is
        // hashed here.
        return signIn(call("LoginByPWD", "accountName", accountName, "appID", appID,
                "pwdHash", bPwdHash ? pwd : PKIUtil.getPWDHash(pwd), "paperType", paperType, "paperNO", paperNO));
    }

    public String userLoginByNoPwd(String accountName, String appID, String commonName, boolean bPwdHash, String paperType, String paperNO) throws Exception {
        // No password or hash is sent; bPwdHash is not read.
        return signIn(call("LoginByNoPWD", "accountName", accountName, "appID", appID, "commonName", commonName,
                "paperType", paperType, "paperNO", paperNO));
    }

    public String eblGetToken(String paperNO, String accountName) throws Exception {
        // Like the logins, it replaces the local login account with the one the answer describes.
        return signIn(call("EblGetToken", "paperNO", paperNO, "accountName", accountName));
    }

    public Boolean userAutoLogin(String tokenID) {
        // Checks the token with the service only; the local login account is left as it is.
        return checkUserTokenIDValid(tokenID);
    }

    public void changeAccountPassword(String tokenID, String accountName, String oldPwd, String pwd, String appID) throws Exception {
        // Both passwords are hashed here, so callers pass them in plain form.
        call("ChangeUserPwd", "tokenID", tokenID, "accountName", accountName, "oldPwdHash", PKIUtil.getPWDHash(oldPwd),
                "pwdHash", PKIUtil.getPWDHash(pwd), "appID", appID);
    }

    public void setAccountPassword(String tokenID, String accountName, String pwd, String appID) throws Exception {
        call("ResetAccountPassword", "tokenID", tokenID, "accountName", accountName, "pwdHash", PKIUtil.getPWDHash(pwd), "appID", appID);
    }

    public String setNotLoginAccountPassword(String accountName, String pwd, String appID) throws Exception {
        // Needs no token; the account is named directly.
        return call("SetNotLoginAccountPassword", "accountName", accountName, "pwdHash", PKIUtil.getPWDHash(pwd), "appID", appID);
    }

    public String isPwdSet(String accountName, String appID) throws Exception {
        return call("IsPwdSet", "accountName", accountName, "appID", appID);
    }

    public String getIsAccountExisted(String accountName, String appID, String paperType, String paperNO) throws Exception {
        return call("IsAccountExisted", "accountName", accountName, "appID", appID, "paperType", paperType, "paperNO", paperNO);
    }

    public String setMobile(String tokenID, String mobile) throws Exception {
        // Returns the mobile it was given, not anything from the service, once the call succeeds.
        call("SetMobile", "tokenID", tokenID, "mobile", mobile);
        return mobile;
    }

    public String userRegisterPersonalAccount(String accountName, String appID, String validationCode, String mobile) throws Exception {
        // Only the accountUID field of the result is returned. Unlike the logins, nothing is
        // written to the local store.
        return field(call("RegisterPersonalAccount", "accountName", accountName, "appID", appID,
                "validationCode", validationCode, "mobile", mobile), "accountUID");
    }

    public String getAccountCertification(String tokenID, String accountName, String appID) throws Exception {
        return call("GetAccountCertification", "tokenID", tokenID, "accountName", accountName, "appID", appID);
    }

    public void setAccountCertification(String tokenID, String commonName, String paperType, String paperNO, int certification) throws Exception {
        // certification is sent as its decimal string.
        call("SetAccountCertification", "tokenID", tokenID, "commonName", commonName, "paperType", paperType,
                "paperNO", paperNO, "certification", String.valueOf(certification));
    }

    public String getClientLatestInfo(String clientName, String currentVersion) throws Exception {
        return call("GetClientLatestInfo", "clientName", clientName, "currentVersion", currentVersion);
    }

    public String getPersonalInfo(String tokenID) throws Exception {
        return call("GetPersonalInfo", "tokenID", tokenID);
    }

    public String verifyMAC(String tokenID, String mobile, String macType, String appID, String mac) throws Exception {
        return call("VerifyMAC", "tokenID", tokenID, "mobile", mobile, "macType", macType, "appID", appID, "MAC", mac);
    }

    public String sendSMSNotify(String tokenID, String mobile, String notifyMode) throws Exception {
        return call("SendSMSNotify", "tokenID", tokenID, "mobile", mobile, "notifyMode", notifyMode);
    }

    public String isValidApplication(String tokenID, String appID) throws Exception {
        return call("IsValidApplication", "tokenID", tokenID, "appID", appID);
    }

    public void uploadRecord(String tokenID, String bizType, String bizTime, String message, String appID) throws Exception {
        call("UploadRecord", "tokenID", tokenID, "bizType", bizType, "bizTime", bizTime, "message", message, "appID", appID);
    }

    // ---- local account data ----

    public Account getAccount(String tokenID) {
        // tokenID is not read; the answer is the local login account, or null when none is signed
        // in.
        return login();
    }

    public Account getLoginAccount(String tokenID) {
        return login();
    }

    public Account getPersonalInfoEx(String tokenID, String accountName) {
        // Looks up the local store by name, without a service call.
        return accountDao().queryByName(accountName);
    }

    public String getLoginActIDName() {
        Account account = login();
        // Gives "" both when nobody is logged in and when the account has no identity name.
        return account == null || account.getIdentityName() == null ? "" : account.getIdentityName();
    }

    // ---- local certificates ----

    private Cert cert(String certID) {
        // An id that is not a number is looked up as -1.
        return certDao().getCertByID(toInt(certID, -1));
    }

    private static String join(List<Integer> ids) {
        // Example: ids 3, 7 and 9 give "3,7,9", and an empty list gives "". The separator is added
        // before every id except the first.
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    public String enumCertIDs(String tokenID) {
        List<Integer> ids = new ArrayList<Integer>();
        // Lists the login account's certificates; tokenID is not read.
        for (Cert cert : certDao().getAllCerts(loginName())) {
            ids.add(cert.getId());
        }
        return join(ids);
    }

    public String enumSealIDs(String tokenID) {
        List<Integer> ids = new ArrayList<Integer>();
        // Lists the login account's seals, joined in the same way as the certificate ids.
        for (SealInfo seal : sealDao().getAllSealInfos(loginName())) {
            ids.add(seal.getId());
        }
        return join(ids);
    }

    /** The certificate (base64) of the local certificate, or "". */
    public String getCertByID(String certID) {
        Cert cert = cert(certID);
        return cert == null ? "" : cert.getCertificate();
    }

    /** "-1" no such certificate, "1" in its validity, "0" expired (as MainActivity reads it). */
    public String verifyCert(String certID) {
        Cert cert = cert(certID);
        if (cert == null) {
            return "-1";
        }
        return PKIUtil.isCertValid(cert.getCertificate()) ? "1" : "0";
    }

    /** "2" no such certificate, "" wrong password, "1" deleted. */
    public String deleteCert(String tokenID, String certID, String certPwd) {
        Cert cert = cert(certID);
        if (cert == null) {
            return "2";
        }
        // The password is checked against the stored private key before anything is deleted, so a
        // wrong one leaves the certificate in place.
        if (!PKIUtil.verifyPin(cert.getPrivatekey(), certPwd, mContext)) {
            return "";
        }
        certDao().deleteCert(cert.getId());
        return "1";
    }

    /** "2" no such certificate, "" wrong password, "1" changed. */
    public String changeCertPwd(String tokenID, String certID, String oldPwd, String newPwd) {
        Cert cert = cert(certID);
        if (cert == null) {
            return "2";
        }
        // changePin returns the key re-protected under newPwd, or "" when oldPwd does not open it.
        String key = PKIUtil.changePin(cert.getPrivatekey(), oldPwd, newPwd, mContext);
        if ("".equals(key)) {
            return "";
        }
        cert.setPrivatekey(key);
        // The updated row keeps the account name it already had.
        certDao().updateCert(cert, cert.getAccountname());
        return "1";
    }

    /** "2" no such certificate, else the service resets the password and "1" is returned. */
    public String resetCertPwd(String tokenID, String certID, String newPwd) throws Exception {
        Cert cert = cert(certID);
        if (cert == null) {
            return "2";
        }
        // Only the service is told; the stored private key is not changed. A service error is
        // thrown instead of a code being returned.
        call("ResetCertPWD", "tokenID", tokenID, "certSN", cert.getCertsn(), "pwdHash", PKIUtil.getPWDHash(newPwd));
        return "1";
    }

    public String encryptDate(String data, String certID) {
        // Same result as encryptDateNew.
        return encryptDateNew(data, certID);
    }

    /** The envelope of data for the certificate's encryption certificate (else itself), or "". */
    public String encryptDateNew(String data, String certID) {
        Cert cert = cert(certID);
        if (cert == null) {
            return "";
        }
        String enc = cert.getEnccertificate();
        // An encryption certificate that is null or empty makes the envelope go to the signing
        // certificate instead.
        return PKIUtil.encryptDateNew(data, enc == null || "".equals(enc) ? cert.getCertificate() : enc, mContext);
    }

    public String decryptDate(String data, String certID, String certPwd) throws Exception {
        // Same result as decryptDateNew.
        return decryptDateNew(data, certID, certPwd);
    }

    /** The opened envelope, or "" without the certificate or with a wrong password. */
    public String decryptDateNew(String data, String certID, String certPwd) throws Exception {
        Cert cert = cert(certID);
        // Unwraps with the stored private key and the certificate's encryption key store, both
        // opened with certPwd.
        return cert == null ? "" : PKIUtil.envelopeDecrypt(cert.getPrivatekey(), data, cert.getEnckeystore(), certPwd, mContext);
    }

    public void setSealState(String tokenID, String certID, String sealState) throws Exception {
        Cert cert = cert(certID);
        if (cert == null) {
            // Unlike the other local operations, a missing certificate is thrown here rather than
            // returned as a code.
            throw new Exception("证书不存在");
        }
        // A state that is not a number is stored as Cert.STATUS_NO_SEAL.
        cert.setSealstate(toInt(sealState, Cert.STATUS_NO_SEAL));
        certDao().updateCert(cert, cert.getAccountname());
    }

    public List<Cert> getAccountAllCert(String tokenID, String accountName, String paperNO) {
        // A null or empty paperNO lists all the account's certificates; any other value narrows
        // them to that paper number.
        return paperNO == null || "".equals(paperNO) ? certDao().getAllCerts(accountName)
                : certDao().getAllCertsByPaperID(accountName, paperNO);
    }

    public List<Cert> getAccountAllCertNoSeal(String tokenID, String accountName, String paperNO) {
        return paperNO == null || "".equals(paperNO) ? certDao().getAllCertsNoSeal(accountName)
                : certDao().getAllCertsNoSealByPaperID(accountName, paperNO);
    }

    public List<Cert> getAccountAllCertForEnv(String tokenID, String accountName, String paperNO) {
        // Same list as getAccountAllCert.
        return getAccountAllCert(tokenID, accountName, paperNO);
    }

    public List<Cert> getAccountAllCertByOrgName(String tokenID, String accountName, String orgName) {
        // The organisation name is matched through the common-name query, so it returns the same
        // as getAccountCertsByCommonName.
        return certDao().getAllCertsByCommonName(accountName, orgName);
    }

    public List<Cert> getAccountCertsByCommonName(String tokenID, String accountName, String commonName) {
        return certDao().getAllCertsByCommonName(accountName, commonName);
    }

    public Cert getAccountCert(String tokenID, String certID) {
        return cert(certID);
    }

    public Cert getAccountCertByEnvSN(String tokenID, String envSN) {
        // Searches only the login account's certificates, as does the lookup by serial below.
        return certDao().getCertByEnvsn(envSN, loginName());
    }

    public Cert getAccountCertByCertSN(String tokenID, String certSN) {
        return certDao().getCertByCertsn(certSN, loginName());
    }

    public Cert getAccountCertByDeviceSN(String tokenID, String deviceSN, String certType) {
        for (Cert cert : certDao().getAllCerts(loginName())) {
            // deviceSN must not be null. A null or empty certType matches any type, and the first
            // match in getAllCerts order wins.
            if (deviceSN.equals(cert.getDevicesn()) && (certType == null || "".equals(certType) || certType.equals(cert.getCerttype()))) {
                return cert;
            }
        }
        return null;
    }

    // ---- local seals ----

    public List<SealInfo> getAccountAllSealInfo(String tokenID, String accountName, String paperNO) {
        // The same rule as for certificates: an empty paperNO lists every seal of the account.
        return paperNO == null || "".equals(paperNO) ? sealDao().getAllSealInfos(accountName)
                : sealDao().getAllSealInfosByPaperID(accountName, paperNO);
    }

    public SealInfo getAccountSealInfo(String tokenID, String sealID) {
        // A non-numeric id is looked up as -1, as with certificates.
        return sealDao().getSealByID(toInt(sealID, -1));
    }

    public SealInfo getAccountSealInfoBySealSN(String tokenID, String sealSN) {
        return sealDao().getSealBySealsn(sealSN, loginName());
    }

    public SealInfo getAccountSealInfoByCertSN(String tokenID, String certSN) {
        return sealDao().getSealByCertsn(certSN, loginName());
    }

    /** The picture file as base64. */
    public String getSealPicData(String path) throws Exception {
        // A missing or unreadable file throws from here, before any reading starts.
        InputStream in = new FileInputStream(new File(path));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads 8192 bytes at a time until read returns -1 at the end of the file.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // NO_WRAP leaves the base64 text without line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            // In finally, so the file is closed on an exception as well as on success.
            in.close();
        }
    }

    // ---- local organisations and certificate apps ----

    public List<OrgInfo> getAccountAllOrgInfo(String tokenID, String accountName) {
        return orgDao().getOrgInfosByActName(accountName);
    }

    public List<OrgInfo> getAccountAllAuthOrgInfo(String tokenID, String accountName) {
        return orgDao().getAuthOrgInfosByActName(accountName);
    }

    public OrgInfo getAccountOrgInfoByCommonName(String tokenID, String commonName) {
        return orgDao().getOrgInfoByCommonName(commonName);
    }

    public boolean deleteOrgInfoByCommonName(String tokenID, String commonName) {
        // Returns false and deletes nothing when no organisation has that name.
        if (orgDao().getOrgInfoByCommonName(commonName) == null) {
            return false;
        }
        orgDao().deleteOrgInfoByCommonName(commonName);
        return true;
    }

    /** Stores the organisation under the login account; authed marks it as certified. */
    public void addAuthOrg(String orgName, String paperType, String paperNO, boolean authed, String lrName,
            String lrPaperType, String lrPaperNO, String lrMobile, String orgType) {
        OrgInfo org = new OrgInfo();
        org.setCommonName(orgName);
        // A paper type, legal representative paper type or organisation type that is not a number
        // is stored as 1.
        org.setPaperType(toInt(paperType, 1));
        org.setPaperNo(paperNO);
        org.setCertification(authed ? 1 : 0);
        org.setLrName(lrName);
        org.setLrPaperType(toInt(lrPaperType, 1));
        org.setLrPaperNo(lrPaperNO);
        org.setPhoneno(lrMobile);
        org.setOrgType(toInt(orgType, 1));
        Account account = login();
        String name = account == null ? "" : account.getName();
        String uid = account == null ? "" : account.getAccountuid();
        // Deleting by name before adding keeps one entry per organisation name; a second add
        // replaces the first.
        orgDao().deleteOrgInfoByCommonName(orgName);
        orgDao().addOrgInfo(org, name, uid);
    }

    public void addOrgInfo(String tokenID, String orgName, String paperType, String paperNO, String certification,
            String lrName, String lrPaperType, String lrPaperNO) throws Exception {
        // The service is updated first, and the local entry is written only after a successful
        // answer.
        call("AddOrgInfo", "tokenID", tokenID, "orgName", orgName, "paperType", paperType, "paperNO", paperNO,
                "certification", certification, "lrName", lrName, "lrPaperType", lrPaperType, "lrPaperNO", lrPaperNO);
        // Only certification "1" marks the organisation as certified. The mobile is stored as ""
        // and the type as "1".
        addAuthOrg(orgName, paperType, paperNO, "1".equals(certification), lrName, lrPaperType, lrPaperNO, "", "1");
    }

    public CertAppInfo getCertAppInfoByCertSN(String tokenID, String certSN) {
        return appDao().getCertAppInfoByCertSN(certSN);
    }

    public CertAppInfo getCertAppInfoByCertID(String tokenID, String certID) {
        Cert cert = cert(certID);
        // Gives null when the certificate is missing, and looks up its app info by the
        // certificate's stored serial.
        return cert == null ? null : appDao().getCertAppInfoByCertSN(cert.getCertsn());
    }

    public CertAppInfo getAllCertAppInfo(String tokenID) {
        return appDao().getAllCertAppInfo();
    }

    public void addCertAppInfo(String tokenID, String certAppInfos) {
        Account account = login();
        // The serial is read from the certSN field of the JSON; if certAppInfos is not JSON, field
        // returns the whole string as the serial. Without a login, name and uid are "".
        appDao().addCertAppInfo(certAppInfos, account == null ? "" : account.getName(),
                account == null ? "" : account.getAccountuid(), field(certAppInfos, "certSN"));
    }

    public void updateCertAppInfoByCertSN(String tokenID, String certAppInfos, String certSN) {
        appDao().updateCertAppInfoByCertSN(certAppInfos, certSN);
    }

    public void updateCertAppInfoByCertID(String tokenID, String certAppInfos, String certID) {
        Cert cert = cert(certID);
        // Does nothing when the certificate is missing, so a caller cannot tell a missing
        // certificate from a done update.
        if (cert != null) {
            appDao().updateCertAppInfoByCertSN(certAppInfos, cert.getCertsn());
        }
    }

    // ---- device features this build has none of ----

    public Boolean isSupportIFAA() {
        // Each of these six methods returns FALSE for every input and touches neither the service
        // nor the store.
        return Boolean.FALSE;
    }

    public Boolean touchIDAuth(String tokenID) {
        return Boolean.FALSE;
    }

    public Boolean ifaaRegister(String tokenID, String request) {
        return Boolean.FALSE;
    }

    public Boolean ifaaAuth(String tokenID, String request) {
        return Boolean.FALSE;
    }

    public Boolean ifaaDeRegister(String tokenID, String request) {
        return Boolean.FALSE;
    }

    public Boolean ifaaCheckStatus(String tokenID, String request) {
        return Boolean.FALSE;
    }

    // ---- certificate issuing ----

    /**
     * Downloads the certificate of the request, stores it for the login account and returns its
     * local id.
     */
    private String download(String tokenID, String commonName, String requestNumber, String certType, String certLevel) throws Exception {
        // The service result must be a JSON object, or the JSONObject constructor throws before
        // anything is stored.
        JSONObject info = new JSONObject(call("DownloadCert", "tokenID", tokenID, "requestNumber", requestNumber));
        // Upper-casing lets "sm2" match SM2. Example: type "sm2个人" contains both 个人 and SM2, so it
        // gets UMSP_SM2_CERT_CHAIN; type "RSA" contains neither and gets UMSP_RSA_CERT_CHAIN_ORG.
        String type = certType == null ? "" : certType.toUpperCase();
        String chain = string(type.contains("个人") ? (type.contains("SM2") ? "UMSP_SM2_CERT_CHAIN" : "UMSP_RSA_CERT_CHAIN")
                : (type.contains("SM2") ? "UMSP_SM2_CERT_CHAIN_ORG" : "UMSP_RSA_CERT_CHAIN_ORG"));
        Cert cert = new Cert();
        cert.setCertificate(info.optString("userCert"));
        // The serial is taken from the downloaded certificate itself, not from the answer.
        cert.setCertsn(PKIUtil.getCertSNFromCertificate(cert.getCertificate()));
        cert.setEnccertificate(info.optString("encCert"));
        cert.setEnckeystore(info.optString("encKey"));
        cert.setCertchain(chain);
        // The request number is kept as envsn, which getAccountCertByEnvSN looks up later.
        cert.setEnvsn(requestNumber);
        cert.setCerttype(certType);
        cert.setCertname(commonName);
        cert.setStatus(Cert.STATUS_DOWNLOAD_CERT);
        cert.setUploadstatus(Cert.STATUS_UPLOAD_CERT);
        // 2 for any type that contains SM2, otherwise 1.
        cert.setSignalg(type.contains("SM2") ? 2 : 1);
        // The service's certLevel wins when present; otherwise the argument is used. An empty or
        // non-numeric level is stored as 3.
        cert.setCertlevel(toInt(info.optString("certLevel", certLevel), 3));
        // Types that contain 个人 are stored with STATUS_NO_ORG_TYPE, all others with
        // STATUS_IS_ORG_TYPE, in step with the chain chosen above.
        cert.setCertOrgType(type.contains("个人") ? Cert.STATUS_NO_ORG_TYPE : Cert.STATUS_IS_ORG_TYPE);
        String name = loginName();
        cert.setAccountname(name);
        // Returns the id addCert gives as a string, which becomes certID in the delivered JSON.
        return String.valueOf(certDao().addCert(cert, name));
    }

    private void deliverCert(String certID, String orderUID) throws Exception {
        // Builds {"returnCode":0,"returnMsg":...,"result":{"certID":...,"orderUID":...}}, the same
        // shape as a service answer. This is the only success answer the issuing methods hand to
        // the waiting caller.
        JSONObject result = new JSONObject();
        result.put("certID", certID);
        result.put("orderUID", orderUID);
        JSONObject json = new JSONObject();
        json.put("returnCode", 0);
        json.put("returnMsg", "成功");
        json.put("result", result);
        deliver(json);
    }

    public void downloadCertByListNew(String tokenID, String commonName, String requestNumber, String certType, String certPwd,
            String devType, Boolean needTip, String certLevel, String validity, Boolean bPwdHash) throws Exception {
        // Any failure in download is thrown before deliverCert, so the screen is not finished from
        // here.
        deliverCert(download(tokenID, commonName, requestNumber, certType, certLevel), "");
    }

    public void applyCertNew(String tokenID, String authKeyID, String commonName, String paperType, String paperNO, String certType,
            String signAlg, String signature, String validity, String certPwd, String devType, boolean needTip, String extInfos,
            String orderId, String merchId) throws Exception {
        String result = call("ApplyCert", "tokenID", tokenID, "authKeyID", authKeyID, "commonName", commonName,
                "paperType", paperType, "paperNO", paperNO, "certType", certType, "signAlg", signAlg, "signature", signature,
                "validity", validity, "devType", devType, "extInfos", extInfos, "orderId", orderId, "merchId", merchId);
        // ApplyCert's requestNumber is downloaded at once. An empty certLevel leaves the level to
        // the service, else 3.
        deliverCert(download(tokenID, commonName, field(result, "requestNumber"), certType, ""), field(result, "orderUID"));
    }

    public String applyCertLite(String tokenID, String authKeyID, String commonName, String paperType, String paperNO, String certType,
            String signAlg, String signature, String validity, String certPwd, String devType, Boolean needTip, String extInfos) throws Exception {
        // Returns the service's raw result; nothing is downloaded or stored.
        return call("ApplyPersonCertLite", "tokenID", tokenID, "authKeyID", authKeyID, "commonName", commonName,
                "paperType", paperType, "paperNO", paperNO, "certType", certType, "signAlg", signAlg, "signature", signature,
                "validity", validity, "devType", devType, "extInfos", extInfos);
    }

    /**
     * Twenty-four names, in the same order as the values arrays of applyOrgCert and
     * applyOrgCertLite; changing one means changing all three together.
     */
    private static final String[] ORG_FIELDS = {"tokenID", "authKeyID", "commonName", "paperType", "paperNO", "certType",
            "creditNumber", "organizationCode", "icRegistrationNumber", "taxationNumber", "institutionsNumber",
            "insuranceNumber", "agentPaperType", "agentPaperNO", "agentEmail", "agentName", "agentMobile", "signAlg",
            "signature", "validity", "devType", "extInfos", "partnerReqNO", "certLevel"};

    /** Posts the organisation application; values follow ORG_FIELDS, plus the last pairs. */
    private String applyOrg(String operation, String[] values, String... lastPairs) throws Exception {
        // values[i] is paired with ORG_FIELDS[i]. Fewer values throws
        // ArrayIndexOutOfBoundsException, and extra values are dropped. Example: lastPairs
        // "picData", p add one more pair after the 24.
        List<String> pairs = new ArrayList<String>();
        for (int i = 0; i < ORG_FIELDS.length; i++) {
            pairs.add(ORG_FIELDS[i]);
            pairs.add(values[i]);
        }
        pairs.addAll(Arrays.asList(lastPairs));
        return call(operation, pairs.toArray(new String[0]));
    }

    public void applyOrgCert(String tokenID, String authKeyID, String commonName, String paperType, String paperNO, String certType,
            String creditNumber, String organizationCode, String icRegistrationNumber, String taxationNumber,
            String institutionsNumber, String insuranceNumber, String agentPaperType, String agentPaperNO, String agentEmail,
            String agentName, String agentMobile, String signAlg, String signature, String validity, String certPwd,
            String devType, boolean needTip, String extInfos, String partnerReqNO, String certLevel, String orderId,
            String merchId) throws Exception {
        String result = applyOrg("ApplyOrgCert", new String[] {tokenID, authKeyID, commonName, paperType, paperNO, certType,
                creditNumber, organizationCode, icRegistrationNumber, taxationNumber, institutionsNumber, insuranceNumber,
                agentPaperType, agentPaperNO, agentEmail, agentName, agentMobile, signAlg, signature, validity, devType,
                extInfos, partnerReqNO, certLevel}, "orderId", orderId, "merchId", merchId);
        // Unlike applyCertNew, the caller's certLevel is passed to download as the fallback level.
        deliverCert(download(tokenID, commonName, field(result, "requestNumber"), certType, certLevel), field(result, "orderUID"));
    }

    public String applyOrgCertLite(String tokenID, String authKeyID, String commonName, String paperType, String paperNO,
            String certType, String creditNumber, String organizationCode, String icRegistrationNumber, String taxationNumber,
            String institutionsNumber, String insuranceNumber, String agentPaperType, String agentPaperNO, String agentEmail,
            String agentName, String agentMobile, String signAlg, String signature, String validity, String certPwd,
            String devType, Boolean needTip, String extInfos, String partnerReqNO, String certLevel, String picData) throws Exception {
        // Like applyCertLite, it returns the raw result without downloading.
        return applyOrg("ApplyOrgCertLite", new String[] {tokenID, authKeyID, commonName, paperType, paperNO, certType,
                creditNumber, organizationCode, icRegistrationNumber, taxationNumber, institutionsNumber, insuranceNumber,
                agentPaperType, agentPaperNO, agentEmail, agentName, agentMobile, signAlg, signature, validity, devType,
                extInfos, partnerReqNO, certLevel}, "picData", picData);
    }

    public String getApplyCertReq(String tokenID, String commonName, String paperType, String paperNO, String certType,
            String authKeyID, String validity, Boolean isDebug) throws Exception {
        // Returns only the requestNumber field of the result.
        return field(call("GetApplyCertRequest", "tokenID", tokenID, "commonName", commonName, "paperType", paperType,
                "paperNO", paperNO, "certType", certType, "authKeyID", authKeyID, "validity", validity), "requestNumber");
    }

    public void reissueCert(String tokenID, String certSN, String commonName, String paperType, String paperNO, String certType,
            String certPwd, Boolean needTip) throws Exception {
        String result = call("ReissueCert", "tokenID", tokenID, "certSN", certSN, "commonName", commonName,
                "paperType", paperType, "paperNO", paperNO, "certType", certType);
        // Downloads under the request number the reissue answer gives; orderUID is delivered as
        // "".
        deliverCert(download(tokenID, commonName, field(result, "requestNumber"), certType, ""), "");
    }

    /** The local id of the renewed certificate, or "" without the certificate. */
    public String renewCertNew(String tokenID, String certID, String certPwd, String validity, Boolean needTip,
            String orderId, String merchId) throws Exception {
        Cert cert = cert(certID);
        if (cert == null) {
            return "";
        }
        // The request uses the stored serial, and the download below reuses the stored name and
        // type.
        String result = call("RenewCert", "tokenID", tokenID, "certSN", cert.getCertsn(), "validity", validity,
                "orderId", orderId, "merchId", merchId);
        // Unlike the other issuing methods, this one returns the new id instead of delivering it,
        // so the screen stays open.
        return download(tokenID, cert.getCertname(), field(result, "requestNumber"), cert.getCerttype(), "");
    }

    /** "2" no such certificate, "1" renewed, as revokeCert answers. */
    public String renewCert(String tokenID, String certID, String certPwd, String validity, Boolean needTip,
            String orderId, String merchId) throws Exception {
        // Any non-empty id counts as renewed. Service failures are thrown, not mapped to a code.
        return "".equals(renewCertNew(tokenID, certID, certPwd, validity, needTip, orderId, merchId)) ? "2" : "1";
    }

    public String renewCertApply(String tokenID, String certSN) throws Exception {
        return call("RenewCertApply", "tokenID", tokenID, "certSN", certSN);
    }

    public void renewCertDownload(String tokenID, String requestNumber, String certSN, String pwd) throws Exception {
        // The old certificate only supplies the name and type. If it is not found both are "", so
        // download picks UMSP_RSA_CERT_CHAIN_ORG, algorithm 1 and the organisation type.
        Cert old = certDao().getCertByCertsn(certSN, loginName());
        deliverCert(download(tokenID, old == null ? "" : old.getCertname(), requestNumber, old == null ? "" : old.getCerttype(), ""), "");
    }

    /** "2" no such certificate, "" wrong password, "1" revoked and removed. */
    public String revokeCert(String tokenID, String certID, String certPwd, Boolean needTip) throws Exception {
        Cert cert = cert(certID);
        if (cert == null) {
            return "2";
        }
        // The password is checked before the service call, so a wrong password leaves the
        // certificate both at the service and in the store.
        if (!PKIUtil.verifyPin(cert.getPrivatekey(), certPwd, mContext)) {
            return "";
        }
        // The local copy is deleted only after the service accepts the revocation; a thrown error
        // keeps it.
        call("RevokeCert", "tokenID", tokenID, "certSN", cert.getCertsn());
        certDao().deleteCert(cert.getId());
        return "1";
    }

    public String revokeCertNew(String tokenID, String certID, String certPwd, Boolean needTip) throws Exception {
        return revokeCert(tokenID, certID, certPwd, needTip);
    }

    public String revokeCertByMobile(String orgName, String certSN) throws Exception {
        // Only the service is told; no local certificate is removed.
        call("RevokeCertByMobile", "orgName", orgName, "certSN", certSN);
        return "1";
    }

    public ArrayList<CertBizs> getCertBizs(String tokenID) throws Exception {
        String result = call("GetCertBizs", "tokenID", tokenID);
        // An empty result, or one that fastjson parses to null, gives an empty list rather than
        // null.
        List<CertBizs> list = "".equals(result) ? null : JSON.parseArray(result, CertBizs.class);
        // The parsed list is copied into a new ArrayList to match the return type.
        return list == null ? new ArrayList<CertBizs>() : new ArrayList<CertBizs>(list);
    }

    public String modifyCert(String tokenID, String certID, String certPwd, String commonName, String paperType, String paperNO,
            String extInfos, String orderId, String merchId, Boolean needTip) throws Exception {
        Cert cert = cert(certID);
        if (cert == null) {
            return "";
        }
        // Sends the stored serial. The local certificate keeps its old name and fields after a
        // successful modification.
        call("ModifyCert", "tokenID", tokenID, "certSN", cert.getCertsn(), "commonName", commonName, "paperType", paperType,
                "paperNO", paperNO, "extInfos", extInfos, "orderId", orderId, "merchId", merchId);
        return "1";
    }

    public String changeCertAlias(String tokenID, String certID, String alias) throws Exception {
        Cert cert = cert(certID);
        if (cert == null) {
            return "";
        }
        // A local change only: the service is not told, and the alias replaces the stored
        // certificate name.
        cert.setCertname(alias);
        certDao().updateCert(cert, cert.getAccountname());
        return alias;
    }

    public String getCertInfoList(String tokenID) throws Exception {
        return call("GetCertInfoList", "tokenID", tokenID);
    }

    public String getCertChain(String tokenID, String issuerName) throws Exception {
        return call("GetCertChain", "tokenID", tokenID, "issuerName", issuerName);
    }

    public String authorizeCertApplication(String tokenID, String certID, String pwd, String partnerReqNO, String delegateeName,
            String delegateePaperType, String delegateePaperNO, String delegateeMobile, String commonName, String paperType,
            String paperNO, String certType, String certLevel, String validity, String extInfos) throws Exception {
        // certID is sent as the caller gave it, not turned into the stored serial as resetCertPwd
        // does.
        return call("AuthorizeCertApplication", "tokenID", tokenID, "certID", certID, "partnerReqNO", partnerReqNO,
                "delegateeName", delegateeName, "delegateePaperType", delegateePaperType, "delegateePaperNO", delegateePaperNO,
                "delegateeMobile", delegateeMobile, "commonName", commonName, "paperType", paperType, "paperNO", paperNO,
                "certType", certType, "certLevel", certLevel, "validity", validity, "extInfos", extInfos);
    }

    public String getAuthorizations(String tokenID, String certID) throws Exception {
        return call("GetAuthorizations", "tokenID", tokenID, "certID", certID);
    }

    // ---- certificate apps ----

    public String queryAllCertApp(String tokenID) throws Exception {
        return call("QueryAllCertApp", "tokenID", tokenID);
    }

    public String queryCertApp(String tokenID, String certID) throws Exception {
        // Like the other certificate-app requests, it sends certID unchanged and keeps nothing
        // locally.
        return call("QueryCertApp", "tokenID", tokenID, "certID", certID);
    }

    public void applyCertApp(String tokenID, String certID, String appOids) throws Exception {
        call("ApplyCertAPP", "tokenID", tokenID, "certID", certID, "appOids", appOids);
    }

    public void renewCertApp(String tokenID, String certID, String appOids) throws Exception {
        call("RenewCertApp", "tokenID", tokenID, "certID", certID, "appOids", appOids);
    }

    public void revokeCertApp(String tokenID, String certID, String appOids) throws Exception {
        call("RevokeCertApp", "tokenID", tokenID, "certID", certID, "appOids", appOids);
    }

    // ---- seals ----

    public String MakeSealPic(String tokenID, String sealType, String sealName, Boolean needTip) throws Exception {
        return call("GenerateImage", "tokenID", tokenID, "sealType", sealType, "sealName", sealName);
    }

    public String makeSeal(String tokenID, String userType, String userName, String sealID, String sealName, String picData,
            String picType, String certID, String certPwd, String orderId, String merchId) throws Exception {
        // Returns only the sealID field. picData is sent as given, such as the base64 that
        // getSealPicData produces.
        return field(call("MakeSeal", "tokenID", tokenID, "userType", userType, "userName", userName, "sealID", sealID,
                "sealName", sealName, "picData", picData, "picType", picType, "certID", certID, "orderId", orderId,
                "merchId", merchId), "sealID");
    }

    public String applySeal(String tokenID, String userType, String userName, String sealID, String sealName, String picData,
            String picType, String certID, String certPwd) throws Exception {
        return field(call("ApplySeal", "tokenID", tokenID, "userType", userType, "userName", userName, "sealID", sealID,
                "sealName", sealName, "picData", picData, "picType", picType, "certID", certID), "sealID");
    }

    public String querySealStatus(String tokenID, String userType, String sealID) throws Exception {
        // Returns only the sealStatus field of the result.
        return field(call("QuerySealStatus", "tokenID", tokenID, "userType", userType, "sealID", sealID), "sealStatus");
    }

    public String getSeal(String tokenID, String userType, String sealID, String certID) throws Exception {
        return call("GetSeal", "tokenID", tokenID, "userType", userType, "sealID", sealID, "certID", certID);
    }

    public String getSealNew(String tokenID, String userType, String certID, String sealID, String orderId, String merchId) throws Exception {
        return call("GetSealNew", "tokenID", tokenID, "userType", userType, "certID", certID, "sealID", sealID,
                "orderId", orderId, "merchId", merchId);
    }

    public void setSealStatus(String tokenID, String userType, String status, String sealID, String certID) throws Exception {
        call("SetSealStatus", "tokenID", tokenID, "userType", userType, "status", status, "sealID", sealID, "certID", certID);
    }

    public String verifySeal(String tokenID, String sealID) throws Exception {
        return call("VerifySeal", "tokenID", tokenID, "sealID", sealID);
    }

    public String getSealPics(String tokenID, String paperType, String paperNO) throws Exception {
        return call("GetSealPics", "tokenID", tokenID, "paperType", paperType, "paperNO", paperNO);
    }

    // ---- organisations ----

    public boolean authOrg(String tokenID, String orgName, String paperType, String paperNO, String lrName, String lrPaperType,
            String lrPaperNO) throws Exception {
        // true only when the authed field reads "true"; a JSON boolean true gives "true" too, and
        // a missing field gives false.
        return "true".equals(field(call("AuthOrg", "tokenID", tokenID, "orgName", orgName, "paperType", paperType,
                "paperNO", paperNO, "lrName", lrName, "lrPaperType", lrPaperType, "lrPaperNO", lrPaperNO), "authed"));
    }

    public String verifyOrg(String tokenID, String orgName, String paperType, String paperNO, String lrName, String lrPaperType,
            String lrPaperNO) throws Exception {
        return call("VerifyOrg", "tokenID", tokenID, "orgName", orgName, "paperType", paperType, "paperNO", paperNO,
                "lrName", lrName, "lrPaperType", lrPaperType, "lrPaperNO", lrPaperNO);
    }

    public String getOrgInfo(String tokenID, String paperType, String paperNO) throws Exception {
        return call("GetOrgInfo", "tokenID", tokenID, "paperType", paperType, "paperNO", paperNO);
    }

    public String authLRByMAC(String tokenID, String paperType, String paperNO, String mac) throws Exception {
        return call("AuthLRByMAC", "tokenID", tokenID, "paperType", paperType, "paperNO", paperNO, "MAC", mac);
    }

    public String isOrgCertFree(String tokenID, String paperType, String paperNO) throws Exception {
        return call("IsOrgCertFree", "tokenID", tokenID, "paperType", paperType, "paperNO", paperNO);
    }

    public String isOrgCertFreeUpdate(String tokenID, String certSN) throws Exception {
        return call("IsOrgCertFreeUpdate", "tokenID", tokenID, "certSN", certSN);
    }

    // ---- payments ----

    public String weChatPayUnifiedorder(String tokenID, String requestNumber) throws Exception {
        return call("WeChatPayUnifiedorder", "tokenID", tokenID, "requestNumber", requestNumber);
    }

    public String weChatPayQueryOrder(String tokenID, String outTradeNo) throws Exception {
        return call("WeChatPayQueryOrder", "tokenID", tokenID, "outTradeNo", outTradeNo);
    }

    public String aliPay(String tokenID, String orderUid, String amount) throws Exception {
        return call("AliPay", "tokenID", tokenID, "orderUid", orderUid, "amount", amount);
    }

    public String wxPay(String tokenID, String orderUid, String amount) throws Exception {
        return call("WXPay", "tokenID", tokenID, "orderUid", orderUid, "amount", amount);
    }

    public String queryPay(String tokenID, String orderUid) throws Exception {
        return call("QueryPay", "tokenID", tokenID, "orderUid", orderUid);
    }

    public String getBankList(String tokenID) throws Exception {
        return call("GetBankList", "tokenID", tokenID);
    }

    public String applyOrgPay(String tokenID, String paperType, String paperNO, String bankName, String bankNO, String bankID) throws Exception {
        // bankName and bankNO go out under the form names orgBankName and orgBankNO.
        return call("ApplyOrgPay", "tokenID", tokenID, "paperType", paperType, "paperNO", paperNO, "orgBankName", bankName,
                "orgBankNO", bankNO, "bankID", bankID);
    }

    public String authOrgPay(String tokenID, String txSN, String amount) throws Exception {
        return call("AuthOrgPay", "tokenID", tokenID, "txSN", txSN, "amount", amount);
    }

    public String queryOrgPay(String tokenID, String paperType, String paperNO) throws Exception {
        return call("QueryOrgPay", "tokenID", tokenID, "paperType", paperType, "paperNO", paperNO);
    }

    // ---- scanned codes and signing business ----

    public String getQRCodeSN(String tokenID, String qrCodeSN) throws Exception {
        // The method's name differs from the operation: it posts to GetQRCodeInfo.
        return call("GetQRCodeInfo", "tokenID", tokenID, "qrCodeSN", qrCodeSN);
    }

    public String getSignBizData(String tokenID, String signBizNO) throws Exception {
        return call("GetSignBizData", "tokenID", tokenID, "signBizNO", signBizNO);
    }

    public String uploadSignValue(String tokenID, String signBizNO, String signValue, String errMsg) throws Exception {
        // errMsg is sent with the sign value; the raw result is returned.
        return call("UploadSignValue", "tokenID", tokenID, "signBizNO", signBizNO, "signValue", signValue, "errMsg", errMsg);
    }
}
