package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SealInfo;
import com.alderel.umplus.model.SimpleSealInfo;
import com.alderel.umplus.util.PKIUtil;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns query-string style requests into intent extras for MainActivity. Each request method
 * parses the string, copies the required keys plus an OperateState code and NeedTip, starts the
 * activity, then blocks on sLock. The GetSDK and seal lookups read stored data directly and start
 * no activity.
 */
public class UniTrust {

    /**
     * This must be set before any method is called, because every path calls startActivity or
     * getSharedPreferences on it.
     */
    private Activity mContext = null;
    /**
     * This holds the JSON reply most recently returned, and every request method overwrites it.
     */
    private String mStrResValue = "";
    /**
     * Forwarded as the NeedTip extra on every activity request.
     */
    private boolean mBNeedTip = true;
    /**
     * Forwarded as NeedFaceAuth, only by FaceAuth.
     */
    private boolean mBFaceAuth = false;
    /**
     * FaceAuth forwards this as bgcolor and mTextColor as textcolor, both as hex strings. The
     * defaults give a black background with white text.
     */
    private String mBGColor = "#000000";
    private String mTextColor = "#ffffff";
    /**
     * Forwarded as ActionNumber by FaceAuth; 3 unless changed.
     */
    private int actionNumber = 3;
    /**
     * Forwarded as NeedOCRFlag by FaceAuth.
     */
    private boolean mBOCRFlag = false;
    //Object 用作自定义锁的示例
    static public final Object sLock = new Object();

    public String GetCertByID(String certid) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(certid);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            // URLEncoder.encode leaves a letters-only key such as "certID" unchanged, so this
            // matches the plain key name. A missing value and an empty value both produce
            // returnCode 10001.
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // GetSealByID sends this same code "15" with the same certID and NeedTip extras.
            b_calc.putString("OperateState", "15");

            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            // sLock is static, so every UniTrust instance shares one monitor and one Result. Calls
            // that overlap can be woken by each other's signal and read each other's reply.
            synchronized (sLock) {
                try {
                    // This blocks with no timeout until some thread calls notify or notifyAll on
                    // sLock, and only then is Result.getPayResult() read. An activity's lifecycle
                    // callbacks run on the main thread, so the activity just started cannot come
                    // up while the main thread waits here. These methods must therefore be called
                    // from a worker thread.
                    sLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt is only logged. Execution still falls through and returns
                    // whatever Result.getPayResult() holds at that moment.
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String GetSealByID(String certid) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(certid);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // These are the same extras as GetCertByID, OperateState "15" included.
            b_calc.putString("OperateState", "15");

            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 根据设置参数选择 本地存储 或 sqlite ，默认 本地存储；不建议同时进行两种选择方案
     */
    public SealInfo GetSDKSealByID(String certId) {
        boolean isUseDB = false;
        // Mode 0 is Context.MODE_PRIVATE. The flag defaults to false, so local storage is used
        // unless SETTINGS_DB_CONFIG has been stored as true.
        SharedPreferences settings = mContext.getSharedPreferences(
                "alderel_settings", 0);
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        SealInfo sealInfo = null;
        // The two branches differ only in the boolean passed to the DAO constructor.
        if (isUseDB) { // 使用数据库存储
            SealInfoDao certDao = new SealInfoDao(mContext, true);
            // Integer.parseInt throws NumberFormatException for a null or non-numeric certId such
            // as "12a", and this method does not catch it.
            sealInfo = certDao.getSealByID(Integer.parseInt(certId));
        } else {
            SealInfoDao certDao = new SealInfoDao(mContext, false);
            sealInfo = certDao.getSealByID(Integer.parseInt(certId));
        }
        return sealInfo;
    }

    /**
     * 根据设置参数选择 本地存储 或 sqlite ，默认 本地存储；不建议同时进行两种选择方案
     */
    public Cert GetSDKCertByID(String certId) {
        boolean isUseDB = false;
        SharedPreferences settings = mContext.getSharedPreferences(
                "alderel_settings", 0);
        // Same setting as GetSDKSealByID. It is reread on every call, so a changed preference
        // takes effect on the next lookup.
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        Cert curCert = null;
        if (isUseDB) { // 使用cert表数据存储
            CertDao certDao = new CertDao(mContext, true);
            // Integer.parseInt throws on a null or non-numeric certId. Callers other than
            // CheckCertPWD see the NumberFormatException directly.
            curCert = certDao.getCertByID(Integer.parseInt(certId));
        } else {
            CertDao certDao = new CertDao(mContext, false);
            curCert = certDao.getCertByID(Integer.parseInt(certId));
        }
        return curCert;
    }

    /**
     * 获取证书序列号对应的所有印章
     */
    public List<SealInfo> getSealsByCertId(String certSn) {
        boolean isUseDB = false;
        SharedPreferences settings = mContext.getSharedPreferences(
                "alderel_settings", 0);
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        SealInfoDao certDao = null;
        List<SealInfo> curCert = null;
        if (isUseDB) { // 使用数据库存储
            certDao = new SealInfoDao(mContext, true);
            // The argument is passed to getSealsByCertsn as a serial number string and is not
            // parsed as a numeric ID.
            curCert = certDao.getSealsByCertsn(certSn);
        } else {
            certDao = new SealInfoDao(mContext, false);
            curCert = certDao.getSealsByCertsn(certSn);
        }
        return curCert;
    }

    /**
     * 获取证书序列号对应的所有印章（简要信息）
     */
    public List<SimpleSealInfo> getSimpleSealsByCertId(String certSn) {
        boolean isUseDB = false;
        SharedPreferences settings = mContext.getSharedPreferences("alderel_settings", 0);
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        SealInfoDao certDao = null;
        List<SimpleSealInfo> curCert = null;
        if (isUseDB) { // 使用数据库存储
            certDao = new SealInfoDao(mContext, true);
            // Same store choice as getSealsByCertId, but this asks the DAO for SimpleSealInfo
            // entries.
            curCert = certDao.getSimpleSealsByCertsn(certSn);
        } else {
            certDao = new SealInfoDao(mContext, false);
            curCert = certDao.getSimpleSealsByCertsn(certSn);
        }
        return curCert;
    }

    /**
     * 获取用户的所有证书
     *
     * @param userName 用户名
     */
    public List<Cert> GetSDKCertByUserName(String userName) {
        boolean isUseDB = false;
        SharedPreferences settings = mContext.getSharedPreferences(
                "alderel_settings", 0);
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        CertDao certDao = null;
        List<Cert> curCert = null;
        if (isUseDB) { // 使用cert表数据存储
            certDao = new CertDao(mContext, true);
            // Results are filtered by userName. A null result or an empty list is returned as the
            // DAO gave it.
            curCert = certDao.getAllCertsWithoutEvsn(userName);
        } else {
            certDao = new CertDao(mContext, false);
            curCert = certDao.getAllCertsWithoutEvsn(userName);
        }
        return curCert;
    }

    public String VerifyCert(String certid) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(certid);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // The certificate check uses OperateState "18" and carries only certID and NeedTip.
            b_calc.putString("OperateState", "18");

            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /*校验证书保护口令*/
    public String CheckCertPWD(String certid) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(certid);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("certID")) == null || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            }
            String strCertID = parms.get(URLEncoder.encode("certID"));

