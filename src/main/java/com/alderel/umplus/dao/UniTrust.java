package com.alderel.umplus.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.alderel.umplus.util.CommonConst;
import com.alderel.umplus.util.WebUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Front end that turns URL-style request strings into extras for MainActivity, starts it, then
 * blocks the calling thread on sLock and returns what Result.getPayResult() holds once woken. A
 * request missing a required parameter returns JSON with returnCode 10001 and starts nothing.
 */
public class UniTrust {
    private Activity mContext = null;
    private String mStrResValue = "";
    /**
     * Shared by every instance, so a notify on it ends whichever request is waiting. Nothing ties
     * a wake-up to a particular request, so run one request at a time.
     */
    public final static Object sLock = new Object();
    /**
     * Defaults to true, and only the two-argument constructor changes it. Every request sends it
     * as NeedTip.
     */
    private boolean mBNeedTip = true;
    private boolean mBDebug = false;
    private boolean mBFaceAuth = false;
    private String mBGColor = "#000000";
    private String mTextColor = "#ffffff";
    private String mStrSignPri = "";
    private String mStrPubKey = "";
    private int actionNumber = 3;//活体动作的个数
    private String mStrSealPicPath = "";//印章图片的存放路径
    private String mStrUMSPServerUrl = "";
    private String mStrUCMServerUrl = "";
    /**
     * The "Old" URLs reach MainActivity only through LoadLicense, as UMSPServerOld and
     * UCMServerOld.
     */
    private String mStrUMSPServerUrlOld = "";
    private String mStrUCMServerUrlOld = "";
    private boolean mBPwdHash = false;
    private boolean mBDYFaceAuth = false;
    private boolean mBDYFaceAuthOld = false;
    private boolean mBOCRFlag = false;
    private String mStrAppID = "";
    private String mStrIDNumber = "";


    /**
     * The Activity serves both as the SharedPreferences source and as the context that starts
     * MainActivity, so no new-task flag is needed.
     */
    public UniTrust(Activity context){
        mContext = context;
    }

    public UniTrust(Activity context, boolean needTip){
        mContext = context;
        mBNeedTip = needTip;
    }

    /**
     * commit() writes synchronously to the private "alderel_settings" file, so the value is stored
     * before this returns. Its success result is ignored.
     */
    public void setSafeEngineUrl(String safeEngineUrl)
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("alderel_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("safeEngineUrl", safeEngineUrl);
        editor.commit();
    }

    /**
     * Same file as the safe engine URL, stored under SETTINGS_DB_CONFIG with a synchronous commit.
     */
    public void setNewDb(boolean isNewDb)
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("alderel_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("SETTINGS_DB_CONFIG", isNewDb);
        editor.commit();
    }

    public String getSealPicPath() {
        return mStrSealPicPath;
    }

    public void setSealPicPath(String mStrSealPicPath) {
        this.mStrSealPicPath = mStrSealPicPath;
    }

    public void setFaceAuthBGColor(String bgColor)
    {
        mBGColor = bgColor;
    }

    public void setFaceAuthTextColor(String textColor)
    {
        mTextColor = textColor;
    }

    public void setIsDebug(boolean isDebug)
    {
        mBDebug = isDebug;
    }

    public void setPackageName(String packageName){
        MResource.setPackageNamet(packageName);
    }

    public boolean isFaceAuth(){
        return mBFaceAuth;
    }

    public void setFaceAuth(boolean faceAuth){
        mBFaceAuth = faceAuth;
    }

    public String getSignPri() {
        return mStrSignPri;
    }

    public void setSignPri(String mStrSignPri) {
        this.mStrSignPri = mStrSignPri;
    }

    public String getStrPubKey() {
        return mStrPubKey;
    }

    public void setStrPubKey(String mStrPubKey) {
        this.mStrPubKey = mStrPubKey;
    }

    public void setFaceAuthActionNumber(int number){
        actionNumber = number;
    }

    public String getUMSPServerUrl() {
        return mStrUMSPServerUrl;
    }

    /**
     * The old URL is the first argument. Call this and setUCMServerUrl before LoadLicense, which
     * reads these fields when it builds the request. The new UMSP URL there comes from the request
     * string, not from this field.
     */
    public void setUMSPServerUrl(String serverUrlOld, String serverUrl) {
        mStrUMSPServerUrl = serverUrl;
        mStrUMSPServerUrlOld = serverUrlOld;
    }

