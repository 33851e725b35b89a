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
 * Each public method parses a URL-style parameter string and checks the fields it needs. It then
 * hands those fields to MainActivity in a Bundle and blocks on sLock until another thread notifies
 * it. After that it returns Result.getPayResult(). Every error reply is a JSON string: 10001 when
 * a required field is missing or empty, 10501 when anything throws.
 */
public class UniTrust {

    /**
     * Must hold a usable Activity before any method runs. With null, building the Intent throws,
     * and the caller gets 10501 even when its parameters are valid.
     */
    private android.app.Activity mContext = null;
    /**
     * Holds the last successful result. Only the path after the wait writes it, so error replies
     * leave it unchanged.
     */
    private String mStrResValue = "";
    /**
     * Never reassigned in this class, so every request sends NeedTip as true.
     */
    private boolean mBNeedTip = true;

    /**
     * Static, so one monitor is shared by every method and every instance. A single notify
     * releases one waiting caller, whichever operation that caller started.
     */
    public static final Object sLock = new Object();

    /**
     * Required fields: tokenID, orgName, paperType, paperNO, certification, LRName, LRPaperType,
     * LRPaperNO. Sends OperateState 112.
     */
    public String AddOrgInfo(String sReqParam) {
        try {
            // If this throws, or returns null so that the next get call throws, the outer catch
            // answers 10501 rather than 10001.
            Map<String, String> sParam = WebUtil.getURLRequest(sReqParam);
            Intent activityIntent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();
            // Keys are looked up in URL-encoded form. Plain ASCII names such as "tokenID" encode
            // to themselves, so the lookup key is the name as written. A null or empty value is
            // rejected. Checks run in order and the first failure returns at once, so the activity
            // is never started for an incomplete request.
            if (sParam.get(URLEncoder.encode("tokenID")) == null || "".equals(sParam.get(URLEncoder.encode("tokenID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("tokenID", sParam.get(URLEncoder.encode("tokenID")));
            if (sParam.get(URLEncoder.encode("orgName")) == null || "".equals(sParam.get(URLEncoder.encode("orgName"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("orgName", sParam.get(URLEncoder.encode("orgName")));
            if (sParam.get(URLEncoder.encode("paperType")) == null || "".equals(sParam.get(URLEncoder.encode("paperType"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("paperType", sParam.get(URLEncoder.encode("paperType")));
            if (sParam.get(URLEncoder.encode("paperNO")) == null || "".equals(sParam.get(URLEncoder.encode("paperNO"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("paperNO", sParam.get(URLEncoder.encode("paperNO")));
            if (sParam.get(URLEncoder.encode("certification")) == null || "".equals(sParam.get(URLEncoder.encode("certification"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("certification", sParam.get(URLEncoder.encode("certification")));
            if (sParam.get(URLEncoder.encode("LRName")) == null || "".equals(sParam.get(URLEncoder.encode("LRName"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("LRName", sParam.get(URLEncoder.encode("LRName")));
            if (sParam.get(URLEncoder.encode("LRPaperType")) == null || "".equals(sParam.get(URLEncoder.encode("LRPaperType"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("LRPaperType", sParam.get(URLEncoder.encode("LRPaperType")));
            if (sParam.get(URLEncoder.encode("LRPaperNO")) == null || "".equals(sParam.get(URLEncoder.encode("LRPaperNO"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("LRPaperNO", sParam.get(URLEncoder.encode("LRPaperNO")));
            // Each method sends its own OperateState value alongside its checked fields and
            // NeedTip.
            mBundle.putString("OperateState", "112");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            activityIntent.putExtras(mBundle);
            // The activity is started before the lock is taken. wait() must be called while
            // holding the monitor, hence the synchronized block; outside it, wait() would throw
            // IllegalMonitorStateException.
            mContext.startActivity(activityIntent);
            synchronized(sLock) {
                try {
                    // There is no timeout. This thread stays blocked until notify or notifyAll is
                    // called on sLock, or until it is interrupted. A caller on the main thread
                    // keeps that thread blocked for the whole operation.
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrowing a plain Exception with the same message sends an interrupt to the
                    // outer catch, which reports it as 10501.
                    throw new Exception(e.getMessage());
                }              
            }         
        } catch(Exception e) {
            // The error reply's returnMsg is the fixed prefix followed by e.getMessage(). A null
            // message is concatenated as "null", giving "调用操作异常,null".
            JSONObject returnJson = new JSONObject();
            try
            {
                returnJson.put("returnCode", 10501);
                returnJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                // If a put fails, whatever was added so far is still returned, at worst "{}".
                e1.printStackTrace();
            }
            return returnJson.toString();
        }  
        // Reached only after wait() returns normally. The result is read after the wait, never
        // before, and is kept in mStrResValue as well as returned.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * Required fields: tokenID, sealID, sealType, certID, sealStatus. Sends OperateState 97.
     */
    public String SetSealStatus(String sReqParam) {
        try {
            Map<String, String> sParam = WebUtil.getURLRequest(sReqParam);
            Intent activityIntent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();
            if (sParam.get(URLEncoder.encode("tokenID")) == null || "".equals(sParam.get(URLEncoder.encode("tokenID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("tokenID", sParam.get(URLEncoder.encode("tokenID")));
            if (sParam.get(URLEncoder.encode("sealID")) == null || "".equals(sParam.get(URLEncoder.encode("sealID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("sealID", sParam.get(URLEncoder.encode("sealID")));
            if (sParam.get(URLEncoder.encode("sealType")) == null || "".equals(URLEncoder.encode(sParam.get("sealType"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("sealType", sParam.get(URLEncoder.encode("sealType")));
            if (sParam.get(URLEncoder.encode("certID")) == null || "".equals(URLEncoder.encode(sParam.get("certID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("certID", sParam.get(URLEncoder.encode("certID")));
            if (sParam.get(URLEncoder.encode("sealStatus")) == null || "".equals(URLEncoder.encode(sParam.get("sealStatus"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("sealStatus", sParam.get(URLEncoder.encode("sealStatus")));
            mBundle.putString("OperateState", "97");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            activityIntent.putExtras(mBundle);
            // As in AddOrgInfo, the activity is started first and the caller then blocks on the
            // shared sLock.
            mContext.startActivity(activityIntent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }              
            }         
        } catch(Exception e) {
            // Same reply shape as AddOrgInfo: 10501 with the exception message appended to the
            // prefix.
            JSONObject returnJson = new JSONObject();
            try
            {
                returnJson.put("returnCode", 10501);
                returnJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return returnJson.toString();
        }  
        // Read only after the wait returns normally.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }
    
    /**
     * Required fields: tokenID, sealID, sealType, certID. Sends OperateState 107.
     */
    public String RevokeSeal(String sReqParam) {
        try {
            Map<String, String> sParam = WebUtil.getURLRequest(sReqParam);
            Intent activityIntent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();
            if (sParam.get(URLEncoder.encode("tokenID")) == null || "".equals(sParam.get(URLEncoder.encode("tokenID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("tokenID", sParam.get(URLEncoder.encode("tokenID")));
            if (sParam.get(URLEncoder.encode("sealID")) == null || "".equals(sParam.get(URLEncoder.encode("sealID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("sealID", sParam.get(URLEncoder.encode("sealID")));
            if (sParam.get(URLEncoder.encode("sealType")) == null || "".equals(URLEncoder.encode(sParam.get("sealType"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("sealType", sParam.get(URLEncoder.encode("sealType")));
            if (sParam.get(URLEncoder.encode("certID")) == null || "".equals(URLEncoder.encode(sParam.get("certID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("certID", sParam.get(URLEncoder.encode("certID")));
            mBundle.putString("OperateState", "107");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            activityIntent.putExtras(mBundle);
            // The caller blocks here until sLock is notified or the thread is interrupted.
            mContext.startActivity(activityIntent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }              
            }         
        } catch(Exception e) {
            JSONObject returnJson = new JSONObject();
            try
            {
                returnJson.put("returnCode", 10501);
                returnJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return returnJson.toString();
        }  
        // Read only after the wait returns normally.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    //证书应用模块
    
    //QueryAllCertApp 查询全部证书应用
    public String QueryAllCertApp(String sReqParam) {
        // Only tokenID is required. Sends OperateState 101.
        try {
            Map<String, String> sParam = WebUtil.getURLRequest(sReqParam);
            Intent activityIntent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();
            if (sParam.get(URLEncoder.encode("tokenID")) == null || "".equals(sParam.get(URLEncoder.encode("tokenID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            // With just one field, the Bundle carries tokenID, OperateState and NeedTip.
            mBundle.putString("tokenID", sParam.get(URLEncoder.encode("tokenID")));
            mBundle.putString("OperateState", "101");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            activityIntent.putExtras(mBundle);
            mContext.startActivity(activityIntent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }              
            }         
        } catch(Exception e) {
            JSONObject returnJson = new JSONObject();
            try
            {
                returnJson.put("returnCode", 10501);
                returnJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return returnJson.toString();
        }  
        // Read only after the wait returns normally.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    //QueryCertApp 按证书ID查询证书应用
    public String QueryCertApp(String sReqParam) {
        // Requires tokenID and certID. Sends OperateState 102.
        try {
            Map<String, String> sParam = WebUtil.getURLRequest(sReqParam);
            Intent activityIntent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();
            if (sParam.get(URLEncoder.encode("tokenID")) == null || "".equals(sParam.get(URLEncoder.encode("tokenID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("tokenID", sParam.get(URLEncoder.encode("tokenID")));
            if (sParam.get(URLEncoder.encode("certID")) == null || "".equals(sParam.get(URLEncoder.encode("certID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("certID", sParam.get(URLEncoder.encode("certID")));
            mBundle.putString("OperateState", "102");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            activityIntent.putExtras(mBundle);
            mContext.startActivity(activityIntent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }              
            }         
        } catch(Exception e) {
            JSONObject returnJson = new JSONObject();
            try
            {
                returnJson.put("returnCode", 10501);
                returnJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return returnJson.toString();
        }  
        // Read only after the wait returns normally.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    //setCertAppInfoByCertSN 按证书序列号设置证书应用信息
    public String setCertAppInfoByCertSN(String sReqParam) {
        // Requires tokenID, certSN and certAPPInfo. Sends OperateState 108.
        try {
            Map<String, String> sParam = WebUtil.getURLRequest(sReqParam);
            Intent activityIntent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();
            if (sParam.get(URLEncoder.encode("tokenID")) == null || "".equals(sParam.get(URLEncoder.encode("tokenID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("tokenID", sParam.get(URLEncoder.encode("tokenID")));
            // The certificate is identified by certSN here, whereas QueryCertApp, ApplyCertAPP and
            // RenewCertApp take certID.
            if (sParam.get(URLEncoder.encode("certSN")) == null || "".equals(sParam.get(URLEncoder.encode("certSN"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("certSN", sParam.get(URLEncoder.encode("certSN")));
            if (sParam.get(URLEncoder.encode("certAPPInfo")) == null || "".equals(sParam.get(URLEncoder.encode("certAPPInfo"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("certAPPInfo", sParam.get(URLEncoder.encode("certAPPInfo")));
            mBundle.putString("OperateState", "108");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            activityIntent.putExtras(mBundle);
            mContext.startActivity(activityIntent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }              
            }         
        } catch(Exception e) {
            JSONObject returnJson = new JSONObject();
            try
            {
                returnJson.put("returnCode", 10501);
                returnJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return returnJson.toString();
        }  
        // Read only after the wait returns normally.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    //ApplyCertAPP 申请证书应用
    public String ApplyCertAPP(String sReqParam) {
        // Requires tokenID, certID and appOIDs. Sends OperateState 103.
        try {
            Map<String, String> sParam = WebUtil.getURLRequest(sReqParam);
            Intent activityIntent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();
            if (sParam.get(URLEncoder.encode("tokenID")) == null || "".equals(sParam.get(URLEncoder.encode("tokenID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("tokenID", sParam.get(URLEncoder.encode("tokenID")));
            if (sParam.get(URLEncoder.encode("certID")) == null || "".equals(sParam.get(URLEncoder.encode("certID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("certID", sParam.get(URLEncoder.encode("certID")));
            if (sParam.get(URLEncoder.encode("appOIDs")) == null || "".equals(sParam.get(URLEncoder.encode("appOIDs"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            // appOIDs is passed through as one string, unparsed; only null and empty are rejected.
            mBundle.putString("appOIDs", sParam.get(URLEncoder.encode("appOIDs")));        
            mBundle.putString("OperateState", "103");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            activityIntent.putExtras(mBundle);
            mContext.startActivity(activityIntent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }              
            }         
        } catch(Exception e) {
            JSONObject returnJson = new JSONObject();
            try
            {
                returnJson.put("returnCode", 10501);
                returnJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return returnJson.toString();
        }  
        // Read only after the wait returns normally.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    //RenewCertApp 续期证书应用
    public String RenewCertApp(String sReqParam) {
        // Same required fields as ApplyCertAPP, but sends OperateState 104, so the two differ only
        // in that value.
        try {
            Map<String, String> sParam = WebUtil.getURLRequest(sReqParam);
            Intent activityIntent = new Intent(mContext, MainActivity.class);
            Bundle mBundle = new Bundle();
            if (sParam.get(URLEncoder.encode("tokenID")) == null || "".equals(sParam.get(URLEncoder.encode("tokenID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("tokenID", sParam.get(URLEncoder.encode("tokenID")));
            if (sParam.get(URLEncoder.encode("certID")) == null || "".equals(sParam.get(URLEncoder.encode("certID"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            mBundle.putString("certID", sParam.get(URLEncoder.encode("certID")));
            if (sParam.get(URLEncoder.encode("appOIDs")) == null || "".equals(sParam.get(URLEncoder.encode("appOIDs"))))
            {
                JSONObject returnJson = new JSONObject();
                returnJson.put("returnCode", 10001);
                returnJson.put("returnMsg", "请求参数格式错误");
                return returnJson.toString();
            }
            // appOIDs is passed through as one string, unparsed; only null and empty are rejected.
            mBundle.putString("appOIDs", sParam.get(URLEncoder.encode("appOIDs")));        
            mBundle.putString("OperateState", "104");
            mBundle.putBoolean("NeedTip", mBNeedTip);
            activityIntent.putExtras(mBundle);
            mContext.startActivity(activityIntent);
            synchronized(sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }              
            }         
        } catch(Exception e) {
            JSONObject returnJson = new JSONObject();
            try
            {
                returnJson.put("returnCode", 10501);
                returnJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return returnJson.toString();
        }  
        // Read only after the wait returns normally.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }
}