            // certID is checked before certPWD, so only the first missing one is reported.
            if (parms.get(URLEncoder.encode("certPWD")) == null || "".equals(parms.get(URLEncoder.encode("certPWD")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            }
            String strCertPWD = parms.get(URLEncoder.encode("certPWD"));

            // A non-numeric certID makes GetSDKCertByID throw. The outer catch turns that into
            // 10001 with the parameter-format message rather than 证书不存在 (certificate does not
            // exist).
            Cert cert = GetSDKCertByID(strCertID);
            if (cert == null) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "证书不存在");
                return result.toString();
            }

            int nResult = 0;
            // This is checked locally against the stored private key. No activity is started and
            // nothing waits on sLock, so this request method alone returns without a notify.
            if (PKIUtil.verifyPin(cert.getPrivatekey(), strCertPWD, mContext)) {
                JSONObject result = new JSONObject();
                nResult = 0;
                result.put("returnCode", nResult);
                result.put("returnMsg", "证书保护口令正确");
                mStrResValue = result.toString();
            } else {
                JSONObject result = new JSONObject();
                nResult = 0;
                result.put("returnCode", nResult);
                result.put("returnMsg", "证书保护口令错误");
                mStrResValue = result.toString();
            }

        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
        return mStrResValue;
    }

    public String VerifySign(String info) {

        try {
            Map<String, String> parms = WebUtil.getURLRequest(info);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            // The checks run in order: message, sigAlg, signature, certID. The first key that is
            // missing or empty ends the call with 10001 before any activity is started.
            if (parms.get(URLEncoder.encode("message")) == null || "".equals(parms.get(URLEncoder.encode("message")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("message", parms.get(URLEncoder.encode("message")));
            }
            if (parms.get(URLEncoder.encode("sigAlg")) == null || "".equals(parms.get(URLEncoder.encode("sigAlg")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("sigAlg", parms.get(URLEncoder.encode("sigAlg")));
            }
            if (parms.get(URLEncoder.encode("signature")) == null || "".equals(parms.get(URLEncoder.encode("signature")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("signature", parms.get(URLEncoder.encode("signature")));
            }

            if (parms.get(URLEncoder.encode("certID")) == null || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }

            // Only a missing msgWrapper is replaced by "0". An empty value is forwarded as "".
            if (parms.get(URLEncoder.encode("msgWrapper")) != null) {
                b_calc.putString("msgWrapper", parms.get(URLEncoder.encode("msgWrapper")));
            } else {
                b_calc.putString("msgWrapper", "0");
            }

            // The verification request uses OperateState "19", distinct from VerifyCert's "18".
            b_calc.putString("OperateState", "19");
            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 对消息进行加密
     *
     * @param message 请求串 message:待加密消息 certID:证书ID
     */
    public String encrypt(String message) {
        // Forwards the request string unchanged to encryptNew, so both entry points behave the
        // same.
        return encryptNew(message);
    }

    /**
     * 加密
     */
    public String encryptNew(String message) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(message);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("message")) == null
                    || "".equals(parms.get(URLEncoder.encode("message")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("message", parms.get(URLEncoder.encode("message")));
            }
            // message is checked before certID, so only the first missing one is reported.
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // Encryption uses OperateState "148" and decryption uses "149".
            b_calc.putString("OperateState", "148");
            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 对加密数据进行解密
     *
     * @param message 请求串 encryptData:密文 certID:证书ID certPWD:证书保护口令
     */
    public String decrypt(String message) {
        // Forwards the request string unchanged to decryptNew.
        return decryptNew(message);
    }

    /**
     * 对加密数据进行解密
     *
     * @param message 请求串 encryptData:密文 certID:证书ID certPWD:证书保护口令
     */
    public String decryptNew(String message) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(message);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("encryptData")) == null
                    || "".equals(parms.get(URLEncoder.encode("encryptData")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("encryptData", parms.get(URLEncoder.encode("encryptData")));
            }
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // The order is encryptData, certID, certPWD, and all three are required. The password
            // travels to MainActivity as an intent extra.
            if (parms.get(URLEncoder.encode("certPWD")) == null
                    || "".equals(parms.get(URLEncoder.encode("certPWD")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certPWD", parms.get(URLEncoder.encode("certPWD")));
            }
            b_calc.putString("OperateState", "149");
            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String FaceAuth(String FaceAuthinfo) {
        try {
            Map<String, String> parms = WebUtil
                    .getURLRequest(FaceAuthinfo);
            Intent intent_calc = new Intent(mContext,
                    MainActivity.class);
            Bundle b_calc = new Bundle();
            // OCRFlag is the only required key for face authentication, and an empty value is
            // rejected like a missing one.
            if (parms.get(URLEncoder.encode("OCRFlag")) == null
                    || "".equals(parms.get(URLEncoder.encode("OCRFlag")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("OCRFlag", parms.get(URLEncoder.encode("OCRFlag")));
            }
            // Optional keys are copied only when present and non-empty, so MainActivity sees an
            // absent key rather than an empty string.
            if (parms.get(URLEncoder.encode("OCRKey")) != null
                    && !"".equals(parms.get(URLEncoder.encode("OCRKey")))) {
                b_calc.putString("OCRKey",
                        parms.get(URLEncoder.encode("OCRKey")));
            }

            if (parms.get(URLEncoder.encode("copyIDPhoto")) != null
                    && !"".equals(parms.get(URLEncoder.encode("copyIDPhoto")))) {
                b_calc.putString("copyIDPhoto", parms.get(URLEncoder.encode("copyIDPhoto")));
            }

            if (parms.get(URLEncoder.encode("personName")) != null
                    && !"".equals(parms.get(URLEncoder.encode("personName")))) {
                b_calc.putString("personName", parms.get(URLEncoder.encode("personName")));
            }

            if (parms.get(URLEncoder.encode("personID")) != null
                    && !"".equals(parms.get(URLEncoder.encode("personID")))) {
                b_calc.putString("personID", parms.get(URLEncoder.encode("personID")));
            }
            if (parms.get(URLEncoder.encode("authFlag")) != null
                    && !"".equals(parms.get(URLEncoder.encode("authFlag")))) {
                b_calc.putString("authFlag", parms.get(URLEncoder.encode("authFlag")));
            }
            // Besides the request keys, this forwards instance settings: the face-auth and OCR
            // switches, both colors and ActionNumber.
            b_calc.putString("OperateState", "23");
            b_calc.putBoolean("NeedTip", mBNeedTip);
            b_calc.putBoolean("NeedFaceAuth", mBFaceAuth);
            b_calc.putBoolean("NeedOCRFlag", mBOCRFlag);
            b_calc.putString("bgcolor", mBGColor);
            b_calc.putString("textcolor", mTextColor);
            b_calc.putInt("ActionNumber", actionNumber);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String GetCertInfoList(String tokenID) {

        try {
            Map<String, String> parms = WebUtil.getURLRequest(tokenID);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            // tokenID is the only key read from the request. Others in the string are ignored.
            if (parms.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(parms.get(URLEncoder.encode("tokenID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("tokenID", parms.get(URLEncoder.encode("tokenID")));
            }
            // The certificate list request uses OperateState "24".
            b_calc.putString("OperateState", "24");

            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String DownloadCert(String FaceAuthinfo) {
        // Forwards the request string unchanged to DownloadCertNew.
        return DownloadCertNew(FaceAuthinfo);
    }

}
