package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import com.alderel.umplus.util.PKIUtil;
import com.alderel.umplus.util.WebUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges URL-style requests to MainActivity and blocks the calling thread until a result is
 * ready. Missing or empty parameters give returnCode 10001; any exception, including an
 * interrupted wait, gives 10501.
 */
public class UniTrust {

    /**
     * A single static lock shared by every instance and every operation; whatever produces the
     * result must notify on this same object to release the waiting caller.
     */
    public static final Object sLock = new Object();
    private Activity mContext = null;
    /**
     * Overwritten by each call; it holds only the most recent result.
     */
    private String mStrResValue = "";
    /**
     * Sent to MainActivity as "NeedTip" on every operation.
     */
    private boolean mBNeedTip = true;

    /**
     * Needs mobile, MACType, appID and MAC, checked in that order. The first one that is missing
     * or empty ends the call with 10001, before any activity starts.
     */
    public String VerifyMAC(String url) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // URLEncoder leaves these plain ASCII names unchanged, so each lookup uses the name
            // exactly as written.
            if (urlRequest.get(URLEncoder.encode("mobile")) == null || "".equals(urlRequest.get(URLEncoder.encode("mobile")))) {
                JSONObject e = new JSONObject();
                e.put("returnCode", 10001);
                e.put("returnMsg", "请求参数格式错误");
                return e.toString();
            }

            // The value is passed on as the map holds it; unlike the certificate methods, nothing
            // is URL-decoded here.
            bundle.putString("mobile", urlRequest.get(URLEncoder.encode("mobile")));
            if (urlRequest.get(URLEncoder.encode("MACType")) == null || "".equals(urlRequest.get(URLEncoder.encode("MACType")))) {
                JSONObject e = new JSONObject();
                e.put("returnCode", 10001);
                e.put("returnMsg", "请求参数格式错误");
                return e.toString();
            }

            bundle.putString("MACType", urlRequest.get(URLEncoder.encode("MACType")));
            if (urlRequest.get(URLEncoder.encode("appID")) == null || "".equals(urlRequest.get(URLEncoder.encode("appID")))) {
                JSONObject e = new JSONObject();
                e.put("returnCode", 10001);
                e.put("returnMsg", "请求参数格式错误");
                return e.toString();
            }

            bundle.putString("appID", urlRequest.get(URLEncoder.encode("appID")));
            if (urlRequest.get(URLEncoder.encode("MAC")) == null || "".equals(urlRequest.get(URLEncoder.encode("MAC")))) {
                JSONObject e = new JSONObject();
                e.put("returnCode", 10001);
                e.put("returnMsg", "请求参数格式错误");
                return e.toString();
            }

            bundle.putString("MAC", urlRequest.get(URLEncoder.encode("MAC")));
            // "137" is the operation code MainActivity receives under OperateState.
            bundle.putString("OperateState", "137");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            // Blocks until sLock is notified. If this runs on the main thread, MainActivity cannot
            // run and the call never returns, so callers must use a worker thread.
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Rethrowing sends an interrupted wait to the outer catch, which reports it as
                    // 10501.
                    throw new Exception(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject localJSONObject = new JSONObject();
            try {
                localJSONObject.put("returnCode", 10501);
                localJSONObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            return localJSONObject.toString();
        }

        // Read only after the wait returns, so the result comes from Result rather than from the
        // activity directly.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Needs accountName, PWD and appID, in that order; otherwise this follows the same flow as
     * VerifyMAC, with OperateState "138".
     */
    public String SetNotLoginAccountPassword(String url) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(urlRequest.get(URLEncoder.encode("accountName")))) {
                JSONObject e = new JSONObject();
                e.put("returnCode", 10001);
                e.put("returnMsg", "请求参数格式错误");
                return e.toString();
            }