    public String getUCMServerUrl() {
        return mStrUCMServerUrl;
    }

    public void setUCMServerUrl(String serverUrlOld, String serverUrl) {
        mStrUCMServerUrl = serverUrl;
        mStrUCMServerUrlOld = serverUrlOld;
    }

    public boolean isPwdHash() {
        return mBPwdHash;
    }

    public void setPwdHash(boolean pwdHash) {
        mBPwdHash = pwdHash;
    }

    public boolean isDYFaceAuth() {
        return mBDYFaceAuth;
    }

    public void setDYFaceAuth(boolean DYFaceAuth) {
        mBDYFaceAuth = DYFaceAuth;
    }

    public boolean isDYFaceAuthOld() {
        return mBDYFaceAuthOld;
    }

    public void setDYFaceAuthOld(boolean DYFaceAuth) {
        mBDYFaceAuthOld = DYFaceAuth;
    }

    public boolean isOCRFlag() {
        return mBOCRFlag;
    }

    public void setOCRFlag(boolean OCRFlag) {
        mBOCRFlag = OCRFlag;
    }

    public String getAppID() {
        return mStrAppID;
    }

    public void setAppID(String mStrAppID) {
        this.mStrAppID = mStrAppID;
    }

    public String getIDNumber() {
        return mStrIDNumber;
    }

    public void setIDNumber(String mStrIDNumber) {
        this.mStrIDNumber = mStrIDNumber;
    }

