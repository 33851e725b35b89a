package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SealInfo;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request handlers that parse a URL-encoded query, start the main activity with the
 * matching operation state, and wait on {@link #sLock} for the result.
 */
public class UniTrust {
    /**
     * Every request method waits on this one shared object. The wait has no condition check, so it
     * returns on the first notify of sLock (or a spurious wakeup), and Result is then read as it
     * stands.
     */
    public static final Object sLock = new Object();
    private Activity mContext = null;
    /**
     * Holds the last string result of a String-returning call; each such call overwrites it.
     */
    private String mStrResValue = "";
    /**
     * Sent as "NeedTip" with every request; it starts true and nothing in this class changes it.
     */
    private boolean mBNeedTip = true;
    /**
     * Read only by getAcountEx, which sends it as "appID".
     */
    private String mStrAppID = "";
    /**
     * Read only by getAcountEx, which sends it as "paperNO".
     */
    private String mStrIDNumber = "";

    /**
     * 获取客户端最新信息
     *
     * @param strReqParam 请求参数格式："clientName=所传客户端名称&currentVersion=所传当前版本号"
     * @return String 返回客户端最新信息返回字符串
     */
    public String GetClientLatestInfo(String strReqParam) {
        // Blocks the calling thread until sLock is notified, so call it off the main thread: the
        // activity started here runs on the main thread and cannot report back while that thread
        // is parked in wait().
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            // For an ASCII alphanumeric name the single-argument URLEncoder.encode returns it
            // unchanged (encode("clientName") is "clientName"), so the map is looked up by the
            // plain key. A missing or empty value returns 10001 before any activity starts.
            if (urlRequest.get(URLEncoder.encode("clientName")) == null || "".equals(urlRequest.get(URLEncoder.encode("clientName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }

            b.putString("clientName", urlRequest.get(URLEncoder.encode("clientName")));
            if (urlRequest.get(URLEncoder.encode("currentVersion")) == null || "".equals(urlRequest.get(URLEncoder.encode("currentVersion")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }

            b.putString("currentVersion", urlRequest.get(URLEncoder.encode("currentVersion")));

            // The OperateState values in this class (57, 33, 58, 59, 64, 77, 60, 73, 61, 63) are
            // all distinct; a new request method needs its own value.
            b.putString("OperateState", "57");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
            mContext.startActivity(intent);

            // The lock must be held to call wait(); wait() releases it while blocked and takes it
            // back before returning.
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any exception here, not just a parse failure (for example a failed startActivity),
            // is reported as 10001 "请求参数格式错误".
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return objInfoJson.toString();
        }

        //获取操作结果,并返回
        mStrResValue = Result.getPayResult();

        // Only the validation and exception paths return JSON built in this method; on success the
        // caller gets whatever string Result holds, unchanged.
        return mStrResValue;
    }

    /**
     * 重置账户密码
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=所查询的账号&PWD=新设置的密码&appID=对应的AppID"
     * @return String 返回重置密码返回字符串
     */
    public String ResetAccountPassword(String strReqParam) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            // All four parameters are required and checked in order; the first missing or empty
            // one returns 10001, and the Bundle built so far is discarded.
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(urlRequest.get(URLEncoder.encode("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            if (urlRequest.get(URLEncoder.encode("PWD")) == null || "".equals(urlRequest.get(URLEncoder.encode("PWD")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }
            // The new password goes into the Bundle as received from the request string.
            b.putString("PWD", urlRequest.get(URLEncoder.encode("PWD")));

            if (urlRequest.get(URLEncoder.encode("appID")) == null || "".equals(urlRequest.get(URLEncoder.encode("appID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }
            b.putString("appID", urlRequest.get(URLEncoder.encode("appID")));

            b.putString("OperateState", "33");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return objInfoJson.toString();
        }

        //获取操作结果,并返回
        mStrResValue = Result.getPayResult();

        return mStrResValue;
    }


    /**
     * 获取用户个人信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据"
     * @return String 返回用户个人信息字符串
     */
    public String getPersonalInfo(String strReqParam) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }

            // Unlike the two methods above, failures after validation return 10501 with the
            // exception message appended, not 10001.
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));
            b.putString("OperateState", "58");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown so the outer catch turns an interrupt into a 10501 reply instead of
                    // reading Result.
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception e) {
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return objInfoJson.toString();
        }

        //获取操作结果,并返回
        mStrResValue = Result.getPayResult();

        return mStrResValue;
    }

    /**
     * 查询账户信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=所查询的账号"
     * @return Account 返回Account类（账号信息），参数错误或异常时返回null
     */
    public Account getAcount(String strReqParam) {

        // Returns null both for bad parameters and for any exception, so the caller cannot tell
        // the two apart.
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            // The JSON object built on these validation paths is not returned; the caller only
            // sees null.
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            // Here the value is encoded before the empty check. Encoding "" gives "" and a
            // non-empty value stays non-empty, so this is still a plain empty test. The key lookup
            // uses "accountName" directly, which equals its encoded form.
            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            // Same parameters and the same Result getter as getLoginAccount; only this
            // OperateState (59 vs 77) differs.
            b.putString("OperateState", "59");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultAccount();
    }

    /**
     * 扩展查询账户信息
     *
     * @param strReqParam 请求参数格式："accountName=所查询的账号[&tokenID=登录凭据]"
     * @return Account 返回Account类（账号信息），参数错误或异常时返回null
     */
    public Account getAcountEx(String strReqParam) {

        // tokenID is optional here. accountName is the only required request parameter.
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            // A missing or empty tokenID is left out of the Bundle, not sent as an empty string.
            if (urlRequest.get(URLEncoder.encode("tokenID")) != null && !"".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));
            }

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));
            // paperNO and appID come from instance fields, not from the request; any request
            // values for these keys are ignored.
            b.putString("paperNO", mStrIDNumber);
            b.putString("appID", mStrAppID);

            // This is the only method in this class that sends paperNO and appID from the instance
            // fields.
            b.putString("OperateState", "64");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultAccount();
    }

    /**
     * 获取登录用户信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=所查询的账号"
     * @return Account 返回Account类（账号信息），参数错误或异常时返回null
     */
    public Account getLoginAccount(String strReqParam) {

        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            // Same inputs and result type as getAcount; see OperateState 59 there.
            b.putString("OperateState", "77");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultAccount();
    }

    /**
     * 获取指定账号的所有证书
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=账号名称&paperNO=证件号码"
     * @return List<Cert> 返回指定账号的所有证书集合，参数错误或异常时返回null
     */
    public List<Cert> getAcountAllCerts(String strReqParam) {
        // tokenID, accountName and paperNO are all required. The result is read with
        // getPayResultCertList, shared with getAcountAllCertsNoSeal.
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            // paperNO is required here, unlike in getAcountEx, where it comes from mStrIDNumber.
            if (urlRequest.get(URLEncoder.encode("paperNO")) == null || "".equals(URLEncoder.encode(urlRequest.get("paperNO")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("paperNO", urlRequest.get(URLEncoder.encode("paperNO")));

            b.putString("OperateState", "60");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultCertList();
    }

    /**
     * 获取指定账号的证书（不含印章）
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=账号名称&paperNO=证件号码"
     * @return List<Cert> 返回证书集合，参数错误或异常时返回null
     */
    public List<Cert> getAcountAllCertsNoSeal(String strReqParam) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            if (urlRequest.get(URLEncoder.encode("paperNO")) == null || "".equals(URLEncoder.encode(urlRequest.get("paperNO")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("paperNO", urlRequest.get(URLEncoder.encode("paperNO")));

            // Identical to getAcountAllCerts apart from this OperateState (73 vs 60).
            b.putString("OperateState", "73");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultCertList();
    }

    /**
     * 获取指定账号的所有印章信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=账号名称&paperNO=证件号码"
     * @return List<SealInfo> 返回指定账号的所有印章信息集合，参数错误或异常时返回null
     */
    public List<SealInfo> getAcountAllSealInfos(String strReqParam) {
        // Same three required parameters as the certificate queries, but the result is read with
        // getPayResultSealInfoList.
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            if (urlRequest.get(URLEncoder.encode("paperNO")) == null || "".equals(URLEncoder.encode(urlRequest.get("paperNO")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("paperNO", urlRequest.get(URLEncoder.encode("paperNO")));

            b.putString("OperateState", "61");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultSealInfoList();
    }

    /**
     * 根据印章ID获取印章信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&sealID=印章ID&accountName=账号名称"
     * @return SealInfo 返回印章信息，参数错误或异常时返回null
     */
    public SealInfo getAccountSealInfoByID(String strReqParam) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            // sealID is checked on its raw value, while accountName below is checked on its
            // encoded value; both reject only null or empty.
            if (urlRequest.get(URLEncoder.encode("sealID")) == null || "".equals(urlRequest.get(URLEncoder.encode("sealID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("sealID", urlRequest.get(URLEncoder.encode("sealID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            // Parameter order in the Bundle does not matter; only the keys are read back.
            b.putString("OperateState", "63");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultSealInfo();
    }
}