            bundle.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));
            if (urlRequest.get(URLEncoder.encode("PWD")) == null || "".equals(urlRequest.get(URLEncoder.encode("PWD")))) {
                JSONObject e = new JSONObject();
                e.put("returnCode", 10001);
                e.put("returnMsg", "请求参数格式错误");
                return e.toString();
            }

            bundle.putString("PWD", urlRequest.get(URLEncoder.encode("PWD")));
            if (urlRequest.get(URLEncoder.encode("appID")) == null || "".equals(urlRequest.get(URLEncoder.encode("appID")))) {
                JSONObject e = new JSONObject();
                e.put("returnCode", 10001);
                e.put("returnMsg", "请求参数格式错误");
                return e.toString();
            }

            bundle.putString("appID", urlRequest.get(URLEncoder.encode("appID")));
            bundle.putString("OperateState", "138");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject localJSONObject = new JSONObject();
            try {
                localJSONObject.put("returnCode", 10501);
                localJSONObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            return localJSONObject.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Takes no parameters, so it can fail only with 10501; it uses OperateState "139".
     */
    public String getIFAAPriKey() {
        try {
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("OperateState", "139");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject localJSONObject = new JSONObject();
            try {
                localJSONObject.put("returnCode", 10501);
                localJSONObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            return localJSONObject.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Needs only paperNO; it uses OperateState "140".
     */
    public String setAccountIdentityCode(String url) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (urlRequest.get(URLEncoder.encode("paperNO")) == null || "".equals(urlRequest.get(URLEncoder.encode("paperNO")))) {
                JSONObject e = new JSONObject();
                e.put("returnCode", 10001);
                e.put("returnMsg", "请求参数格式错误");
                return e.toString();
            }

            bundle.putString("paperNO", urlRequest.get(URLEncoder.encode("paperNO")));
            bundle.putString("OperateState", "140");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject localJSONObject = new JSONObject();
            try {
                localJSONObject.put("returnCode", 10501);
                localJSONObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            return localJSONObject.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Needs only appID; it uses OperateState "141".
     */
    public String setAccountAppID(String url) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (urlRequest.get(URLEncoder.encode("appID")) == null || "".equals(urlRequest.get(URLEncoder.encode("appID")))) {
                JSONObject e = new JSONObject();
                e.put("returnCode", 10001);
                e.put("returnMsg", "请求参数格式错误");
                return e.toString();
            }

            bundle.putString("appID", urlRequest.get(URLEncoder.encode("appID")));
            bundle.putString("OperateState", "141");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject localJSONObject = new JSONObject();
            try {
                localJSONObject.put("returnCode", 10501);
                localJSONObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            return localJSONObject.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Runs locally and never starts an activity. Errors come back as plain text or ex.toString(),
     * not as JSON, so callers cannot parse every result the same way.
     */
    public String GetCertItem(String url) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(url);
            String certData;
            if (urlRequest.get(URLEncoder.encode("cert")) == null || "".equals(urlRequest.get(URLEncoder.encode("cert")))) {
                return "证书不能为空";
            }

            // Unlike the activity-based methods, the certificate and item number are URL-decoded
            // before use.
            certData = URLDecoder.decode(urlRequest.get(URLEncoder.encode("cert")));
            String items;
            if (urlRequest.get(URLEncoder.encode("itemNo")) == null || "".equals(urlRequest.get(URLEncoder.encode("itemNo")))) {
                return "证书基本项编号不能为空";
            }

            items = URLDecoder.decode(urlRequest.get(URLEncoder.encode("itemNo")));
            try {
                // Flag 2 is Base64.NO_WRAP. The certificate is expected as Base64 DER bytes, and
                // bad Base64 falls into the catch below.
                mStrResValue = PKIUtil.getCertDetail(Base64.decode(certData, 2), items);
            } catch (Exception ex) {
                return ex.toString();
            }
        } catch (Exception ex) {
            return ex.toString();
        }

        return mStrResValue;
    }

    /**
     * Same pattern as GetCertItem, but it looks up the extension named by oid.
     */
    public String GetCertExt(String url) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(url);
            new Intent(mContext, MainActivity.class);
            new Bundle();
            String certData;
            if (urlRequest.get(URLEncoder.encode("cert")) == null || "".equals(urlRequest.get(URLEncoder.encode("cert")))) {
                return "证书不能为空";
            }

            certData = URLDecoder.decode(urlRequest.get(URLEncoder.encode("cert")));
            String oid;
            if (urlRequest.get(URLEncoder.encode("oid")) == null || "".equals(urlRequest.get(URLEncoder.encode("oid")))) {
                return "oid不能为空";
            }

            oid = URLDecoder.decode(urlRequest.get(URLEncoder.encode("oid")));
            try {
                mStrResValue = PKIUtil.getCertExtInfo(Base64.decode(certData, 2), oid);
            } catch (Exception ex) {
                return ex.toString();
            }
        } catch (Exception ex) {
            return ex.toString();
        }

        return mStrResValue;
    }

    /**
     * Flag 1 is PackageManager.GET_ACTIVITIES. Only a missing package yields false; other
     * exceptions reach the caller.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = mContext.getPackageManager();
        boolean installed = false;

        try {
            pm.getPackageInfo(uri, 1);
            installed = true;
        } catch (PackageManager.NameNotFoundException ex) {
            installed = false;
        }

        return installed;
    }

    private boolean isNetworkAvailable(Context context) {
        try {
            // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo network = connectivityManager.getActiveNetworkInfo();
            // A null active network means none is connected. Any exception, such as a missing
            // permission, is reported as no network.
            return network != null && network.isAvailable();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
