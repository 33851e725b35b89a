package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns URL-style requests into launches of MainActivity and blocks the caller on sLock until
 * woken, then returns Result.getPayResult(). Return codes used here: 0 for success, 10001 for a
 * missing or empty required parameter, 10061 when mContext is null, and 10501 for any exception.
 */
public class UniTrust {

    /**
     * Copies each Cert into a fresh Cert and adds it under its own account name. A null list
     * writes nothing and still returns code 0.
     */
    public String setAllCerts(List<Cert> allcerts) {

        JSONObject jsonObject = new JSONObject();
        try {

            if (mContext == null) {
                jsonObject.put("returnCode", 10061);
                jsonObject.put("returnMsg", "获取已登录账户信息失败");
                return jsonObject.toString();
            }

            SharedPreferences sharedPrefs = mContext.getSharedPreferences("alderel_settings", 0);
            // This flag picks which CertDao variant receives the certificates. It defaults to
            // false when the setting was never written.
            boolean bChangeDB = sharedPrefs.getBoolean("SETTINGS_DB_CONFIG", false);

            CertDao certdao;
            if (bChangeDB){
                certdao = new CertDao(mContext,true);
            }else {
                certdao = new CertDao(mContext,false);
            }
            if (allcerts != null) {
                Iterator<Cert> ite = allcerts.iterator();
                while (ite.hasNext()) {
                    Cert certi = ite.next();

                    Cert cert = new Cert();
                    cert.setAccountname(certi.getAccountname());
                    cert.setAlgtype(certi.getAlgtype());
                    cert.setCertchain(certi.getCertchain());
                    cert.setCerthash(certi.getCerthash());
                    cert.setCertificate(certi.getCertificate());
                    cert.setCertname(certi.getCertname());
                    cert.setCertsn(certi.getCertsn());
                    cert.setCerttype(certi.getCerttype());
                    cert.setContainerid(certi.getContainerid());
                    cert.setDevicesn(certi.getDevicesn());
                    cert.setEnccertificate(certi.getEnccertificate());
                    cert.setEnckeystore(certi.getEnckeystore());
                    cert.setEnvsn(certi.getEnvsn());
                    cert.setFingertype(certi.getFingertype());
                    cert.setKeystore(certi.getKeystore());
                    cert.setNotbeforetime(certi.getNotbeforetime());
                    cert.setPrivatekey(certi.getPrivatekey());
                    cert.setSavetype(certi.getSavetype());
                    cert.setSealsn(certi.getSealsn());
                    cert.setSealstate(certi.getSealstate());
                    cert.setSignalg(certi.getSignalg());
                    cert.setStatus(certi.getStatus());
                    cert.setUploadstatus(certi.getUploadstatus());
                    cert.setValidtime(certi.getValidtime());
                    // The source id is stored as sdkid, not as the new record's id.
                    cert.setSdkid(certi.getId());

                    // Certs added before a later failure are not undone here. The method then
                    // returns 10501 with an empty detail after the comma.
                    certdao.addCert(cert, certi.getAccountname());

                }
            }

        } catch (Exception e) {
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + "");
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        try {
            jsonObject.put("returnCode", 0);
            jsonObject.put("returnMsg", "获取所有证书成功");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Only the success path stores the result in mStrResValue. Early and error returns leave
        // it unchanged.
        mStrResValue = jsonObject.toString();

        return mStrResValue;
    }

    /**
     * 同步账户方法
     */
    public String setAllAcounts(List<Account> allaccounts) {

        // Same shape as setAllCerts: a null list yields code 0, a null mContext yields 10061, and
        // any exception yields 10501.
        JSONObject jsonObject = new JSONObject();
        try {

            if (mContext == null) {
                jsonObject.put("returnCode", 10061);
                jsonObject.put("returnMsg", "获取已登录账户信息失败");
                return jsonObject.toString();
            }


            if (allaccounts != null) {
                Iterator<Account> ite = allaccounts.iterator();
                while (ite.hasNext()) {
                    Account acctounti = ite.next();

                    Account account = new Account();
                    account.setAppIDInfo(acctounti.getAppIDInfo());
                    account.setCertType(acctounti.getCertType());
                    account.setCopyIDPhoto(acctounti.getCopyIDPhoto());
                    account.setCountryName(acctounti.getCountryName());
                    account.setEmail(acctounti.getEmail());
                    account.setIdentityCode(acctounti.getIdentityCode());
                    account.setIdentityName(acctounti.getIdentityName());
                    account.setIdentityType(acctounti.getIdentityType());
                    account.setIsValid(acctounti.getIsValid());
                    account.setLocalityName(acctounti.getLocalityName());
                    account.setLoginType(acctounti.getLoginType());
                    account.setMobile(acctounti.getMobile());
                    account.setName(acctounti.getName());
                    account.setNotifyMode(acctounti.getNotifyMode());
                    account.setOrgName(acctounti.getOrgName());
                    account.setOrgUnitName(acctounti.getOrgUnitName());
                    account.setPassword(acctounti.getPassword());
                    account.setPostalAddress(acctounti.getPostalAddress());
                    account.setPostalCode(acctounti.getPostalCode());
                    account.setProvinceName(acctounti.getProvinceName());
                    account.setRegisterTime(acctounti.getRegisterTime());
                    account.setSaveType(acctounti.getSaveType());
                    account.setSource(acctounti.getSource());
                    // Status is forced to -1 whatever the source account holds.
                    account.setStatus(-1);
                    account.setType(acctounti.getType());
                    account.setWeChatNo(acctounti.getWeChatNo());
                    // The account uid is taken from the name, not from any uid field of the
                    // source.
                    account.setAccountuid(acctounti.getName());
                }
            }

        } catch (Exception e) {
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + "");
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        try {
            jsonObject.put("returnCode", 0);
            jsonObject.put("returnMsg", "获取所有账户成功");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        mStrResValue = jsonObject.toString();

        return mStrResValue;
    }

    /**
     * 申请证书
     */
    public String getApplyCertRequest(String url) {
        // Required parameters, checked in this order: tokenID, authKeyID, commonName, paperType,
        // paperNo, certType. The first one missing or empty returns 10001 and no activity is
        // started. validity is optional.
        JSONObject jsonObject = null;

        try {

            // Keys are looked up through URLEncoder.encode(name). For these plain letter keys the
            // encoded form equals the name, so "tokenID" encodes to "tokenID".
            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            // Encoding the value before the empty test does not change the outcome. An empty
            // string encodes to an empty string, and a null value is caught by the first test
            // before encode runs.
            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(URLEncoder.encode(paramMap.get("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));

            }
            if (paramMap.get(URLEncoder.encode("authKeyID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("authKeyID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("authKeyID", paramMap.get(URLEncoder.encode("authKeyID")));
            }
            if (paramMap.get(URLEncoder.encode("commonName")) == null
                    || "".equals(URLEncoder.encode(paramMap.get("commonName")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {
                bundle.putString("commonName", paramMap.get(URLEncoder.encode("commonName")));

            }
            if (paramMap.get(URLEncoder.encode("paperType")) == null
                    ||
                    "".equals(paramMap.get(URLEncoder.encode("paperType")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("paperType", paramMap.get(URLEncoder.encode("paperType")));

            }
            if (paramMap.get(URLEncoder.encode("paperNo")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("paperNo")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {
                bundle.putString("paperNo", paramMap.get(URLEncoder.encode("paperNo")));

            }

            if (paramMap.get(URLEncoder.encode("certType")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("certType")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {
                bundle.putString("certType", paramMap.get(URLEncoder.encode("certType")));
            }

            // validity is optional
            if (paramMap.get(URLEncoder.encode("validity")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("validity")))) {
                bundle.putString("validity", paramMap.get(URLEncoder.encode("validity")));
            }

            // OperateState tells MainActivity which operation to run: 71 here, 78 for an alias
            // change, 80 for a modify, 81 for auto login, 83 for IFAA register and 84 for IFAA
            // auth.
            bundle.putString("OperateState", "71");
            bundle.putBoolean("NeedTip", mBNeedTip);
            // Of the request methods, only this one passes IsDebug.
            bundle.putBoolean("IsDebug", mBDebug);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            // The calling thread parks here after the launch. It resumes when another thread
            // notifies sLock, and the answer is then read from Result.
            synchronized (sLock) {
                try {
                    // An InterruptedException is rethrown with only its message. The outer catch
                    // turns it into code 10501.
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }


        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        // Whatever Result holds when the wait ends is returned as the response, and kept in
        // mStrResValue.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 修改证书别名
     */
    public String ChangeCertAlias(String url) {
        // Requires tokenID, certID and newCertAlias, in that order, and returns 10001 at the first
        // one missing or empty. Launches MainActivity with OperateState 78 and waits on sLock.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));

            }
            if (paramMap.get(URLEncoder.encode("certID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("certID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("certID", paramMap.get(URLEncoder.encode("certID")));

            }

            if (paramMap.get(URLEncoder.encode("newCertAlias")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("newCertAlias")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("newCertAlias", paramMap.get(URLEncoder.encode("newCertAlias")));
            }


            bundle.putString("OperateState", "78");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            // Same blocking handoff as in getApplyCertRequest: the reply is read from Result only
            // after sLock is notified.
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }


        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }


    /**
     * 证书修改
     */
    public String ModifyCert(String url) {
        // Only tokenID and certID are required. Each optional parameter goes into the bundle only
        // when present and non-empty, so MainActivity sees an absent key rather than an empty
        // value.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));

            }
            if (paramMap.get(URLEncoder.encode("certID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("certID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("certID", paramMap.get(URLEncoder.encode("certID")));
            }

            // the remaining parameters are optional
            if (paramMap.get(URLEncoder.encode("extensions")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("extensions")))) {
                bundle.putString("extensions", paramMap.get(URLEncoder.encode("extensions")));
            }


            if (paramMap.get(URLEncoder.encode("commonName")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("commonName")))) {
                bundle.putString("commonName", paramMap.get(URLEncoder.encode("commonName")));

            }

            if (paramMap.get(URLEncoder.encode("paperType")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("paperType")))) {

                bundle.putString("paperType", paramMap.get(URLEncoder.encode("paperType")));

            }

            if (paramMap.get(URLEncoder.encode("paperNo")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("paperNo")))) {
                bundle.putString("paperNo", paramMap.get(URLEncoder.encode("paperNo")));

            }

            if (paramMap.get(URLEncoder.encode("certPWD")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("certPWD")))) {

                bundle.putString("certPWD", paramMap.get(URLEncoder.encode("certPWD")));
            }

            // For orderId and merchId the encoded value is tested for emptiness. An empty value
            // still encodes to an empty string, so the result matches a plain check.
            if (paramMap.get(URLEncoder.encode("orderId")) != null
                    && !"".equals(URLEncoder.encode(paramMap.get("orderId")))) {
                bundle.putString("orderId", paramMap.get(URLEncoder.encode("orderId")));

            }

            if (paramMap.get(URLEncoder.encode("merchId")) != null
                    && !"".equals(URLEncoder.encode(paramMap.get("merchId")))) {
                bundle.putString("merchId", paramMap.get(URLEncoder.encode("merchId")));

            }


            // OperateState 80 selects the certificate modify flow. IsDebug is not sent.
            bundle.putString("OperateState", "80");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }


        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 用户自动登录
     */
    public String userAutoLogin(String url) {
        // Needs only tokenID. Launches MainActivity with OperateState 81 and waits on sLock for
        // the result.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));
            }


            bundle.putString("OperateState", "81");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            // Called right after startActivity, so the launch runs with no transition animation.
            mContext.overridePendingTransition(0, 0);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }


        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * IFAA注册
     */
    public String IFAARegister(String url) {
        // Needs tokenID, while ifaaReq is optional. Launches MainActivity with OperateState 83 and
        // waits on sLock for the result.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));
            }


            // ifaaReq is optional
            if (paramMap.get(URLEncoder.encode("ifaaReq")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("ifaaReq")))) {

                bundle.putString("ifaaReq", paramMap.get(URLEncoder.encode("ifaaReq")));
            }


            bundle.putString("OperateState", "83");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }


        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * IFAA认证
     */
    public String IFAAAuth(String url) {
        // Same parameters as IFAARegister, but with OperateState 84. Blocks on sLock until
        // notified.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));
            }


            // ifaaReq is optional
            if (paramMap.get(URLEncoder.encode("ifaaReq")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("ifaaReq")))) {

                bundle.putString("ifaaReq", paramMap.get(URLEncoder.encode("ifaaReq")));
            }


            bundle.putString("OperateState", "84");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }


        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Every request method launches and fails through this activity. A null value short-circuits
     * only the two sync methods, with code 10061.
     */
    private Activity mContext = null;
    /**
     * Sent as NeedTip with every launched request.
     */
    private boolean mBNeedTip = true;
    /**
     * Holds the last successful response from any method on this instance.
     */
    private String mStrResValue = "";
    /**
     * Sent as IsDebug, and only by getApplyCertRequest.
     */
    private boolean mBDebug = false;
    /**
     * One static monitor is shared by all instances and all request methods, so every waiting
     * caller blocks on the same object.
     */
    public static final Object sLock = new Object();
}
