package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.WebUtil;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges URL-encoded request strings to MainActivity. Each public method checks its parameters,
 * copies them into a Bundle, starts MainActivity with an OperateState code and blocks on sLock
 * until woken. The String methods always return a JSON string; getAcountCertsByCommonName returns
 * a list or null.
 */
public class UniTrust {
    private Activity mContext = null;
    private String mStrResValue = "";
    private boolean mBNeedTip = true;
    // Each call waits on this lock after starting MainActivity, then reads the result.
    public  final static Object sLock = new Object();
    /**
     * Renew-apply request (OperateState "121"). Requires tokenID and tbrCertSN; validity is
     * optional. Returns returnCode 10001 for a missing or empty required parameter, 10501 if an
     * exception is caught, otherwise the string taken from Result after the wait.
     */
    public String RenewCertApply(String strURLEncodedParamsData) {
        try {
            // Keys are looked up as URLEncoder.encode(name). For ASCII names such as "tokenID" the
            // encoded form is the same text, so a plain "tokenID=..." pair matches.
            Map<String, String> dicRequest = WebUtil.getURLRequest(strURLEncodedParamsData);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // A null or empty value is rejected before MainActivity is started, so a bad request
            // never blocks. Checks run in order, and the first failing parameter returns.
            if (dicRequest.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("tokenID"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("tokenID", dicRequest.get(URLEncoder.encode("tokenID")));
            if (dicRequest.get(URLEncoder.encode("tbrCertSN")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("tbrCertSN"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("tbrCertSN", dicRequest.get(URLEncoder.encode("tbrCertSN")));
            // Optional parameter: when it is absent or empty, the key is left out of the bundle
            // rather than stored as "".
            if (dicRequest.get(URLEncoder.encode("validity")) != null && !"".equals(dicRequest.get(URLEncoder.encode(("validity"))))) {
                bundle.putString("validity", dicRequest.get(URLEncoder.encode("validity")));
            }
            // The OperateState value is the only extra that tells the operations apart. Each
            // method here sends a different code, from 121 to 127.
            bundle.putString("OperateState", "121");
            // Every request carries the instance's mBNeedTip flag.
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            // The activity is started before the lock is taken. The wait below is what makes this
            // call synchronous.
            mContext.startActivity(intent);
            synchronized (sLock)
            {
                try{
                    // Blocks the calling thread until some other thread calls notify on sLock.
                    // Code on the thread that must run MainActivity cannot call this method
                    // without stalling.
                    sLock.wait();
                }catch (Exception ex){
                    ex.printStackTrace();
                    // An interrupt, or any other failure of wait, is rethrown so that the outer
                    // catch turns it into a 10501 reply carrying the same message.
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            // Also reached when building a 10001 reply throws JSONException, so such a failure is
            // reported as 10501.
            JSONObject jsonObject = new JSONObject();
            // If a put fails, the object is still returned with whatever fields it already holds.
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        // The result is read only after the wait returns, so it must be stored in Result before
        // sLock is notified. mStrResValue is overwritten on every call.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Renew-download request (OperateState "122"). Requires tokenID, requestNumber, tbrCertSN and
     * certPWD; no parameter is optional. Reply codes and waiting behave as in RenewCertApply.
     */
    public String RenewCertDownload(String strURLEncodedParamsData) {
        try {
            Map<String, String> dicRequest = WebUtil.getURLRequest(strURLEncodedParamsData);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (dicRequest.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("tokenID"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("tokenID", dicRequest.get(URLEncoder.encode("tokenID")));
            if (dicRequest.get(URLEncoder.encode("requestNumber")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("requestNumber"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("requestNumber", dicRequest.get(URLEncoder.encode("requestNumber")));
            if (dicRequest.get(URLEncoder.encode("tbrCertSN")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("tbrCertSN"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("tbrCertSN", dicRequest.get(URLEncoder.encode("tbrCertSN")));
            if (dicRequest.get(URLEncoder.encode("certPWD")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("certPWD"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            // certPWD travels to MainActivity as a plain bundle string, like every other
            // parameter.
            bundle.putString("certPWD", dicRequest.get(URLEncoder.encode("certPWD")));
            bundle.putString("OperateState", "122");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock)
            {
                try{
                    sLock.wait();
                }catch (Exception ex){
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Authorization-certificate application (OperateState "123"). Requires tokenID, certID,
     * certPWD, delegateeName, delegateePaperType, delegateePaperNO, delegateeMobile, commonName,
     * paperType, paperNO, certType and certLevel. partnerReqNO, validity and extInfos are
     * optional. The first missing required value returns 10001.
     */
    public String AuthorizeCertApplication(String strURLEncodedParamsData ) {
        try {
            Map<String, String> dicRequest = WebUtil.getURLRequest(strURLEncodedParamsData);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (dicRequest.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("tokenID"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("tokenID", dicRequest.get(URLEncoder.encode("tokenID")));
            if (dicRequest.get(URLEncoder.encode("certID")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("certID"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("certID", dicRequest.get(URLEncoder.encode("certID")));
            if (dicRequest.get(URLEncoder.encode("certPWD")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("certPWD"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("certPWD", dicRequest.get(URLEncoder.encode("certPWD")));
            // partnerReqNO is checked between certPWD and delegateeName. Being optional, it never
            // causes a 10001.
            if (dicRequest.get(URLEncoder.encode("partnerReqNO")) != null && !"".equals(dicRequest.get(URLEncoder.encode(("partnerReqNO"))))) {
                bundle.putString("partnerReqNO", dicRequest.get(URLEncoder.encode("partnerReqNO")));
            }
            if (dicRequest.get(URLEncoder.encode("delegateeName")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("delegateeName"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("delegateeName", dicRequest.get(URLEncoder.encode("delegateeName")));
            if (dicRequest.get(URLEncoder.encode("delegateePaperType")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("delegateePaperType"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("delegateePaperType", dicRequest.get(URLEncoder.encode("delegateePaperType")));
            if (dicRequest.get(URLEncoder.encode("delegateePaperNO")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("delegateePaperNO"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("delegateePaperNO", dicRequest.get(URLEncoder.encode("delegateePaperNO")));
            if (dicRequest.get(URLEncoder.encode("delegateeMobile")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("delegateeMobile"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("delegateeMobile", dicRequest.get(URLEncoder.encode("delegateeMobile")));
            if (dicRequest.get(URLEncoder.encode("commonName")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("commonName"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("commonName", dicRequest.get(URLEncoder.encode("commonName")));
            if (dicRequest.get(URLEncoder.encode("paperType")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("paperType"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("paperType", dicRequest.get(URLEncoder.encode("paperType")));
            if (dicRequest.get(URLEncoder.encode("paperNO")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("paperNO"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("paperNO", dicRequest.get(URLEncoder.encode("paperNO")));

            if (dicRequest.get(URLEncoder.encode("certType")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("certType"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("certType", dicRequest.get(URLEncoder.encode("certType")));
            // validity here follows the same optional rule as in RenewCertApply.
            if (dicRequest.get(URLEncoder.encode("validity")) != null && !"".equals(dicRequest.get(URLEncoder.encode(("validity"))))) {
                bundle.putString("validity", dicRequest.get(URLEncoder.encode("validity")));
            }
            if (dicRequest.get(URLEncoder.encode("certLevel")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("certLevel"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("certLevel", dicRequest.get(URLEncoder.encode("certLevel")));
            // extInfos is passed through unparsed as a single string.
            if (dicRequest.get(URLEncoder.encode("extInfos")) != null && !"".equals(dicRequest.get(URLEncoder.encode(("extInfos"))))) {
                bundle.putString("extInfos", dicRequest.get(URLEncoder.encode("extInfos")));
            }
            bundle.putString("OperateState", "123");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock)
            {
                try{
                    sLock.wait();
                }catch (Exception ex){
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }



    /**
     * Authorization query (OperateState "124"). Requires tokenID and certID.
     */
    public String GetAuthorizations(String strURLEncodedParamsData) {
        try {
            Map<String, String> dicRequest = WebUtil.getURLRequest(strURLEncodedParamsData);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (dicRequest.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("tokenID"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("tokenID", dicRequest.get(URLEncoder.encode("tokenID")));
            if (dicRequest.get(URLEncoder.encode("certID")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("certID"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("certID", dicRequest.get(URLEncoder.encode("certID")));
            bundle.putString("OperateState", "124");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock)
            {
                try{
                    sLock.wait();
                }catch (Exception ex){
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Password-set query (OperateState "125"). Unlike the other methods, it requires accountName
     * and appID and takes no tokenID.
     */
    public String IsPwdSet(String strURLEncodedParamsData) {
        try {
            Map<String, String> dicRequest = WebUtil.getURLRequest(strURLEncodedParamsData);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (dicRequest.get(URLEncoder.encode("accountName")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("accountName"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("accountName", dicRequest.get(URLEncoder.encode("accountName")));
            if (dicRequest.get(URLEncoder.encode("appID")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("appID"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("appID", dicRequest.get(URLEncoder.encode("appID")));
            bundle.putString("OperateState", "125");
            bundle.putBoolean("NeedTip",mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock)
            {
                try{
                    sLock.wait();
                }catch (Exception ex){
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Certificate lookup by common name (OperateState "126"). Requires tokenID, accountName and
     * commonName. Every failure, whether a bad parameter or a caught exception, returns null, so
     * callers cannot tell the causes apart.
     */
    public List<Cert> getAcountCertsByCommonName(String strURLEncodedParamsData ) {
        try {
            Map<String, String> dicRequest = WebUtil.getURLRequest(strURLEncodedParamsData);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (dicRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(dicRequest.get(URLEncoder.encode(("tokenID"))))) {
                // The JSON built here is discarded; only null reaches the caller.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return null;
            }
            bundle.putString("tokenID", dicRequest.get(URLEncoder.encode("tokenID")));

            if (dicRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(dicRequest.get("accountName")))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return null;
            }
            bundle.putString("accountName", dicRequest.get(URLEncoder.encode("accountName")));

            if (dicRequest.get(URLEncoder.encode("commonName")) == null || "".equals(URLEncoder.encode(dicRequest.get("commonName")))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return null;
            }
            bundle.putString("commonName", dicRequest.get(URLEncoder.encode("commonName")));

            bundle.putString("OperateState", "126");
            bundle.putBoolean("NeedTip",mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock)
            {
                try{
                    sLock.wait();
                }catch (Exception ex){
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            // As above, the 10501 object is built but the method returns null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        // On success the list comes from Result.getPayResultCertList rather than the string
        // result, and mStrResValue is left unchanged.
        return Result.getPayResultCertList();
    }

    /**
     * Seal-state update (OperateState "127"). Requires tokenID, certID and sealState. sealState is
     * forwarded as given, with no check of its value beyond non-empty.
     */
    public String setSealState(String strURLEncodedParamsData) {
        try {
            Map<String, String> dicRequest = WebUtil.getURLRequest(strURLEncodedParamsData);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (dicRequest.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("tokenID"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("tokenID", dicRequest.get(URLEncoder.encode("tokenID")));
            if (dicRequest.get(URLEncoder.encode("certID")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("certID"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("certID", dicRequest.get(URLEncoder.encode("certID")));
            if (dicRequest.get(URLEncoder.encode("sealState")) == null
                    || "".equals(dicRequest.get(URLEncoder.encode(("sealState"))))) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("sealState", dicRequest.get(URLEncoder.encode("sealState")));
            bundle.putString("OperateState", "127");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            synchronized (sLock)
            {
                try{
                    sLock.wait();
                }catch (Exception ex){
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }




}
