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
 * 统一受信sdk文件
 */
public class UniTrust {
    // 当前Activity对象
    private Activity mContext = null;
    // 默认回调参数
    private String mStrResValue = "";
    // 确认标志
    private boolean mBNeedTip = true;
    // 图形识别标志
    private boolean mBFaceAuth = false;
    // 背景色
    private String mBGColor = "#000000";
    // 文字颜色
    private String mTextColor = "#ffffff";
    // 活体动作数目
    private int actionNumber = 3;
    // 人脸认证页面标志
    private boolean mBDYFaceAuth = false;
    // 旧版人脸认证页面标志
    private boolean mBDYFaceAuthOld = false;

    /**
     * Every instance and every operation below waits on this one static monitor after starting its
     * activity. A waiting caller resumes only when other code notifies sLock, so the result must
     * be published before that notify.
     */
    static public final Object sLock = new Object();

    /**
     * 补发证书
     * @param strUrlParam 补发证书参数
     * @return
     */
    public String ReissueCert(String strUrlParam){
        // Reissues a certificate. A missing or empty tokenID, tbrCertSN, commonName, paperType,
        // paperNO or certType returns returnCode 10001 without starting anything. Otherwise
        // MainActivity starts with OperateState "79" and the call blocks until notified.
        try {
            //获取参数
            Map<String, String> mapParam = WebUtil.getURLRequest(strUrlParam);
            Intent i = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();

            // Keys are looked up in URL-encoded form. For plain ASCII names such as "tokenID",
            // encoding leaves them unchanged, so this matches the bare key. A missing key and an
            // empty value are rejected alike.
            if(mapParam.get(URLEncoder.encode("tokenID"))==null || "".equals(mapParam.get(URLEncoder.encode("tokenID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("tokenID", mapParam.get(URLEncoder.encode("tokenID")));

            if (mapParam.get(URLEncoder.encode("tbrCertSN"))==null || "".equals(mapParam.get(URLEncoder.encode("tbrCertSN")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("tbrCertSN", mapParam.get(URLEncoder.encode("tbrCertSN")));

            if(mapParam.get(URLEncoder.encode("commonName"))==null || "".equals(mapParam.get(URLEncoder.encode("commonName")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("commonName", mapParam.get(URLEncoder.encode("commonName")));

            if(mapParam.get(URLEncoder.encode("paperType"))==null || "".equals(mapParam.get(URLEncoder.encode("paperType")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("paperType", mapParam.get(URLEncoder.encode("paperType")));

            if(mapParam.get(URLEncoder.encode("paperNO"))==null || "".equals(mapParam.get(URLEncoder.encode("paperNO")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("paperNO", mapParam.get(URLEncoder.encode("paperNO")));

            if(mapParam.get(URLEncoder.encode("certType"))==null || "".equals(mapParam.get(URLEncoder.encode("certType")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("certType", mapParam.get(URLEncoder.encode("certType")));

            //证书密码 可空
            if (mapParam.get(URLEncoder.encode("certPWD"))!=null && !"".equals(mapParam.get(URLEncoder.encode("certPWD")))){
                // Empty optional values are dropped, so the activity sees the key as absent rather
                // than empty.
                b.putString("certPWD", mapParam.get(URLEncoder.encode("certPWD")));
            }

            //设备类型 可空
            if (mapParam.get(URLEncoder.encode("devType"))!=null && !"".equals(mapParam.get(URLEncoder.encode("devType")))){
                b.putString("devType", mapParam.get(URLEncoder.encode("devType")));
            }

            //扩展信息 可空
            if (mapParam.get(URLEncoder.encode("extInfos"))!=null && !"".equals(mapParam.get(URLEncoder.encode("extInfos")))){
                b.putString("extInfos", mapParam.get(URLEncoder.encode("extInfos")));
            }

            // OperateState tells the launched activity which operation to run. Each method passes
            // its own fixed code.
            b.putString("OperateState", "79");

            //设置是否需要确认框标志
            b.putBoolean("NeedTip", mBNeedTip);
            i.putExtras(b);
            mContext.startActivity(i);

            // The caller blocks here until sLock is notified. So it has to run off the thread that
            // must show the launched activity. An interrupt is only logged, and the method then
            // reads Result as if the operation had finished.
            synchronized (sLock){
                try {
                    sLock.wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            // Any exception, whether from parsing, from a JSON put or from starting the activity,
            // collapses into the same 10001 reply as a missing parameter.
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObj.toString();
        }
        // Whatever Result.getPayResult() holds when the wait returns is returned. It is also kept
        // in mStrResValue, replacing the previous call's value.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 重新签发证书
     * @param strUrlParam 重新签发证书参数
     * @return
     */
    public String RenewCertNew(String strUrlParam){
        // Renews a certificate. tokenID and certID are required, and a missing one returns 10001
        // before any activity starts. certPWD, validity, orderId and merchId are forwarded only
        // when present. OperateState is "150".
        try {
            //获取参数
            Map<String, String> mapParam = WebUtil.getURLRequest(strUrlParam);
            Intent i = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();

            if(mapParam.get(URLEncoder.encode("tokenID"))==null || "".equals(mapParam.get(URLEncoder.encode("tokenID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("tokenID", mapParam.get(URLEncoder.encode("tokenID")));

            if(mapParam.get(URLEncoder.encode("certID"))==null || "".equals(mapParam.get(URLEncoder.encode("certID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("certID", mapParam.get(URLEncoder.encode("certID")));

            //证书密码 可空
            if (mapParam.get(URLEncoder.encode("certPWD"))!=null && !"".equals(mapParam.get(URLEncoder.encode("certPWD")))){
                b.putString("certPWD", mapParam.get(URLEncoder.encode("certPWD")));
            }

            //有效期 可空
            if (mapParam.get(URLEncoder.encode("validity"))!=null && !"".equals(mapParam.get(URLEncoder.encode("validity")))){
                b.putString("validity", mapParam.get(URLEncoder.encode("validity")));
            }

            //订单号 可空
            if (mapParam.get(URLEncoder.encode("orderId"))!=null && !"".equals(URLEncoder.encode(mapParam.get("orderId")))){
                b.putString("orderId", mapParam.get(URLEncoder.encode("orderId")));
            }

            //商户号 可空
            if (mapParam.get(URLEncoder.encode("merchId"))!=null && !"".equals(URLEncoder.encode(mapParam.get("merchId")))){
                b.putString("merchId", mapParam.get(URLEncoder.encode("merchId")));
            }

            b.putString("OperateState", "150");

            //设置是否需要确认框标志
            b.putBoolean("NeedTip", mBNeedTip);
            i.putExtras(b);
            mContext.startActivity(i);

            synchronized (sLock){
                try {
                    sLock.wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObj.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 吊销证书
     * @param strUrlParam 吊销证书参数
     * @return
     */
    public String RevokeCert(String strUrlParam){
        // Same behaviour as RevokeCertNew; the request is passed through unchanged.
        return RevokeCertNew(strUrlParam);
    }

    /**
     * 吊销证书
     * @param strUrlParam 吊销证书参数
     * @return
     */
    public String RevokeCertNew(String strUrlParam){
        // Revokes a certificate. Only tokenID is required. certID and certPWD are forwarded only
        // when non-empty, and OperateState is "151".
        try {
            //获取参数
            Map<String, String> mapParam = WebUtil.getURLRequest(strUrlParam);
            Intent i = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();

            if(mapParam.get(URLEncoder.encode("tokenID"))==null || "".equals(mapParam.get(URLEncoder.encode("tokenID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("tokenID", mapParam.get(URLEncoder.encode("tokenID")));

            if(mapParam.get(URLEncoder.encode("certID"))!=null && !"".equals(mapParam.get(URLEncoder.encode("certID")))){
                b.putString("certID", mapParam.get(URLEncoder.encode("certID")));
            }

            if(mapParam.get(URLEncoder.encode("certPWD"))!=null && !"".equals(mapParam.get(URLEncoder.encode("certPWD")))){
                b.putString("certPWD", mapParam.get(URLEncoder.encode("certPWD")));
            }

            b.putString("OperateState", "151");

            //设置是否需要确认框标志
            b.putBoolean("NeedTip", mBNeedTip);
            i.putExtras(b);
            mContext.startActivity(i);

            synchronized (sLock){
                try {
                    sLock.wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObj.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 认证
     * @param strUrlParam 认证参数
     * @return
     */
    public String IDAuth(String strUrlParam){
        // Identity authentication. authType, commonName and IDNumber are required; tokenID and
        // identityType are optional. The target activity and OperateState both depend on authType.
        try {
            //获取参数
            Map mapParam = WebUtil.getURLRequest(strUrlParam);
            // The intent chosen from the flags left by the previous call is always replaced once
            // authType is parsed below.
            Intent i = new Intent(mContext, MainActivity.class);
            //按人脸认证方式选择页面
            if(mBDYFaceAuth){
                i =  new Intent(mContext, MainFaceAuthActivity.class);
            } else if(mBDYFaceAuthOld) {
                i = new Intent(mContext, MainDYOldFaceAuthActivity.class);
            } else {
                i = new Intent(mContext, MainActivity.class);
            }

            Bundle b = new Bundle();

            //tokenID  选填参数
            if(mapParam.get(URLEncoder.encode("tokenID"))!=null && !"".equals(mapParam.get(URLEncoder.encode("tokenID")))){
                b.putString("tokenID", (String) mapParam.get(URLEncoder.encode("tokenID")));
            }

            if(mapParam.get(URLEncoder.encode("authType"))==null || "".equals(mapParam.get(URLEncoder.encode("authType")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("authType", (String) mapParam.get(URLEncoder.encode("authType")));

            //identityType  选填参数
            if(mapParam.get(URLEncoder.encode("identityType"))!=null && !"".equals(mapParam.get(URLEncoder.encode("identityType")))){
                b.putString("identityType", (String) mapParam.get(URLEncoder.encode("identityType")));
            }

            if(mapParam.get(URLEncoder.encode("commonName"))==null || "".equals(mapParam.get(URLEncoder.encode("commonName")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("commonName", (String) mapParam.get(URLEncoder.encode("commonName")));

            if(mapParam.get(URLEncoder.encode("IDNumber"))==null || "".equals(mapParam.get(URLEncoder.encode("IDNumber")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("IDNumber", (String) mapParam.get(URLEncoder.encode("IDNumber")));

            // authType must be a decimal integer. A value such as "abc" throws
            // NumberFormatException here, after the bundle is filled but before any activity
            // starts, and ends in the 10001 reply.
            int authType = Integer.parseInt((String) mapParam.get(URLEncoder.encode("authType")));

            // 1 and 11 route to MainDYOldFaceAuthActivity, 2 to MainFaceAuthActivity, and anything
            // else to MainActivity. The flags set here stay on this instance and steer the first
            // choice on the next call.
            if (authType == 1){
                mBDYFaceAuth = false;
                mBDYFaceAuthOld = true;
                i = new Intent(mContext, MainDYOldFaceAuthActivity.class);
            } else if(authType == 2){
                mBDYFaceAuth = true;
                mBDYFaceAuthOld = false;
                i =  new Intent(mContext, MainFaceAuthActivity.class);
            } else if(authType==11){
                mBDYFaceAuth = false;
                mBDYFaceAuthOld = true;
                i =  new Intent(mContext, MainDYOldFaceAuthActivity.class);
            } else {
                mBDYFaceAuth = false;
                mBDYFaceAuthOld = false;
                i =  new Intent(mContext, MainActivity.class);
            }

            // For the face-auth routes the raw authType text becomes OperateState. So "02" parses
            // as 2 but still reaches the activity as "02". Every other authType uses "42".
            if(mBDYFaceAuth){
                b.putString("OperateState", ""+ mapParam.get(URLEncoder.encode("authType")));
            } else if(mBDYFaceAuthOld) {
                b.putString("OperateState", ""+ mapParam.get(URLEncoder.encode("authType")));
            } else {
                b.putString("OperateState", "42");
            }

            //设置是否需要确认框标志
            b.putBoolean("NeedTip", mBNeedTip);
            //设置是否需要图形识别标志
            b.putBoolean("NeedFaceAuth", mBFaceAuth);
            //设置背景颜色
            b.putString("bgcolor", mBGColor);
            //设置文字颜色表示
            b.putString("textcolor", mTextColor);
            //设置活体动作数目
            b.putInt("ActionNumber", actionNumber);
            i.putExtras(b);
            mContext.startActivity(i);

            synchronized (sLock){
                try {
                    sLock.wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObj.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 指纹鉴权
     */
    private String fingerAuth(String strUrlParam){
        // Takes the same request as TouchIDAuth: tokenID is required and OperateState is "36".
        try {
            //获取参数
            Map mapParam = WebUtil.getURLRequest(strUrlParam);
            Intent i = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();

            if (mapParam.get(URLEncoder.encode("tokenID")) == null || "".equals(mapParam.get(URLEncoder.encode("tokenID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("tokenID", (String) mapParam.get(URLEncoder.encode("tokenID")));
            b.putString("OperateState", "36");  //鉴权认证
            //设置是否需要确认框标志
            b.putBoolean("NeedTip", mBNeedTip);

            i.putExtras(b);
            mContext.startActivity(i);

            synchronized (sLock){
                try {
                    sLock.wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObj.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Only tokenID is required. MainActivity starts with OperateState "36", and the call blocks
     * like the other operations.
     */
    public String TouchIDAuth(String strUrlParam){
        try {
            //获取参数
            Map<String,String> mapParam = WebUtil.getURLRequest(strUrlParam);
            Intent i = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();

            if (mapParam.get(URLEncoder.encode("tokenID"))==null || "".equals(mapParam.get(URLEncoder.encode("tokenID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("tokenID", mapParam.get(URLEncoder.encode("tokenID")));
            b.putString("OperateState", "36"); //鉴权认证
            //设置是否需要确认框标志
            b.putBoolean("NeedTip", mBNeedTip);

            i.putExtras(b);
            mContext.startActivity(i);

            synchronized (sLock){
                try {
                    sLock.wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObj.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 查询印章
     * @param strUrlParam 查询印章参数
     * @return
     */
    private String querySeal(String strUrlParam){
        // Seal query. tokenID, sealType and sealID are all required, and OperateState is "40".
        try {
            //获取参数
            Map<String,String> mapParam = WebUtil.getURLRequest(strUrlParam);
            Intent i = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();

            if(mapParam.get(URLEncoder.encode("tokenID"))==null || "".equals(mapParam.get(URLEncoder.encode("tokenID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("tokenID", mapParam.get(URLEncoder.encode("tokenID")));

            if(mapParam.get(URLEncoder.encode("sealType"))==null || "".equals(mapParam.get(URLEncoder.encode("sealType")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("sealType", mapParam.get(URLEncoder.encode("sealType")));

            if(mapParam.get(URLEncoder.encode("sealID"))==null || "".equals(mapParam.get(URLEncoder.encode("sealID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("sealID", mapParam.get(URLEncoder.encode("sealID")));

            b.putString("OperateState", "40");

            //设置是否需要确认框标志
            b.putBoolean("NeedTip", mBNeedTip);
            i.putExtras(b);
            mContext.startActivity(i);

            synchronized (sLock){
                try {
                    sLock.wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObj.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 验证印章
     * @param strUrlParam 验证印章参数
     * @return 印章验证
     */
    public String verifySeal(String strUrlParam){
        // Seal verification. tokenID and sealID are required, and OperateState is "117".
        try {
            //获取参数
            Map<String,String> mapParam = WebUtil.getURLRequest(strUrlParam);
            Intent i = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();

            if(mapParam.get(URLEncoder.encode("tokenID"))==null || "".equals(mapParam.get(URLEncoder.encode("tokenID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("tokenID", mapParam.get(URLEncoder.encode("tokenID")));

            if(mapParam.get(URLEncoder.encode("sealID"))==null || "".equals(mapParam.get(URLEncoder.encode("sealID")))){
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
                return jsonObj.toString();
            }
            b.putString("sealID", mapParam.get(URLEncoder.encode("sealID")));

            b.putString("OperateState", "117");

            //设置是否需要确认框标志
            b.putBoolean("NeedTip", mBNeedTip);
            i.putExtras(b);
            mContext.startActivity(i);

            synchronized (sLock){
                try {
                    sLock.wait();
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("returnCode", 10001);
                jsonObj.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObj.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }
}
