package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.alderel.umplus.model.CertAppInfo;
import com.alderel.umplus.model.OrgInfo;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UniTrust {
    /**
     * Shared by every instance and every method here. Each call starts MainActivity, then parks
     * the calling thread on this monitor until another thread notifies it, and only then reads the
     * outcome.
     */
    public static final Object sLock = new Object();
    private Activity mContext = null;
    private String mStrResValue = "";
    private boolean mBNeedTip = true;

    /**
     * Starts the operation with OperateState "85" for a required tokenID and an optional ifaaReq,
     * waits for it to finish, and returns the result string. It returns a 10001 JSON string when
     * tokenID is missing or empty, and a 10501 JSON string on any exception.
     */
    public String IFAADeRegister(String url) {
        try {
            Map<String, String> paramsMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            // URLEncoder.encode leaves plain letters unchanged, so the lookup key is simply
            // "tokenID". A missing or empty value stops the call with 10001 before any activity is
            // started.
            if (paramsMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("tokenID"))))//tokenID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return obj.toString();
            } else {
                bundle.putString("tokenID", paramsMap.get(URLEncoder.encode("tokenID")));
            }

            // ifaaReq is optional and is passed on only when it is present and non-empty.
            if (paramsMap.get(URLEncoder.encode("ifaaReq")) != null && !"".equals(paramsMap.get(URLEncoder.encode("ifaaReq")))) {
                bundle.putString("ifaaReq", paramsMap.get(URLEncoder.encode("ifaaReq")));
            }

            // Each method sends a different OperateState string. getAcountAllOrgInfos and
            // getAcountAllAuthOrgInfos send identical extras apart from "88" versus "106", so this
            // value alone tells those two requests apart.
            bundle.putString("OperateState", "85");
            // NeedTip forwards mBNeedTip, which starts as true and is never changed in this class.
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            // mContext starts as null and must be set before any call. Otherwise this line throws,
            // and the call reports 10501, or null in the object-returning methods.
            mContext.startActivity(intent);

            // The calling thread blocks here with no timeout. The value read from Result after
            // this block is taken only once the wait returns, so the result must be stored before
            // the notify that wakes this thread.
            synchronized (sLock) {
                try {
                    // An interrupt is rethrown as a plain Exception, which the outer catch turns
                    // into a 10501 response carrying the same message.
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception e) {
            // Any failure, including a thrown parse error or an interrupted wait, becomes code
            // 10501. A null exception message is appended as the text "null".
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return obj.toString();
        }

        // The result is also kept in mStrResValue. Every String-returning call overwrites it.
        mStrResValue = Result.getPayResult();

        return mStrResValue;
    }

    /**
     * Same flow and error strings as IFAADeRegister, with OperateState "86".
     */
    public String IFAACheckStatus(String url) {
        try {
            Map<String, String> paramsMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            if (paramsMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("tokenID"))))//tokenID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return obj.toString();
            } else {
                bundle.putString("tokenID", paramsMap.get(URLEncoder.encode("tokenID")));
            }

            if (paramsMap.get(URLEncoder.encode("ifaaReq")) != null && !"".equals(paramsMap.get(URLEncoder.encode("ifaaReq")))) {
                bundle.putString("ifaaReq", paramsMap.get(URLEncoder.encode("ifaaReq")));
            }

            bundle.putString("OperateState", "86");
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return obj.toString();
        }

        mStrResValue = Result.getPayResult();

        return mStrResValue;
    }

    /**
     * Takes no parameters from the URL and sends only OperateState "87" and NeedTip. It returns
     * the result string, or a 10501 JSON string on any exception.
     */
    public String isSupportIFAA(String url) {
        try {
            // No parameters are read, but the URL is still parsed. A parse failure therefore still
            // ends in a 10501 response.
            WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            bundle.putString("OperateState", "87");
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return obj.toString();
        }

        mStrResValue = Result.getPayResult();

        return mStrResValue;
    }

    /**
     * Requires tokenID and then accountName, checked in that order, and sends OperateState "88".
     * It returns the list read from Result after the wait, or null on a rejected parameter or any
     * exception.
     */
    public List<OrgInfo> getAcountAllOrgInfos(String url) {
        try {
            Map<String, String> paramsMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            if (paramsMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("tokenID"))))//tokenID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                // The 10001 object is built but null is returned. For the object-returning
                // methods, null means either a rejected parameter or a failed call.
                return null;
            } else {
                bundle.putString("tokenID", paramsMap.get(URLEncoder.encode("tokenID")));
            }

            // The value is encoded here, not the key. An empty value still encodes to "", so an
            // empty accountName is rejected just like a missing one.
            if (paramsMap.get(URLEncoder.encode("accountName")) == null
                    || "".equals(URLEncoder.encode(paramsMap.get("accountName"))))//accountName不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("accountName", paramsMap.get(URLEncoder.encode("accountName")));
            }

            bundle.putString("OperateState", "88");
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultOrgInfoList();
    }

    /**
     * Same checks, extras and null cases as getAcountAllOrgInfos, except that it sends
     * OperateState "106".
     */
    public List<OrgInfo> getAcountAllAuthOrgInfos(String url) {
        try {
            Map<String, String> paramsMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            if (paramsMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("tokenID"))))//tokenID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("tokenID", paramsMap.get(URLEncoder.encode("tokenID")));
            }

            if (paramsMap.get(URLEncoder.encode("accountName")) == null
                    || "".equals(URLEncoder.encode(paramsMap.get("accountName"))))//accountName不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("accountName", paramsMap.get(URLEncoder.encode("accountName")));
            }

            bundle.putString("OperateState", "106");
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultOrgInfoList();
    }

    /**
     * Requires tokenID, commonName and accountName, checked in that order, and sends OperateState
     * "89". It returns the single OrgInfo read from Result, or null on a rejected parameter or any
     * exception.
     */
    public OrgInfo getOrgInfoByCommonName(String url) {
        try {
            Map<String, String> paramsMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            if (paramsMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("tokenID"))))//tokenID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("tokenID", paramsMap.get(URLEncoder.encode("tokenID")));
            }

            if (paramsMap.get(URLEncoder.encode("commonName")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("commonName"))))//commonName不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("commonName", paramsMap.get(URLEncoder.encode("commonName")));
            }

            if (paramsMap.get(URLEncoder.encode("accountName")) == null
                    || "".equals(URLEncoder.encode(paramsMap.get("accountName"))))//accountName不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("accountName", paramsMap.get(URLEncoder.encode("accountName")));
            }

            bundle.putString("OperateState", "89");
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultOrgInfo();
    }

    /**
     * Same required parameters and check order as getOrgInfoByCommonName, with OperateState "90".
     * Unlike that method, it returns JSON error strings (10001 or 10501) instead of null.
     */
    public String deleteOrgInfoByCommonName(String url) {
        try {
            Map<String, String> paramsMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            if (paramsMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("tokenID"))))//tokenID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return obj.toString();
            } else {
                bundle.putString("tokenID", paramsMap.get(URLEncoder.encode("tokenID")));
            }

            if (paramsMap.get(URLEncoder.encode("commonName")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("commonName"))))//commonName不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return obj.toString();
            } else {
                bundle.putString("commonName", paramsMap.get(URLEncoder.encode("commonName")));
            }

            if (paramsMap.get(URLEncoder.encode("accountName")) == null
                    || "".equals(URLEncoder.encode(paramsMap.get("accountName"))))//accountName不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return obj.toString();
            } else {
                bundle.putString("accountName", paramsMap.get(URLEncoder.encode("accountName")));
            }

            bundle.putString("OperateState", "90");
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return obj.toString();
        }

        mStrResValue = Result.getPayResult();

        return mStrResValue;
    }

    /**
     * Requires tokenID, certSN and accountName, checked in that order, and sends OperateState
     * "91". It returns the CertAppInfo read from Result, or null on a rejected parameter or any
     * exception.
     */
    public CertAppInfo getCertAppInfoByCertSN(String url) {
        try {
            Map<String, String> paramsMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            if (paramsMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("tokenID"))))//tokenID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("tokenID", paramsMap.get(URLEncoder.encode("tokenID")));
            }

            if (paramsMap.get(URLEncoder.encode("certSN")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("certSN"))))//certSN不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("certSN", paramsMap.get(URLEncoder.encode("certSN")));
            }

            if (paramsMap.get(URLEncoder.encode("accountName")) == null
                    || "".equals(URLEncoder.encode(paramsMap.get("accountName"))))//accountName不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("accountName", paramsMap.get(URLEncoder.encode("accountName")));
            }

            bundle.putString("OperateState", "91");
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultCertAppInfo();
    }

    /**
     * Same flow as getCertAppInfoByCertSN, but takes certID in place of certSN and sends
     * OperateState "92".
     */
    public CertAppInfo getCertAppInfoByID(String url) {
        try {
            Map<String, String> paramsMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            if (paramsMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("tokenID"))))//tokenID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("tokenID", paramsMap.get(URLEncoder.encode("tokenID")));
            }

            if (paramsMap.get(URLEncoder.encode("certID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("certID"))))//certID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("certID", paramsMap.get(URLEncoder.encode("certID")));
            }

            if (paramsMap.get(URLEncoder.encode("accountName")) == null
                    || "".equals(URLEncoder.encode(paramsMap.get("accountName"))))//accountName不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("accountName", paramsMap.get(URLEncoder.encode("accountName")));
            }

            bundle.putString("OperateState", "92");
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultCertAppInfo();
    }

    /**
     * Requires tokenID and accountName and sends OperateState "93". It returns a single
     * CertAppInfo read from Result, or null on a rejected parameter or any exception.
     */
    public CertAppInfo getAllCertAppInfo(String url) {
        try {
            Map<String, String> paramsMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);

            Bundle bundle = new Bundle();

            if (paramsMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramsMap.get(URLEncoder.encode("tokenID"))))//tokenID不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("tokenID", paramsMap.get(URLEncoder.encode("tokenID")));
            }

            if (paramsMap.get(URLEncoder.encode("accountName")) == null
                    || "".equals(URLEncoder.encode(paramsMap.get("accountName"))))//accountName不能为空
            {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");

                return null;
            } else {
                bundle.putString("accountName", paramsMap.get(URLEncoder.encode("accountName")));
            }

            bundle.putString("OperateState", "93");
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
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultCertAppInfo();
    }

}