    /**
     * Requires appID, authKeyID, appPackageName, appSecret and UMSPServiceURL. sigAlg and
     * signature are passed on only when present. Call from a worker thread: the activity this
     * starts runs on the main thread, and the wait below would block that thread.
     */
    public String LoadLicense(String strLicense){
        try
        {
            Map<String, String> mapRequest = WebUtil.getURLRequest(strLicense);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            // Keys are looked up through URLEncoder.encode, which leaves letters and digits
            // unchanged, so "appID" is looked up as "appID". A value that is present but empty
            // counts as missing.
            if(mapRequest.get(URLEncoder.encode("appID")) != null && !"".equals(mapRequest.get(URLEncoder.encode("appID")))){
                bundle.putString("appID",mapRequest.get(URLEncoder.encode("appID")));
                // This is set before the remaining parameters are checked. The decoded appID
                // therefore stays in CommonConst even when a later check returns 10001. The bundle
                // gets the value as received, without decoding.
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(mapRequest.get(URLEncoder.encode("appID")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }
            if(mapRequest.get(URLEncoder.encode("authKeyID")) != null && !"".equals(mapRequest.get(URLEncoder.encode("authKeyID")))){
                bundle.putString("authKeyID",mapRequest.get(URLEncoder.encode("authKeyID")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }
            if(mapRequest.get(URLEncoder.encode("appPackageName")) != null && !"".equals(mapRequest.get(URLEncoder.encode("appPackageName")))){
                bundle.putString("appPackageName",mapRequest.get(URLEncoder.encode("appPackageName")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }

            if(mapRequest.get(URLEncoder.encode("sigAlg")) != null && !"".equals(mapRequest.get(URLEncoder.encode("sigAlg")))){
                bundle.putString("sigAlg",mapRequest.get(URLEncoder.encode("sigAlg")));
            }

            if(mapRequest.get(URLEncoder.encode("signature")) != null && !"".equals(mapRequest.get(URLEncoder.encode("signature")))){
                bundle.putString("signature",mapRequest.get(URLEncoder.encode("signature")));
            }

            // The secret travels under the extra name SignPri, not appSecret.
            if(mapRequest.get(URLEncoder.encode("appSecret")) != null && !"".equals(mapRequest.get(URLEncoder.encode("appSecret")))){
                bundle.putString("SignPri",mapRequest.get(URLEncoder.encode("appSecret")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }

            if(mapRequest.get(URLEncoder.encode("UMSPServiceURL")) != null && !"".equals(mapRequest.get(URLEncoder.encode("UMSPServiceURL")))){
                bundle.putString("UMSPServer", mapRequest.get(URLEncoder.encode("UMSPServiceURL")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }

            // Each method sends its own OperateState: 20 here, 1 for the login request, 31 for
            // registration, 2 for login.
            bundle.putString("OperateState", "20");
            bundle.putBoolean("NeedTip",mBNeedTip);
            bundle.putBoolean("NeedFaceAuth",mBFaceAuth);
            bundle.putString("PubKey",mStrPubKey);
            bundle.putString("UMSPServerOld", mStrUMSPServerUrlOld);
            bundle.putString("UCMServer", mStrUCMServerUrl);
            bundle.putString("UCMServerOld", mStrUCMServerUrlOld);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            synchronized (sLock)
            {
                try
                {
                    // The wait has no timeout and no loop, so any notify on sLock ends it. An
                    // interrupt is only printed, and the method still goes on to read the result.
                    sLock.wait();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            // Only this handler appends the exception message to returnMsg. The other methods
            // return the bare message.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误,"+e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        // The result is also kept in mStrResValue, overwriting the previous request's value.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 登录(生成签名信息)
     * @param strLogin 登录请求信息
     * @return
     */
    private String getLoginRequest(String strLogin) {

        // Needs only accountUID. It sends OperateState 1 and waits on sLock like the other
        // requests.
        try
        {
            Map<String, String> mapRequest = WebUtil.getURLRequest(strLogin);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if(mapRequest.get(URLEncoder.encode("accountUID")) != null && !"".equals(mapRequest.get(URLEncoder.encode("accountUID")))){
                bundle.putString("accountUID", mapRequest.get(URLEncoder.encode("accountUID")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }

            bundle.putString("OperateState", "1");
            bundle.putBoolean("NeedTip",mBNeedTip);
            bundle.putBoolean("NeedFaceAuth",mBFaceAuth);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            synchronized (sLock)
            {
                try
                {
                    sLock.wait();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }


        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 用户注册
     * @param strRegister 注册请求信息
     * @return
     */
    public String RegisterAccount(String strRegister) {
        // accountName, commonName, paperType, paperNO and appID are required. Every other field is
        // passed on only when non-empty. Unlike in LoadLicense, authKeyID, sigAlg and signature
        // are optional here.
        try
        {
            Map<String, String> mapRequest = WebUtil.getURLRequest(strRegister);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            // 账号类型
            if(mapRequest.get(URLEncoder.encode("accountType")) != null && !"".equals(mapRequest.get(URLEncoder.encode("accountType")))){
                bundle.putString("accountType", mapRequest.get(URLEncoder.encode("accountType")));
            }
            // 注册账号
            if(mapRequest.get(URLEncoder.encode("accountName")) != null && !"".equals(mapRequest.get(URLEncoder.encode("accountName")))){
                bundle.putString("accountName", mapRequest.get(URLEncoder.encode("accountName")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }

            // 证书主体名称
            if(mapRequest.get(URLEncoder.encode("commonName")) != null && !"".equals(mapRequest.get(URLEncoder.encode("commonName")))){
                bundle.putString("commonName", mapRequest.get(URLEncoder.encode("commonName")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }

            // 证件类型
            if(mapRequest.get(URLEncoder.encode("paperType")) != null && !"".equals(mapRequest.get(URLEncoder.encode("paperType")))){
                bundle.putString("paperType", mapRequest.get(URLEncoder.encode("paperType")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }

            // 证件号码
            if(mapRequest.get(URLEncoder.encode("paperNO")) != null && !"".equals(mapRequest.get(URLEncoder.encode("paperNO")))){
                bundle.putString("paperNO", mapRequest.get(URLEncoder.encode("paperNO")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }

            // 应用ID
            if(mapRequest.get(URLEncoder.encode("appID")) != null && !"".equals(mapRequest.get(URLEncoder.encode("appID")))){
                bundle.putString("appID", mapRequest.get(URLEncoder.encode("appID")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }

            // 证书保护口令
            if(mapRequest.get(URLEncoder.encode("PWD")) != null && !"".equals(mapRequest.get(URLEncoder.encode("PWD")))){
                // PWD is optional, but when given it must be at least 8 characters. A 7-character
                // value returns the length error and nothing is started.
                if(mapRequest.get(URLEncoder.encode("PWD")).length()<8){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("returnCode",10001);
                    jsonObject.put("returnMsg","证书保护口令长度错误");
                    return jsonObject.toString();
                }
                bundle.putString("PWD", mapRequest.get(URLEncoder.encode("PWD")));
            }

            // hash证书保护口令
            if(mapRequest.get(URLEncoder.encode("pwdHash")) != null && !"".equals(mapRequest.get(URLEncoder.encode("pwdHash")))){
                bundle.putString("pwdHash", mapRequest.get(URLEncoder.encode("pwdHash")));
            }

            // 手机号码(辅助信息)
            if(mapRequest.get(URLEncoder.encode("mobile")) != null && !"".equals(mapRequest.get(URLEncoder.encode("mobile")))){
                bundle.putString("mobile", mapRequest.get(URLEncoder.encode("mobile")));
            }
            // 电子邮箱(辅助信息)
            if(mapRequest.get(URLEncoder.encode("email")) != null && !"".equals(mapRequest.get(URLEncoder.encode("email")))){
                bundle.putString("email", mapRequest.get(URLEncoder.encode("email")));
            }

            // 组织机构名称
            if(mapRequest.get(URLEncoder.encode("orgName")) != null && !"".equals(mapRequest.get(URLEncoder.encode("orgName")))){
                bundle.putString("orgName", mapRequest.get(URLEncoder.encode("orgName")));
            }
            // 营业执照
            if(mapRequest.get(URLEncoder.encode("licence")) != null && !"".equals(mapRequest.get(URLEncoder.encode("licence")))){
                bundle.putString("licence", mapRequest.get(URLEncoder.encode("licence")));
            }
            // 注册授权Key ID
            if(mapRequest.get(URLEncoder.encode("authKeyID")) != null && !"".equals(mapRequest.get(URLEncoder.encode("authKeyID")))){
                bundle.putString("authKeyID", mapRequest.get(URLEncoder.encode("authKeyID")));
            }
            // 签名算法
            if(mapRequest.get(URLEncoder.encode("sigAlg")) != null && !"".equals(mapRequest.get(URLEncoder.encode("sigAlg")))){
                bundle.putString("sigAlg", mapRequest.get(URLEncoder.encode("sigAlg")));
            }
            // 签名
            if(mapRequest.get(URLEncoder.encode("signature")) != null && !"".equals(mapRequest.get(URLEncoder.encode("signature")))){
                bundle.putString("signature", mapRequest.get(URLEncoder.encode("signature")));
            }

            bundle.putString("OperateState", "31");//用户注册
            bundle.putBoolean("NeedTip",mBNeedTip);
            bundle.putBoolean("NeedFaceAuth",mBFaceAuth);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            synchronized (sLock)
            {
                try
                {
                    sLock.wait();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }


        mStrResValue = Result.getPayResult();

        return mStrResValue;
    }

    /**
     * 用户登录(返回签名信息)
     * @param strLogin 登录请求信息
     * @return
     */
    private String userLogin(String strLogin) {
        // All five parameters are required, including sigAlg and signature, which are optional
        // elsewhere.
        try {
            Map<String, String> mapRequest = WebUtil.getURLRequest(strLogin);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if(mapRequest.get(URLEncoder.encode("accountUID")) != null && !"".equals(mapRequest.get(URLEncoder.encode("accountUID")))){
                bundle.putString("accountUID", mapRequest.get(URLEncoder.encode("accountUID")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }
            if(mapRequest.get(URLEncoder.encode("loginRequest")) != null && !"".equals(mapRequest.get(URLEncoder.encode("loginRequest")))){
                bundle.putString("loginRequest", mapRequest.get(URLEncoder.encode("loginRequest")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }
            if(mapRequest.get(URLEncoder.encode("authKeyID")) != null && !"".equals(mapRequest.get(URLEncoder.encode("authKeyID")))){
                bundle.putString("authKeyID", mapRequest.get(URLEncoder.encode("authKeyID")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }
            if(mapRequest.get(URLEncoder.encode("sigAlg")) != null && !"".equals(mapRequest.get(URLEncoder.encode("sigAlg")))){
                bundle.putString("sigAlg", mapRequest.get(URLEncoder.encode("sigAlg")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }
            if(mapRequest.get(URLEncoder.encode("signature")) != null && !"".equals(mapRequest.get(URLEncoder.encode("signature")))){
                bundle.putString("signature", mapRequest.get(URLEncoder.encode("signature")));
            }else{
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
                return jsonObject.toString();
            }
            bundle.putString("OperateState", "2");//用户登录
            bundle.putBoolean("NeedTip",mBNeedTip);
            bundle.putBoolean("NeedFaceAuth",mBFaceAuth);
            // This comes from setSignPri, not from the request, so it stays empty unless that was
            // called first.
            bundle.putString("SignPri",mStrSignPri);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            synchronized (sLock)
            {
                try
                {
                    sLock.wait();
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode",10001);
                jsonObject.put("returnMsg","请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return jsonObject.toString();
        }



        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }
}
