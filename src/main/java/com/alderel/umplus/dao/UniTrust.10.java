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
 * Request handlers that parse a URL-encoded request, check required parameters,
 * pass the values to MainActivity through a bundle, and wait on a shared lock
 * for the result.
 */
public class UniTrust {
    /**
     * Static, so every UniTrust instance and every handler below waits on this one object.
     * Whatever wakes the callers must notify this exact object.
     */
    public static final Object sLock = new Object();//锁，锁的对象
    private Activity mContext = null;
    /**
     * Holds the last string read from Result. It is overwritten on every call that gets past the
     * wait.
     */
    private String mStrResValue = "";
    /**
     * Sent as "NeedTip" with every request, whichever handler builds it. It starts as true.
     */
    private boolean mBNeedTip = true;

    /**
     * 判断帐户是否已经存在
     */
    public String IsAccountExisted(String strReq) {
        // All the handlers follow the same order. Required parameters are checked one by one, and
        // the first missing or empty one returns the 10001 response. That happens before
        // MainActivity is started, so a rejected request never blocks.
        try {
            Map<String, String> mapReqInfo = WebUtil.getURLRequest(strReq);
            // The intent is built before the checks run, but it is only used once all required
            // parameters have passed.
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // For a name made only of ASCII letters, URLEncoder.encode returns the name unchanged,
            // so this looks up the key "accountName" itself. A parameter that is present but has
            // an empty value counts as missing.
            if (mapReqInfo.get(URLEncoder.encode("accountName")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("accountName")))) {
                bundle.putString("accountName", mapReqInfo.get(URLEncoder.encode("accountName")));
            } else {
                // This is the same JSON the catch block below returns, e.g.
                // {"returnCode":10001,"returnMsg":"请求参数格式错误"}. A caller cannot tell a missing
                // parameter from a thrown exception.
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("appID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("appID")))) {
                bundle.putString("appID", mapReqInfo.get(URLEncoder.encode("appID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            // paperType and paperNO are optional here. When one is absent or empty, its key is
            // left out of the bundle rather than set to an empty string.
            if (mapReqInfo.get(URLEncoder.encode("paperType")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("paperType")))) {
                // The value is already known to be non-null, so the "" + prefix leaves it
                // unchanged.
                bundle.putString("paperType", "" + mapReqInfo.get(URLEncoder.encode("paperType")));
            }
            if (mapReqInfo.get(URLEncoder.encode("paperNO")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("paperNO")))) {
                bundle.putString("paperNO", mapReqInfo.get(URLEncoder.encode("paperNO")));
            }
            // The operation code is passed as a string, and each handler sends its own value.
            // LoginByMAC reuses "153" because it goes through LoginByMACNew.
            bundle.putString("OperateState", "44");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            // The calling thread blocks here with no timeout until another thread calls notify or
            // notifyAll on sLock. Object.wait keeps no record of earlier notifications, so a
            // wake-up sent before this thread reaches wait is lost. There is a single wait with no
            // condition check, so any wake-up ends the wait.
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        // Read only after the wait returns. The string is returned unchanged, so its format is
        // whatever Result provides.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 获取绑定手机
     */
    public String GetMobile(String strReq) {
        try {
            Map<String, String> mapReqInfo = WebUtil.getURLRequest(strReq);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // appID is the only parameter GetMobile reads from the request. Any other keys in
            // strReq are ignored.
            if (mapReqInfo.get(URLEncoder.encode("appID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("appID")))) {
                bundle.putString("appID", mapReqInfo.get(URLEncoder.encode("appID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            bundle.putString("OperateState", "45");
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
            JSONObject obj = new JSONObject();
            try {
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
     * 修改证书密码
     */
    public String ResetCertPWD(String strReq) {
        try {
            Map<String, String> mapReqInfo = WebUtil.getURLRequest(strReq);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // tokenID and certID are both required. A missing one returns before the new password
            // is even looked at.
            if (mapReqInfo.get(URLEncoder.encode("tokenID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("tokenID")))) {
                bundle.putString("tokenID", mapReqInfo.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("certID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("certID")))) {
                bundle.putString("certID", mapReqInfo.get(URLEncoder.encode("certID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            // newCertPWD is optional. Without it the request still goes out with only tokenID and
            // certID.
            if (mapReqInfo.get(URLEncoder.encode("newCertPWD")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("newCertPWD")))) {
                bundle.putString("newCertPWD", mapReqInfo.get(URLEncoder.encode("newCertPWD")));
            }
            bundle.putString("OperateState", "46");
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
            JSONObject obj = new JSONObject();
            try {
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
     * 设置绑定手机
     */
    public String SetMobile(String strReq) {
        try {
            Map<String, String> mapReqInfo = WebUtil.getURLRequest(strReq);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // Both tokenID and mobile are required. The bundle carries exactly these two values
            // plus the operation code and NeedTip.
            if (mapReqInfo.get(URLEncoder.encode("tokenID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("tokenID")))) {
                bundle.putString("tokenID", mapReqInfo.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("mobile")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("mobile")))) {
                bundle.putString("mobile", mapReqInfo.get(URLEncoder.encode("mobile")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            bundle.putString("OperateState", "47");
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
            JSONObject obj = new JSONObject();
            try {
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
     * 获取MAC
     */
    public String GetMAC(String strReq) {
        try {
            Map<String, String> mapReqInfo = WebUtil.getURLRequest(strReq);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // mobile, MACType and appID are all required, and they are checked in that order.
            if (mapReqInfo.get(URLEncoder.encode("mobile")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("mobile")))) {
                bundle.putString("mobile", mapReqInfo.get(URLEncoder.encode("mobile")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("MACType")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("MACType")))) {
                bundle.putString("MACType", mapReqInfo.get(URLEncoder.encode("MACType")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("appID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("appID")))) {
                bundle.putString("appID", mapReqInfo.get(URLEncoder.encode("appID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            bundle.putString("OperateState", "51");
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
            JSONObject obj = new JSONObject();
            try {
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
     * MAC登录
     */
    public String LoginByMAC(String strReq) {
        // Pure delegation, so this has the same required parameters, the same operation code "153"
        // and the same result path as LoginByMACNew.
        return LoginByMACNew(strReq);
    }

    /**
     * MAC登录(新)
     */
    public String LoginByMACNew(String strReq) {
        try {
            Map<String, String> mapReqInfo = WebUtil.getURLRequest(strReq);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (mapReqInfo.get(URLEncoder.encode("accountName")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("accountName")))) {
                bundle.putString("accountName", mapReqInfo.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("MAC")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("MAC")))) {
                bundle.putString("MAC", mapReqInfo.get(URLEncoder.encode("MAC")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("appID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("appID")))) {
                bundle.putString("appID", mapReqInfo.get(URLEncoder.encode("appID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            // Unlike in IsAccountExisted, paperNO is required here.
            if (mapReqInfo.get(URLEncoder.encode("paperNO")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("paperNO")))) {
                bundle.putString("paperNO", mapReqInfo.get(URLEncoder.encode("paperNO")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            bundle.putString("OperateState", "153");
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
            JSONObject obj = new JSONObject();
            try {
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
     * 注册个人帐户
     */
    public String RegisterPersonalAccount(String strReq) {
        try {
            Map<String, String> mapReqInfo = WebUtil.getURLRequest(strReq);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (mapReqInfo.get(URLEncoder.encode("accountName")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("accountName")))) {
                bundle.putString("accountName", mapReqInfo.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("MAC")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("MAC")))) {
                bundle.putString("MAC", mapReqInfo.get(URLEncoder.encode("MAC")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("appID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("appID")))) {
                bundle.putString("appID", mapReqInfo.get(URLEncoder.encode("appID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            // mobile is optional for registration, while accountName, MAC and appID are required.
            if (mapReqInfo.get(URLEncoder.encode("mobile")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("mobile")))) {
                bundle.putString("mobile", mapReqInfo.get(URLEncoder.encode("mobile")));
            }
            bundle.putString("OperateState", "53");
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
            JSONObject obj = new JSONObject();
            try {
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
     * 获取实名认证状态
     */
    public String GetAccountCertification(String strReq) {
        try {
            Map<String, String> mapReqInfo = WebUtil.getURLRequest(strReq);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // tokenID, accountName and appID are all required. The first one missing decides the
            // early return.
            if (mapReqInfo.get(URLEncoder.encode("tokenID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("tokenID")))) {
                bundle.putString("tokenID", mapReqInfo.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }

            if (mapReqInfo.get(URLEncoder.encode("accountName")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("accountName")))) {
                bundle.putString("accountName", mapReqInfo.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            if (mapReqInfo.get(URLEncoder.encode("appID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("appID")))) {
                bundle.putString("appID", mapReqInfo.get(URLEncoder.encode("appID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }
            bundle.putString("OperateState", "54");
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
            JSONObject obj = new JSONObject();
            try {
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
     * 设置个人实名认证信息
     */
    public String SetAccountCertification(String strReq) {
        try {
            Map<String, String> mapReqInfo = WebUtil.getURLRequest(strReq);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (mapReqInfo.get(URLEncoder.encode("tokenID")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("tokenID")))) {
                bundle.putString("tokenID", mapReqInfo.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }

            if (mapReqInfo.get(URLEncoder.encode("commonName")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("commonName")))) {
                bundle.putString("commonName", mapReqInfo.get(URLEncoder.encode("commonName")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }

            // paperType and paperNO are both required here, whereas IsAccountExisted treats them
            // as optional.
            if (mapReqInfo.get(URLEncoder.encode("paperType")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("paperType")))) {
                bundle.putString("paperType", mapReqInfo.get(URLEncoder.encode("paperType")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }

            if (mapReqInfo.get(URLEncoder.encode("paperNO")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("paperNO")))) {
                bundle.putString("paperNO", mapReqInfo.get(URLEncoder.encode("paperNO")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }

            // certification is the last required check. Only after it passes is MainActivity
            // started.
            if (mapReqInfo.get(URLEncoder.encode("certification")) != null
                    && !"".equals(mapReqInfo.get(URLEncoder.encode("certification")))) {
                bundle.putString("certification", mapReqInfo.get(URLEncoder.encode("certification")));
            } else {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            }

            bundle.putString("OperateState", "55");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            // Concurrent callers of any handler all wait on the shared static lock and read the
            // same Result value after waking. notify wakes only one of them, and notifyAll wakes
            // all of them.
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            JSONObject obj = new JSONObject();
            try {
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
}
