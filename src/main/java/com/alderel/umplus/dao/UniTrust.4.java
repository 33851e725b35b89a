package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.CommonConst;
import com.alderel.umplus.util.PKIUtil;
import com.alderel.umplus.util.WebUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry points that take a request string, split into named parameters by WebUtil.getURLRequest,
 * and return a JSON string with returnCode and returnMsg. Every method except Sign hands the
 * request to MainActivity and blocks until it is woken. Sign signs in this process with a stored
 * certificate.
 */
public class UniTrust
{
    /**
     * Must hold an Activity before any method runs, since startActivity, overridePendingTransition
     * and getSharedPreferences are called on it.
     */
    private Activity mContext = null;
    /**
     * Holds the last reply handed back. Replies read from Result and the certificate and PIN
     * outcomes in Sign overwrite it, while early parameter failures return without touching it.
     */
    private String   mStrResValue = "";
    /**
     * Static, so every instance waits on the same monitor. wait has no timeout here, so the code
     * that finishes a MainActivity flow must notify this object or the caller never returns.
     */
    public  static final Object sLock = new Object();
    /**
     * Passed to MainActivity as NeedTip in every activity flow. It stays true because nothing in
     * this class changes it.
     */
    private boolean  mBNeedTip = true;
    /**
     * Requires appID, bizSN, randomNumber and certID; tokenID and certPWD are passed on only when
     * present and non-empty. A missing or empty required value returns 10001 without starting any
     * activity.
     */
    public String CertLogin(String strPayData)
    {
        Intent intent = null;
        try
        {
            Map<String,String>  paramMap = WebUtil.getURLRequest(strPayData);
            intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // Keys are looked up in encoded form. URLEncoder leaves these plain ASCII names
            // unchanged, so each key equals the name. The value goes into the bundle still
            // URL-encoded; only appID is decoded here.
            if(paramMap.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("tokenID"))))
            {
                bundle.putString("tokenID",paramMap.get(URLEncoder.encode("tokenID")));
            }
            if(paramMap.get(URLEncoder.encode("appID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("appID"))))
            {
                bundle.putString("appID",paramMap.get(URLEncoder.encode("appID")));
                // This writes a static field shared by all callers, and it happens before the
                // remaining checks. A request that fails on bizSN or later still leaves its appID
                // here. Example: "app%201" goes into the bundle as is and is stored here as "app
                // 1".
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(paramMap.get(URLEncoder.encode("appID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("bizSN"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("bizSN"))))
            {
                bundle.putString("bizSN",paramMap.get(URLEncoder.encode("bizSN")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("randomNumber"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("randomNumber"))))
            {
                bundle.putString("randomNumber",paramMap.get(URLEncoder.encode("randomNumber")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("certID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certID"))))
            {
                bundle.putString("certID",paramMap.get(URLEncoder.encode("certID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("certPWD"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certPWD"))))
            {
                bundle.putString("certPWD",paramMap.get(URLEncoder.encode("certPWD")));
            }
            // CertLogin and CertLoginUI both send 8; SignUI sends 9 and BatchSign 58.
            bundle.putString("OperateState","8");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            // Together with overridePendingTransition(0, 0), this suppresses the transition
            // animation when MainActivity opens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(0, 0); 
            // The calling thread blocks here until other code calls notify on sLock, and the
            // result is read only after that. Call these methods from a worker thread, because a
            // blocked main thread cannot run the started activity. An InterruptedException also
            // ends the wait, and the method then reads Result as usual.
            synchronized (sLock)
            {
                try
                {
                    sLock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e)
        {
            // Any exception, including a failure to start the activity, is reported as the same
            // parameter-format error as a missing value.
            JSONObject jsonMsg = new JSONObject();
            try
            {
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
            }
            catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            String payResult = jsonMsg.toString();
            return payResult;
        }

        // The reply comes from Result, not from this method, and is also kept in mStrResValue.
        String payResult = Result.getPayResult();
        mStrResValue = payResult;
        return mStrResValue;
    }

    
    /**
     * Same flow as CertLogin, but tokenID is required and certID is optional.
     */
    public String CertLoginUI(String strPayData)
    {
        Intent intent = null;
        try
        {
            Map<String,String>  paramMap = WebUtil.getURLRequest(strPayData);
            intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if(paramMap.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("tokenID"))))
            {
                bundle.putString("tokenID",paramMap.get(URLEncoder.encode("tokenID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("appID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("appID"))))
            {
                bundle.putString("appID",paramMap.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(paramMap.get(URLEncoder.encode("appID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("bizSN"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("bizSN"))))
            {
                bundle.putString("bizSN",paramMap.get(URLEncoder.encode("bizSN")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("randomNumber"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("randomNumber"))))
            {
                bundle.putString("randomNumber",paramMap.get(URLEncoder.encode("randomNumber")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("certID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certID"))))
            {
                bundle.putString("certID",paramMap.get(URLEncoder.encode("certID")));
            }
            if(paramMap.get(URLEncoder.encode("certPWD"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certPWD"))))
            {
                bundle.putString("certPWD",paramMap.get(URLEncoder.encode("certPWD")));
            }
            bundle.putString("OperateState","8");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(0, 0); 
            synchronized (sLock)
            {
                try
                {
                    sLock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e)
        {
            JSONObject jsonMsg = new JSONObject();
            try
            {
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
            }
            catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            String payResult = jsonMsg.toString();
            return payResult;
        }

        String payResult = Result.getPayResult();
        mStrResValue = payResult;
        return mStrResValue;
    }
    
    /**
     * Signs in this process without any activity or waiting. Requires message, certID and certPWD;
     * tokenID, appID, bizSN and msgWrapper are optional. On success the reply has code 0 and the
     * signature in result.
     */
    public String Sign(String strPayData)
    {
        String payResult = "";
        
        try
        {
            Map<String,String>  paramMap = WebUtil.getURLRequest(strPayData);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if(paramMap.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("tokenID"))))
            {
                bundle.putString("tokenID",paramMap.get(URLEncoder.encode("tokenID")));
            }
            if(paramMap.get(URLEncoder.encode("appID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("appID"))))
            {
                bundle.putString("appID",paramMap.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(paramMap.get(URLEncoder.encode("appID")));
            }
            if(paramMap.get(URLEncoder.encode("bizSN"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("bizSN"))))
            {
                bundle.putString("bizSN",paramMap.get(URLEncoder.encode("bizSN")));
            }
            String  msgWrapper = "";
            // msgWrapper "1" marks message as Base64. Any other value, or none, means the decoded
            // text is signed as UTF-8 bytes.
            if(paramMap.get(URLEncoder.encode("msgWrapper"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("msgWrapper"))))
            {
                msgWrapper = URLDecoder.decode(paramMap.get(URLEncoder.encode("msgWrapper")));
            }
            if(paramMap.get(URLEncoder.encode("message"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("message"))))
            {
                bundle.putString("message",paramMap.get(URLEncoder.encode("message")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                payResult = jsonMsg.toString();
                return payResult;
            }
            // The message must arrive percent-encoded, because decoding turns '+' into a space:
            // Base64 "ab+c" has to be sent as "ab%2Bc". Example with msgWrapper "1": "aGk%3D"
            // decodes to "aGk=", then to the two bytes of "hi".
            String msg  = paramMap.get(URLEncoder.encode("message"));
            msg = URLDecoder.decode(msg);
            if(paramMap.get(URLEncoder.encode("certID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certID"))))
            {
                bundle.putString("certID",paramMap.get(URLEncoder.encode("certID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                payResult = jsonMsg.toString();
                return payResult;
            }
            String certID  = paramMap.get(URLEncoder.encode("certID"));
            certID = URLDecoder.decode(certID);
            if(paramMap.get(URLEncoder.encode("certPWD"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certPWD"))))
            {
                bundle.putString("certPWD",paramMap.get(URLEncoder.encode("certPWD")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                payResult = jsonMsg.toString();
                return payResult;
            }
            String certPWD  = paramMap.get(URLEncoder.encode("certPWD"));
            certPWD = URLDecoder.decode(certPWD);
            // Mode 0 is private. SETTINGS_DB_CONFIG picks the flag passed to CertDao and reads as
            // false when absent.
            SharedPreferences settings = mContext.getSharedPreferences("alderel_settings", 0);
            boolean mOutUSbDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
            CertDao dao = null;
            if(mOutUSbDB == true)
            {
                dao = new CertDao(mContext, Boolean.TRUE);
            }
            else
            {
                dao = new CertDao(mContext, Boolean.FALSE);
            }
            
            // A non-numeric certID throws NumberFormatException here, which is reported as a
            // parameter-format error.
            Cert cert = dao.getCertByID(Integer.parseInt(certID));
            
            if(cert != null)
            {   
                // The PIN is checked before any signing. A wrong PIN and an unknown certID both
                // return 10001, so only returnMsg tells them apart from a bad request.
                if(PKIUtil.verifyPin(cert.getPrivatekey(), certPWD , mContext))
                {
                    String signResult = "";
                    // Any cert type containing "SM2" signs with SM2; every other type goes to RSA.
                    if (cert.getCerttype().contains("SM2"))
                    {
                        if(msgWrapper.equals("1"))
                        {
                            // Malformed Base64 throws IllegalArgumentException, which ends as a
                            // parameter-format error.
                            signResult = PKIUtil.signSM2(Base64.decode(msg, Base64.NO_WRAP),cert.getPrivatekey(), certPWD,mContext);
                        }
                        else
                        {
                            signResult = PKIUtil.signSM2(msg.getBytes("UTF-8"),cert.getPrivatekey(), certPWD,mContext);
                        }
                    }
                    else
                    {
                        if(msgWrapper.equals("1"))
                        {
                            signResult = PKIUtil.signRSA(Base64.decode(msg, Base64.NO_WRAP),cert.getPrivatekey(), certPWD,mContext);
                        }
                        else
                        {
                            signResult = PKIUtil.signRSA(msg.getBytes("UTF-8"),cert.getPrivatekey(), certPWD,mContext);
                        }
                    }
                    JSONObject jsonMsg = new JSONObject();
                    try
                    {
                        jsonMsg.put("returnCode",0);
                        jsonMsg.put("returnMsg","数字证书签名成功");
                        jsonMsg.put("result", signResult);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    payResult = jsonMsg.toString();
                    mStrResValue = payResult;
                }
                else
                {
                    JSONObject jsonMsg = new JSONObject();
                    try
                    {
                        jsonMsg.put("returnCode",10001);
                        jsonMsg.put("returnMsg","证书保护口令错误");
                    } 
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    payResult = jsonMsg.toString();
                    mStrResValue = payResult;
                    return mStrResValue;
                }
            }
            else
            {
                // An unknown certID leaves this branch with mStrResValue set, and the method
                // returns it at the end.
                JSONObject jsonMsg = new JSONObject();
                try
                {
                    jsonMsg.put("returnCode",10001);
                    jsonMsg.put("returnMsg","证书不存在");
                } 
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                payResult = jsonMsg.toString();
                mStrResValue = payResult;
            }
        }
        catch(Exception e)
        {
            JSONObject jsonMsg = new JSONObject();
            try
            {
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
            } 
            catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            payResult = jsonMsg.toString();
            return payResult;
        }
        return mStrResValue;
    }
    
    /**
     * Requires tokenID, appID, bizSN and message; certID and certPWD are optional. Apart from
     * appID, values reach MainActivity still URL-encoded.
     */
    public String SignUI(String strPayData)
    {
        Intent intent = null;
        try
        {
            Map<String,String>  paramMap = WebUtil.getURLRequest(strPayData);
            intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if(paramMap.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("tokenID"))))
            {
                bundle.putString("tokenID",paramMap.get(URLEncoder.encode("tokenID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("appID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("appID"))))
            {
                bundle.putString("appID",paramMap.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(paramMap.get(URLEncoder.encode("appID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("bizSN"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("bizSN"))))
            {
                bundle.putString("bizSN",paramMap.get(URLEncoder.encode("bizSN")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("message"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("message"))))
            {
                bundle.putString("message",paramMap.get(URLEncoder.encode("message")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            // Only a null msgWrapper is replaced by "0"; an empty one is passed through as an
            // empty string.
            if(paramMap.get(URLEncoder.encode("msgWrapper"))!=null)
            {
                bundle.putString("msgWrapper",paramMap.get(URLEncoder.encode("msgWrapper")));
            }
            else
            {
                bundle.putString("msgWrapper","0");
            }
            if(paramMap.get(URLEncoder.encode("certID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certID"))))
            {
                bundle.putString("certID",paramMap.get(URLEncoder.encode("certID")));
            }
            if(paramMap.get(URLEncoder.encode("certPWD"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certPWD"))))
            {
                bundle.putString("certPWD",paramMap.get(URLEncoder.encode("certPWD")));
            }
            
            bundle.putString("OperateState","9");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(0, 0); 
            synchronized (sLock)
            {
                try
                {
                    sLock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e)
        {
            JSONObject jsonMsg = new JSONObject();
            try
            {
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
            }
            catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            String payResult = jsonMsg.toString();
            return payResult;
        }

        String payResult = Result.getPayResult();
        mStrResValue = payResult;
        return mStrResValue;
    }

    
    /**
     * Same flow as SignUI, but it takes messages instead of message and also requires certID.
     */
    public String BatchSign(String strPayData)
    {
        Intent intent = null;
        try
        {
            Map<String,String>  paramMap = WebUtil.getURLRequest(strPayData);
            intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if(paramMap.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("tokenID"))))
            {
                bundle.putString("tokenID",paramMap.get(URLEncoder.encode("tokenID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("appID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("appID"))))
            {
                bundle.putString("appID",paramMap.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(paramMap.get(URLEncoder.encode("appID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("bizSN"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("bizSN"))))
            {
                bundle.putString("bizSN",paramMap.get(URLEncoder.encode("bizSN")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("messages"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("messages"))))
            {
                bundle.putString("messages",paramMap.get(URLEncoder.encode("messages")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("msgWrapper"))!=null)
            {
                bundle.putString("msgWrapper",paramMap.get(URLEncoder.encode("msgWrapper")));
            }
            else
            {
                bundle.putString("msgWrapper","0");
            }
            if(paramMap.get(URLEncoder.encode("certID"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certID"))))
            {
                bundle.putString("certID",paramMap.get(URLEncoder.encode("certID")));
            }
            else
            {
                JSONObject jsonMsg = new JSONObject();
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
                String payResult = jsonMsg.toString();
                return payResult;
            }
            if(paramMap.get(URLEncoder.encode("certPWD"))!=null&&!"".equals(paramMap.get(URLEncoder.encode("certPWD"))))
            {
                bundle.putString("certPWD",paramMap.get(URLEncoder.encode("certPWD")));
            }
            
            bundle.putString("OperateState","58");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(0, 0); 
            synchronized (sLock)
            {
                try
                {
                    sLock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch(Exception e)
        {
            JSONObject jsonMsg = new JSONObject();
            try
            {
                jsonMsg.put("returnCode",10001);
                jsonMsg.put("returnMsg","请求参数格式错误");
            }
            catch (JSONException e1)
            {
                e1.printStackTrace();
            }
            String payResult = jsonMsg.toString();
            return payResult;
        }

        String payResult = Result.getPayResult();
        mStrResValue = payResult;
        return mStrResValue;
    }
}
