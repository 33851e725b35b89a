package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SimpleSealInfo;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public entry takes a query-style request string and checks the required parameters. It
 * copies them into extras for MainActivity, starts that activity, blocks on sLock, and returns the
 * stored result as a JSON string.
 */
public class UniTrust {
    /**
     * Shared monitor between these blocking calls and whatever thread signals that the started
     * operation has finished.
     */
    public static final Object sLock = new Object();
    private Activity mContext = null;
    /**
     * Last reply produced by any method on this instance.
     */
    private String mStrResValue = "";
    private boolean mBNeedTip = true;

    public String GetSeal(String strRequest) {
        try {
            // Each key is passed through URLEncoder.encode before lookup. For plain ASCII names
            // like "tokenID" this returns the name unchanged, so the map keys are the literal
            // parameter names. The value put into the bundle is the raw map value, not the encoded
            // one.
            Map<String, String> map = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();

            // 检查请求参数合法性
            if (map.get(URLEncoder.encode("tokenID")) == null || "".equals(URLEncoder.encode(map.get(URLEncoder.encode("tokenID"))))) {
                // Every missing or empty required parameter returns the same code 10001 and
                // message, so the caller cannot tell which field failed. Checks run in source
                // order and stop at the first failure. Encoding an empty value still gives "", so
                // the encode inside the check does not change the empty test. The null test comes
                // first so encode never receives null.
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            }

            if (map.get(URLEncoder.encode("sealType")) == null || "".equals(URLEncoder.encode(map.get(URLEncoder.encode("sealType"))))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("sealType", map.get(URLEncoder.encode("sealType")));
            }

            if (map.get(URLEncoder.encode("sealID")) == null || "".equals(URLEncoder.encode(map.get(URLEncoder.encode("sealID"))))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("sealID", map.get(URLEncoder.encode("sealID")));
            }
            if (map.get(URLEncoder.encode("certID")) == null || "".equals(map.get(URLEncoder.encode("certID")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("certID", map.get(URLEncoder.encode("certID")));
            }

            // OperateState tells MainActivity which operation to run; this method always sends
            // "50". NeedTip forwards mBNeedTip, which is true unless changed.
            mBundle.putString("OperateState", "50");
            mBundle.putBoolean("NeedTip", mBNeedTip);


            intent.putExtras(mBundle);
            // mContext must already be a live Activity. While it is still the initial null,
            // building the Intent fails and the catch below reports 10001.
            mContext.startActivity(intent);
            // The calling thread blocks here until another thread calls notify on sLock. A call on
            // the Android main thread would keep the activity it just started from running, so
            // these methods need a worker thread. sLock is static, so every instance and every
            // launching method shares one monitor, and a single notify wakes only one of several
            // waiters.
            synchronized (sLock) {
                try {
                    // There is no loop or condition check around the wait. An interrupt is printed
                    // and then ignored, and execution still falls through to read
                    // Result.getPayResult(), whatever it holds at that moment.
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Anything thrown above, including failure to launch MainActivity, also becomes code
            // 10001 with the format-error message. Callers cannot tell a bad request from a launch
            // failure.
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        // The reply is whatever Result.getPayResult() returns once the wait ends. mStrResValue is
        // an instance field shared by every method here, so overlapping calls on one instance
        // overwrite each other's copy.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String GetSealsByCertID(String strRequest) {
        try {

            Map<String, String> map = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();

            // 检查请求参数合法性
            if (map.get(URLEncoder.encode("tokenID")) == null || "".equals(URLEncoder.encode(map.get(URLEncoder.encode("tokenID"))))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            }

            // certID is required, but only its presence is checked; an unknown ID is caught by the
            // lookup below.
            if (map.get(URLEncoder.encode("certID")) == null || "".equals(map.get(URLEncoder.encode("certID")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }

            // This method answers directly and never starts MainActivity or waits on sLock. An
            // unknown certID gets the same code 10001 as a malformed request, but a different
            // message.
            Cert cert = GetSDKCertByID(map.get(URLEncoder.encode("certID")));
            if (cert == null) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "证书不存在");
                return obj.toString();
            } else {
                // Seals are looked up by the certificate's serial from getCertsn(), not by the
                // certID the caller passed in.
                List<SimpleSealInfo> cf = getSimpleSealsByCertId(cert.getCertsn());
                // Gson turns the list into a JSON array text, and put stores that text as a
                // string. "result" therefore holds JSON inside a string, and a caller must parse
                // it a second time. An empty list gives "[]".
                String certinfo = new Gson().toJson(cf);
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 0);
                obj.put("result", certinfo);
                mStrResValue = obj.toString();
            }
        } catch (Exception e) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        return mStrResValue;
    }

    public String GetSealNew(String strRequest) {
        try {

            Map<String, String> map = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();

            // 检查请求参数合法性
            if (map.get(URLEncoder.encode("tokenID")) == null || "".equals(URLEncoder.encode(map.get(URLEncoder.encode("tokenID"))))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            }

            if (map.get(URLEncoder.encode("sealType")) == null || "".equals(URLEncoder.encode(map.get(URLEncoder.encode("sealType"))))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("sealType", map.get(URLEncoder.encode("sealType")));
            }

            // Unlike GetSeal, sealID is optional here and is forwarded only when present and
            // non-empty; the same applies to orderId and merchId below.
            if (map.get(URLEncoder.encode("sealID")) == null || "".equals(URLEncoder.encode(map.get(URLEncoder.encode("sealID"))))) {
            } else {
                mBundle.putString("sealID", map.get(URLEncoder.encode("sealID")));
            }
            if (map.get(URLEncoder.encode("certID")) == null || "".equals(map.get(URLEncoder.encode("certID")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("certID", map.get(URLEncoder.encode("certID")));
            }

            if (map.get(URLEncoder.encode("orderId")) == null || "".equals(URLEncoder.encode(map.get(URLEncoder.encode("orderId"))))) {
            } else {
                mBundle.putString("orderId", map.get(URLEncoder.encode("orderId")));
            }

            if (map.get(URLEncoder.encode("merchId")) == null || "".equals(URLEncoder.encode(map.get(URLEncoder.encode("merchId"))))) {
            } else {
                mBundle.putString("merchId", map.get(URLEncoder.encode("merchId")));
            }

            // The operation code differs from GetSeal ("154" rather than "50").
            mBundle.putString("OperateState", "154");
            mBundle.putBoolean("NeedTip", mBNeedTip);


            intent.putExtras(mBundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String EnumSeals(String strRequest) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();

            // 检查请求参数合法性
            if (map.get(URLEncoder.encode("tokenID")) == null || "".equals(map.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            }

            mBundle.putString("OperateState", "43");
            mBundle.putBoolean("NeedTip", mBNeedTip);


            intent.putExtras(mBundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Private, so reachable only from inside this class. It requires accountName and pwdHash and
     * sends OperateState "37".
     */
    private String userPreLogin(String strRequest) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();

            // 检查请求参数合法性
            if (map.get(URLEncoder.encode("accountName")) == null || "".equals(map.get(URLEncoder.encode("accountName")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("accountName", map.get(URLEncoder.encode("accountName")));
            }

            if (map.get(URLEncoder.encode("pwdHash")) == null || "".equals(map.get(URLEncoder.encode("pwdHash")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("pwdHash", map.get(URLEncoder.encode("pwdHash")));
            }

            mBundle.putString("OperateState", "37");
            mBundle.putBoolean("NeedTip", mBNeedTip);


            intent.putExtras(mBundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String LoginByPWD(String strRequest) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();

            // 检查请求参数合法性
            if (map.get(URLEncoder.encode("accountName")) == null || "".equals(map.get(URLEncoder.encode("accountName")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("accountName", map.get(URLEncoder.encode("accountName")));
            }

            if (map.get(URLEncoder.encode("PWD")) == null || "".equals(map.get(URLEncoder.encode("PWD")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("PWD", map.get(URLEncoder.encode("PWD")));
            }

            if (map.get(URLEncoder.encode("appID")) == null || "".equals(map.get(URLEncoder.encode("appID")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("appID", map.get(URLEncoder.encode("appID")));
            }

            // paperType and paperNO are optional for password login and are forwarded only when
            // non-empty.
            if (map.get(URLEncoder.encode("paperType")) == null || "".equals(map.get(URLEncoder.encode("paperType")))) {
            } else {
                mBundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
            }

            if (map.get(URLEncoder.encode("paperNO")) == null || "".equals(map.get(URLEncoder.encode("paperNO")))) {
            } else {
                mBundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
            }

            // OperateState "38" selects password login.
            mBundle.putString("OperateState", "38");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(mBundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String LoginByNoPWD(String strRequest) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();

            // 检查请求参数合法性
            if (map.get(URLEncoder.encode("accountName")) == null || "".equals(map.get(URLEncoder.encode("accountName")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("accountName", map.get(URLEncoder.encode("accountName")));
            }

            if (map.get(URLEncoder.encode("commonName")) == null || "".equals(map.get(URLEncoder.encode("commonName")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("commonName", map.get(URLEncoder.encode("commonName")));
            }

            if (map.get(URLEncoder.encode("appID")) == null || "".equals(map.get(URLEncoder.encode("appID")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("appID", map.get(URLEncoder.encode("appID")));
            }

            // paperType stays optional here, but paperNO below is required, unlike in LoginByPWD.
            // Either way, accountName, commonName and appID must all be present.
            if (map.get(URLEncoder.encode("paperType")) == null || "".equals(map.get(URLEncoder.encode("paperType")))) {
            } else {
                mBundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
            }

            if (map.get(URLEncoder.encode("paperNO")) == null || "".equals(map.get(URLEncoder.encode("paperNO")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
            }

            // OperateState "155" selects the login without a password.
            mBundle.putString("OperateState", "155");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(mBundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String ChangeUserPwd(String strRequest) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();

            // 检查请求参数合法性
            if (map.get(URLEncoder.encode("tokenID")) == null || "".equals(map.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            }

            if (map.get(URLEncoder.encode("accountName")) == null || "".equals(map.get(URLEncoder.encode("accountName")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("accountName", map.get(URLEncoder.encode("accountName")));
            }

            if (map.get(URLEncoder.encode("oldPwd")) == null || "".equals(map.get(URLEncoder.encode("oldPwd")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("oldPwd", map.get(URLEncoder.encode("oldPwd")));
            }

            if (map.get(URLEncoder.encode("newPwd")) == null || "".equals(map.get(URLEncoder.encode("newPwd")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("newPwd", map.get(URLEncoder.encode("newPwd")));
            }

            if (map.get(URLEncoder.encode("appID")) == null || "".equals(map.get(URLEncoder.encode("appID")))) {
                JSONObject obj = null;
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                mBundle.putString("appID", map.get(URLEncoder.encode("appID")));
            }

            // OperateState "32" selects the password change.
            mBundle.putString("OperateState", "32");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(mBundle);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject obj = null;
            try {
                obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * RenewCert SDK更新证书接口
     */
    public String RenewCert(String strRequest) {
        // Delegates entirely to RenewCertNew with the unchanged request string.
        return RenewCertNew(strRequest);
    }
}
