package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call turns the query parameters of an API URL into extras for MainActivity, starts it, and
 * blocks on sLock. It then returns the string held by Result. Any failure before the wait returns
 * a JSON object with returnCode 10001 instead.
 */
public class UniTrust {
    /**
     * This is public and static, so code outside this class can notify it. Every instance and
     * every operation here waits on this one monitor.
     */
    public static final Object sLock = new Object();
    private Activity mContext = null;
    private String mStrResValue = "";
    private boolean mBNeedTip = true;
    private boolean mBPwdHash = false;
    private String mStrSealPicPath = "";

    /**
     * Requires tokenID, requestNumber, commonName and certType. certLevel, validity, certPWD and
     * devType are optional.
     */
    public String DownloadCertNew(String apiUrl) {
        try {
            Map<String, String> requestData = WebUtil.getURLRequest(apiUrl);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            // URLEncoder.encode leaves plain ASCII letters unchanged, so the lookup uses the
            // literal key "tokenID". Encoding never turns a non-empty value into an empty one, so
            // the test rejects only a missing or empty value. The bundle gets the value as
            // getURLRequest returned it, not encoded.
            if (requestData.get(URLEncoder.encode("tokenID")) != null && !"".equals(URLEncoder.encode(requestData.get("tokenID")))) {
                bundle.putString("tokenID", requestData.get(URLEncoder.encode("tokenID")));
            } else {
                // Every missing required parameter gets the same 10001 reply, with no sign of
                // which parameter failed. The activity is not started.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("requestNumber")) != null && !"".equals(URLEncoder.encode(requestData.get("requestNumber")))) {
                bundle.putString("requestNumber", requestData.get(URLEncoder.encode("requestNumber")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("commonName")) != null && !"".equals(URLEncoder.encode(requestData.get("commonName")))) {
                bundle.putString("commonName", requestData.get(URLEncoder.encode("commonName")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            // From here the value is tested unencoded. The outcome is the same, since a value is
            // empty exactly when its encoded form is.
            if (requestData.get(URLEncoder.encode("certType")) != null && !"".equals(requestData.get(URLEncoder.encode("certType")))) {
                bundle.putString("certType", requestData.get(URLEncoder.encode("certType")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            // A missing or empty certLevel, validity, certPWD or devType is left out of the bundle
            // rather than rejected.
            if (requestData.get(URLEncoder.encode("certLevel")) != null && !"".equals(requestData.get(URLEncoder.encode("certLevel")))) {
                bundle.putString("certLevel", requestData.get(URLEncoder.encode("certLevel")));
            }

            if (requestData.get(URLEncoder.encode("validity")) != null && !"".equals(requestData.get(URLEncoder.encode("validity")))) {
                bundle.putString("validity", requestData.get(URLEncoder.encode("validity")));
            }

            if (requestData.get(URLEncoder.encode("certPWD")) != null && !"".equals(requestData.get(URLEncoder.encode("certPWD")))) {
                bundle.putString("certPWD", requestData.get(URLEncoder.encode("certPWD")));
            }

            if (requestData.get(URLEncoder.encode("devType")) != null && !"".equals(requestData.get(URLEncoder.encode("devType")))) {
                bundle.putString("devType", requestData.get(URLEncoder.encode("devType")));
            }

            // Each method sends its own OperateState string: this one sends "147", the others
            // "29", "30", "48", "39" and "49".
            bundle.putString("OperateState", "147");
            bundle.putBoolean("NeedTip", mBNeedTip);
            // Only this operation passes IsPwdHash.
            bundle.putBoolean("IsPwdHash", mBPwdHash);

            intent.putExtras(bundle);

            mContext.startActivity(intent);

            // Block until the activity posts its result and notifies the lock
            synchronized (sLock) {
                try {
                    // The wait has no timeout, so the calling thread stays blocked until some
                    // other code calls notify on sLock. Calling this on the Android main thread
                    // would block the thread that the started activity runs on, so a notify coming
                    // from that activity could never happen.
                    sLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait without reaching the caller. Execution falls
                    // through and returns whatever Result holds at that moment.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any exception in the try gets the same 10001 reply as a missing parameter. That
            // includes a failure in getURLRequest, in building the intent, or in starting the
            // activity.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        // This is read only after the wait returns, so the result must be stored before sLock is
        // notified. mStrResValue keeps the last reply returned.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Requires a non-empty mobile parameter. It starts MainActivity with OperateState "29" and
     * waits and returns the same way as DownloadCertNew.
     */
    private String getLoginValidationCode(String apiUrl) {
        try {
            Map<String, String> requestData = WebUtil.getURLRequest(apiUrl);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (requestData.get(URLEncoder.encode("mobile")) != null && !"".equals(URLEncoder.encode(requestData.get("mobile")))) {
                bundle.putString("mobile", requestData.get(URLEncoder.encode("mobile")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            bundle.putString("OperateState", "29");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);

            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Requires both accountName and valiationCode, and sends OperateState "30".
     */
    private String userLoginByValidationCode(String apiUrl) {
        try {
            Map<String, String> requestData = WebUtil.getURLRequest(apiUrl);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (requestData.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(requestData.get("accountName")))) {
                bundle.putString("accountName", requestData.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            // The key is spelled valiationCode in both the lookup and the bundle, so a URL has to
            // use that spelling.
            if (requestData.get(URLEncoder.encode("valiationCode")) != null && !"".equals(URLEncoder.encode(requestData.get("valiationCode")))) {
                bundle.putString("valiationCode", requestData.get(URLEncoder.encode("valiationCode")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            bundle.putString("OperateState", "30");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);

            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Requires tokenID, userType, userName, id, picType, certID and certPWD. sealName, picData,
     * orderId and merchId are optional.
     */
    public String MakeSeal(String apiUrl) {
        try {
            Map<String, String> requestData = WebUtil.getURLRequest(apiUrl);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (requestData.get(URLEncoder.encode("tokenID")) != null && !"".equals(URLEncoder.encode(requestData.get("tokenID")))) {
                bundle.putString("tokenID", requestData.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("userType")) != null && !"".equals(URLEncoder.encode(requestData.get("userType")))) {
                bundle.putString("userType", requestData.get(URLEncoder.encode("userType")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("userName")) != null && !"".equals(URLEncoder.encode(requestData.get("userName")))) {
                bundle.putString("userName", requestData.get(URLEncoder.encode("userName")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("id")) != null && !"".equals(URLEncoder.encode(requestData.get("id")))) {
                bundle.putString("id", requestData.get(URLEncoder.encode("id")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            if (requestData.get(URLEncoder.encode("sealName")) != null && !"".equals(URLEncoder.encode(requestData.get("sealName")))) {
                bundle.putString("sealName", requestData.get(URLEncoder.encode("sealName")));
            }

            // picData is optional here but required in ApplySeal.
            if (requestData.get(URLEncoder.encode("picData")) != null && !"".equals(URLEncoder.encode(requestData.get("picData")))) {
                bundle.putString("picData", requestData.get(URLEncoder.encode("picData")));
            }

            if (requestData.get(URLEncoder.encode("picType")) != null && !"".equals(URLEncoder.encode(requestData.get("picType")))) {
                bundle.putString("picType", requestData.get(URLEncoder.encode("picType")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("certID")) != null && !"".equals(requestData.get(URLEncoder.encode("certID")))) {
                bundle.putString("certID", requestData.get(URLEncoder.encode("certID")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("certPWD")) != null && !"".equals(requestData.get(URLEncoder.encode("certPWD")))) {
                bundle.putString("certPWD", requestData.get(URLEncoder.encode("certPWD")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("orderId")) != null && !"".equals(URLEncoder.encode(requestData.get("orderId")))) {
                bundle.putString("orderId", requestData.get(URLEncoder.encode("orderId")));
            }

            if (requestData.get(URLEncoder.encode("merchId")) != null && !"".equals(URLEncoder.encode(requestData.get("merchId")))) {
                bundle.putString("merchId", requestData.get(URLEncoder.encode("merchId")));
            }

            bundle.putString("OperateState", "48");
            // Only MakeSeal passes SealPicPath, and it is sent whatever mStrSealPicPath holds,
            // including an empty string.
            bundle.putString("SealPicPath", mStrSealPicPath);
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);

            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Same required set as MakeSeal plus picData. orderId and merchId are not read, and
     * SealPicPath is not sent.
     */
    public String ApplySeal(String apiUrl) {
        try {
            Map<String, String> requestData = WebUtil.getURLRequest(apiUrl);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (requestData.get(URLEncoder.encode("tokenID")) != null && !"".equals(URLEncoder.encode(requestData.get("tokenID")))) {
                bundle.putString("tokenID", requestData.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("userType")) != null && !"".equals(URLEncoder.encode(requestData.get("userType")))) {
                bundle.putString("userType", requestData.get(URLEncoder.encode("userType")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("userName")) != null && !"".equals(URLEncoder.encode(requestData.get("userName")))) {
                bundle.putString("userName", requestData.get(URLEncoder.encode("userName")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("id")) != null && !"".equals(URLEncoder.encode(requestData.get("id")))) {
                bundle.putString("id", requestData.get(URLEncoder.encode("id")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            if (requestData.get(URLEncoder.encode("sealName")) != null && !"".equals(URLEncoder.encode(requestData.get("sealName")))) {
                bundle.putString("sealName", requestData.get(URLEncoder.encode("sealName")));
            }

            if (requestData.get(URLEncoder.encode("picData")) != null && !"".equals(URLEncoder.encode(requestData.get("picData")))) {
                bundle.putString("picData", requestData.get(URLEncoder.encode("picData")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("picType")) != null && !"".equals(URLEncoder.encode(requestData.get("picType")))) {
                bundle.putString("picType", requestData.get(URLEncoder.encode("picType")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("certID")) != null && !"".equals(requestData.get(URLEncoder.encode("certID")))) {
                bundle.putString("certID", requestData.get(URLEncoder.encode("certID")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("certPWD")) != null && !"".equals(requestData.get(URLEncoder.encode("certPWD")))) {
                bundle.putString("certPWD", requestData.get(URLEncoder.encode("certPWD")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            bundle.putString("OperateState", "39");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);

            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Requires tokenID, sealType and sealID, and takes no optional parameters.
     */
    public String QuerySealStatus(String apiUrl) {
        try {
            Map<String, String> requestData = WebUtil.getURLRequest(apiUrl);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (requestData.get(URLEncoder.encode("tokenID")) != null && !"".equals(URLEncoder.encode(requestData.get("tokenID")))) {
                bundle.putString("tokenID", requestData.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("sealType")) != null && !"".equals(URLEncoder.encode(requestData.get("sealType")))) {
                bundle.putString("sealType", requestData.get(URLEncoder.encode("sealType")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            if (requestData.get(URLEncoder.encode("sealID")) != null && !"".equals(URLEncoder.encode(requestData.get("sealID")))) {
                bundle.putString("sealID", requestData.get(URLEncoder.encode("sealID")));
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }

            bundle.putString("OperateState", "49");
            bundle.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(bundle);

            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }
}
