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
import android.util.Base64;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.PKIUtil;
import com.alderel.umplus.model.SealInfo;
import com.alderel.umplus.model.SimpleSealInfo;
import java.util.List;
import com.google.gson.Gson;
import com.alderel.umplus.model.Account;
import java.util.Iterator;
import com.alderel.umplus.model.CertAppInfo;
import com.alderel.umplus.model.OrgInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Front end that turns URL-style request strings into extras for MainActivity, starts it, then
 * blocks the calling thread on sLock and returns what Result.getPayResult() holds once woken. A
 * request missing a required parameter returns JSON with returnCode 10001 and starts nothing.
 */
public class UniTrust {
    /**
     * Used both as the Intent's source and to start MainActivity. Logout also calls
     * overridePendingTransition on it, so it has to be an Activity, not just a Context.
     *
     * Must hold a live Activity before any request, because it builds the Intent and starts
     * MainActivity. Any exception from that is caught and returned as 10001.
     *
     * Must hold an Activity before any method runs, since startActivity, overridePendingTransition
     * and getSharedPreferences are called on it.
     *
     * This must be set before any method is called, because every path calls startActivity or
     * getSharedPreferences on it.
     *
     * 当前Activity对象
     *
     * Every request method launches and fails through this activity. A null value short-circuits
     * only the two sync methods, with code 10061.
     *
     * Must hold a running Activity before any method is called. It is both the Intent context and
     * the object that starts the page.
     *
     * Must hold a usable Activity before any method runs. With null, building the Intent throws,
     * and the caller gets 10501 even when its parameters are valid.
     *
     * application context
     *
     * Used to build the Intent before any parameter is checked. If it is null, the call fails
     * inside the try and returns an error JSON: 10501, or 10001 in EblGetToken.
     */
    private Activity mContext = null;
    /**
     * Overwritten on every successful call with whatever Result.getPayResult() holds once the wait
     * ends.
     *
     * Overwritten by each call that gets past the wait.
     *
     * 用于返回回调结果
     *
     * Holds the last reply handed back. Replies read from Result and the certificate and PIN
     * outcomes in Sign overwrite it, while early parameter failures return without touching it.
     *
     * Holds only the most recent answer. Each call that gets past the wait overwrites it before
     * returning it.
     *
     * This holds the JSON reply most recently returned, and every request method overwrites it.
     *
     * Last reply produced by any method on this instance.
     *
     * 默认回调参数
     *
     * Holds the last string read from Result. It is overwritten on every call that gets past the
     * wait.
     *
     * Holds the last string result of a String-returning call; each such call overwrites it.
     *
     * Holds the last string result returned by the WeChat methods and setAllSealInfos.
     *
     * Holds the last successful response from any method on this instance.
     *
     * Overwritten by every call that gets past the wait.
     *
     * Holds the last successful result. Only the path after the wait writes it, so error replies
     * leave it unchanged.
     *
     * result value
     *
     * Each call overwrites this with the latest result, so it only reflects the most recent call
     * made on this instance.
     *
     * Overwritten by each call; it holds only the most recent result.
     */
    private String mStrResValue = "";
    /**
     * Shared by every instance, so a notify on it ends whichever request is waiting. Nothing ties
     * a wake-up to a particular request, so run one request at a time.
     *
     * Static, so every instance and every entry point waits on the same monitor. Each call blocks
     * here until some other thread notifies sLock, and only then is the shared result read.
     *
     * Static, so every UniTrust instance and every operation waits on the same monitor, even when
     * requests overlap.
     *
     * 等待界面返回结果时使用的锁
     *
     * Static, so every instance waits on the same monitor. wait has no timeout here, so the code
     * that finishes a MainActivity flow must notify this object or the caller never returns.
     *
     * Because sLock is static, every instance and every request method below waits on the same
     * monitor. The value read from Result.getPayResult() after the wait is taken as the answer to
     * whichever call was released.
     *
     * Object 用作自定义锁的示例
     *
     * This is public and static, so code outside this class can notify it. Every instance and
     * every operation here waits on this one monitor.
     *
     * Shared monitor between these blocking calls and whatever thread signals that the started
     * operation has finished.
     *
     * Every instance and every operation below waits on this one static monitor after starting its
     * activity. A waiting caller resumes only when other code notifies sLock, so the result must
     * be published before that notify.
     *
     * Static, so every UniTrust instance and every handler below waits on this one object.
     * Whatever wakes the callers must notify this exact object.
     *
     * 锁，锁的对象
     *
     * Every request method waits on this one shared object. The wait has no condition check, so it
     * returns on the first notify of sLock (or a spurious wakeup), and Result is then read as it
     * stands.
     *
     * 返回锁对象
     *
     * One static monitor is shared by all instances and all request methods, so every waiting
     * caller blocks on the same object.
     *
     * Shared by every instance and every method here. Each call starts MainActivity, then parks
     * the calling thread on this monitor until another thread notifies it, and only then reads the
     * outcome.
     *
     * One static lock is shared by every instance and every method here, so a single notify
     * releases one waiting call, whichever operation that call started.
     *
     * Static, so one monitor is shared by every method and every instance. A single notify
     * releases one waiting caller, whichever operation that caller started.
     *
     * 操作锁
     *
     * Each call waits on this lock after starting MainActivity, then reads the result.
     *
     * Static, so every instance and every entry point waits on this one monitor. A caller stays
     * blocked until another thread calls notify or notifyAll on sLock.
     *
     * A single static lock shared by every instance and every operation; whatever produces the
     * result must notify on this same object to release the waiting caller.
     */
    public final static Object sLock = new Object();
    /**
     * Defaults to true, and only the two-argument constructor changes it. Every request sends it
     * as NeedTip.
     *
     * Sent as "NeedTip" by every entry point.
     *
     * Passed to MainActivity as NeedTip in every activity flow. It stays true because nothing in
     * this class changes it.
     *
     * Every request method forwards this to MainActivity as the "NeedTip" extra.
     *
     * Forwarded as the NeedTip extra on every activity request.
     *
     * 确认标志
     *
     * Sent as "NeedTip" with every request, whichever handler builds it. It starts as true.
     *
     * Sent as "NeedTip" with every request; it starts true and nothing in this class changes it.
     *
     * Sent as the "NeedTip" extra by every method that starts MainActivity.
     *
     * Sent as NeedTip with every launched request.
     *
     * Defaults to true and is forwarded as NeedTip with every launch.
     *
     * Never reassigned in this class, so every request sends NeedTip as true.
     *
     * need tip
     *
     * Sent to the activity as the NeedTip extra on every call.
     *
     * Sent to MainActivity as "NeedTip" on every operation.
     */
    private boolean mBNeedTip = true;
    /**
     * Sent as "IsDebug" only by applyCertByFace.
     *
     * Sent as IsDebug, and only by getApplyCertRequest.
     */
    private boolean mBDebug = false;
    /**
     * Sent only by GenerateImage, as "NeedFaceAuth", together with mStrSignPri as "SignPri".
     *
     * Forwarded as NeedFaceAuth, only by FaceAuth.
     *
     * 图形识别标志
     */
    private boolean mBFaceAuth = false;
    /**
     * Sent as "bgcolor" only by applyCertByFace, which also sends mTextColor as "textcolor".
     *
     * 默认背景颜色
     *
     * FaceAuth forwards this as bgcolor and mTextColor as textcolor, both as hex strings. The
     * defaults give a black background with white text.
     *
     * 背景色
     */
    private String mBGColor = "#000000";
    /**
     * 默认文字颜色
     *
     * 文字颜色
     */
    private String mTextColor = "#ffffff";
    private String mStrSignPri = "";
    private String mStrPubKey = "";
    /**
     * Forwarded as ActionNumber by FaceAuth; 3 unless changed.
     *
     * 活体动作数目
     */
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
    /**
     * 人脸认证页面标志
     */
    private boolean mBDYFaceAuth = false;
    /**
     * 旧版人脸认证页面标志
     */
    private boolean mBDYFaceAuthOld = false;
    /**
     * Forwarded as NeedOCRFlag by FaceAuth.
     */
    private boolean mBOCRFlag = false;
    /**
     * Read only by getAcountEx, which sends it as "appID".
     */
    private String mStrAppID = "";
    /**
     * Read only by getAcountEx, which sends it as "paperNO".
     */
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

    /*
     * Entry points that parse a URL-encoded request, check its required fields,
     * pass the values to MainActivity through a Bundle, and wait for the result.
     */

	/**
	 * Kept as a separate name, but it does exactly what ApplyCertNew does.
	 */
	public String ApplyCert(String strReqParam)
	{
		return ApplyCertNew(strReqParam);
	}

	/**
	 * Requires tokenID, commonName, paperType, paperNO and certType. Accepts validity, certPWD,
	 * orderId, merchId, devType and extInfos. Returns returnCode 10001 if a required field is
	 * missing or empty, otherwise the result read after the wait.
	 */
	public String ApplyCertNew(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			// URLEncoder.encode leaves plain ASCII letters unchanged, so encode("tokenID") is just
			// "tokenID" and the lookup key is the literal name. Encoding the value before the
			// empty test changes nothing either: "" encodes to "" and any non-empty value stays
			// non-empty.
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(URLEncoder.encode(requestParams.get("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			if (requestParams.get(URLEncoder.encode("commonName")) == null || "".equals(URLEncoder.encode(requestParams.get("commonName")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("commonName", requestParams.get(URLEncoder.encode("commonName")));

			// This plain comparison is equivalent to the encoded one used for tokenID and
			// commonName.
			if (requestParams.get(URLEncoder.encode("paperType")) == null || "".equals(requestParams.get(URLEncoder.encode("paperType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperType", requestParams.get(URLEncoder.encode("paperType")));

			if (requestParams.get(URLEncoder.encode("paperNO")) == null || "".equals(requestParams.get(URLEncoder.encode("paperNO")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperNO", requestParams.get(URLEncoder.encode("paperNO")));

			if (requestParams.get(URLEncoder.encode("certType")) == null || "".equals(requestParams.get(URLEncoder.encode("certType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("certType", requestParams.get(URLEncoder.encode("certType")));

			// Optional fields are left out of the Bundle when absent or empty, so MainActivity
			// sees a missing key and never an empty string.
			if (requestParams.get(URLEncoder.encode("validity")) != null && !"".equals(requestParams.get(URLEncoder.encode("validity")))) {
				bundle.putString("validity", requestParams.get(URLEncoder.encode("validity")));
			}

			if (requestParams.get(URLEncoder.encode("certPWD")) != null && !"".equals(requestParams.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", requestParams.get(URLEncoder.encode("certPWD")));
			}

			if (requestParams.get(URLEncoder.encode("orderId")) != null && !"".equals(URLEncoder.encode(requestParams.get("orderId")))) {
				bundle.putString("orderId", requestParams.get(URLEncoder.encode("orderId")));
			}

			if (requestParams.get(URLEncoder.encode("merchId")) != null && !"".equals(URLEncoder.encode(requestParams.get("merchId")))) {
				bundle.putString("merchId", requestParams.get(URLEncoder.encode("merchId")));
			}

			if (requestParams.get(URLEncoder.encode("devType")) != null && !"".equals(requestParams.get(URLEncoder.encode("devType")))) {
				bundle.putString("devType", requestParams.get(URLEncoder.encode("devType")));
			}

			if (requestParams.get(URLEncoder.encode("extInfos")) != null && !"".equals(requestParams.get(URLEncoder.encode("extInfos")))) {
				bundle.putString("extInfos", requestParams.get(URLEncoder.encode("extInfos")));
			}

			// Each entry point sends its own OperateState code, and nothing else in the Bundle
			// tells the operations apart.
			bundle.putString("OperateState", "152");
			bundle.putBoolean("NeedTip", mBNeedTip);
			intent.putExtras(bundle);

			// The caller must not be on the main thread. startActivity only queues the launch, and
			// the wait below would otherwise block the thread that has to run MainActivity.
			mContext.startActivity(intent);

			synchronized (sLock) {
				try {
					// There is no loop or timeout. An interrupt also ends the wait, and the result
					// is still read afterwards.
					sLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Any exception, including one from parsing strReqParam, gives the same code and
			// message as a missing field, so callers cannot tell the two apart.
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		// Read only after the wait, so this value comes from outside this method. With the lock
		// shared, two callers waiting at once both read the same holder.
		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

	/**
	 * Requires tokenID, commonName, paperType, paperNO and certType. All organisation, agent,
	 * level, validity, password, device, extension, order and merchant fields are optional.
	 */
	public String ApplyOrgCert(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(URLEncoder.encode(requestParams.get("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			// This optional field sits between required checks. Every failed check returns the
			// same reply, so the order of the checks is not visible to the caller.
			if (requestParams.get(URLEncoder.encode("partnerReqNO")) != null && !"".equals(URLEncoder.encode(requestParams.get("partnerReqNO")))) {
				bundle.putString("partnerReqNO", requestParams.get(URLEncoder.encode("partnerReqNO")));
			}

			if (requestParams.get(URLEncoder.encode("commonName")) == null || "".equals(URLEncoder.encode(requestParams.get("commonName")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("commonName", requestParams.get(URLEncoder.encode("commonName")));

			if (requestParams.get(URLEncoder.encode("paperType")) == null || "".equals(requestParams.get(URLEncoder.encode("paperType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperType", requestParams.get(URLEncoder.encode("paperType")));

			if (requestParams.get(URLEncoder.encode("paperNO")) == null || "".equals(requestParams.get(URLEncoder.encode("paperNO")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperNO", requestParams.get(URLEncoder.encode("paperNO")));

			if (requestParams.get(URLEncoder.encode("certType")) == null || "".equals(requestParams.get(URLEncoder.encode("certType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("certType", requestParams.get(URLEncoder.encode("certType")));

			if (requestParams.get(URLEncoder.encode("creditNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("creditNumber")))) {
				bundle.putString("creditNumber", requestParams.get(URLEncoder.encode("creditNumber")));
			}

			if (requestParams.get(URLEncoder.encode("organizationCode")) != null && !"".equals(requestParams.get(URLEncoder.encode("organizationCode")))) {
				bundle.putString("organizationCode", requestParams.get(URLEncoder.encode("organizationCode")));
			}

			if (requestParams.get(URLEncoder.encode("icRegistrationNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("icRegistrationNumber")))) {
				bundle.putString("icRegistrationNumber", requestParams.get(URLEncoder.encode("icRegistrationNumber")));
			}

			if (requestParams.get(URLEncoder.encode("taxationNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("taxationNumber")))) {
				bundle.putString("taxationNumber", requestParams.get(URLEncoder.encode("taxationNumber")));
			}

			if (requestParams.get(URLEncoder.encode("institutionsNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("institutionsNumber")))) {
				bundle.putString("institutionsNumber", requestParams.get(URLEncoder.encode("institutionsNumber")));
			}

			if (requestParams.get(URLEncoder.encode("insuranceNumber")) != null && !"".equals(requestParams.get(URLEncoder.encode("insuranceNumber")))) {
				bundle.putString("insuranceNumber", requestParams.get(URLEncoder.encode("insuranceNumber")));
			}

			if (requestParams.get(URLEncoder.encode("agentName")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentName")))) {
				bundle.putString("agentName", requestParams.get(URLEncoder.encode("agentName")));
			}

			if (requestParams.get(URLEncoder.encode("agentMobile")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentMobile")))) {
				bundle.putString("agentMobile", requestParams.get(URLEncoder.encode("agentMobile")));
			}

			if (requestParams.get(URLEncoder.encode("agentPaperType")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentPaperType")))) {
				bundle.putString("agentPaperType", requestParams.get(URLEncoder.encode("agentPaperType")));
			}

			if (requestParams.get(URLEncoder.encode("agentPaperNO")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentPaperNO")))) {
				bundle.putString("agentPaperNO", requestParams.get(URLEncoder.encode("agentPaperNO")));
			}

			if (requestParams.get(URLEncoder.encode("agentEmail")) != null && !"".equals(requestParams.get(URLEncoder.encode("agentEmail")))) {
				bundle.putString("agentEmail", requestParams.get(URLEncoder.encode("agentEmail")));
			}

			if (requestParams.get(URLEncoder.encode("certLevel")) != null && !"".equals(requestParams.get(URLEncoder.encode("certLevel")))) {
				bundle.putString("certLevel", requestParams.get(URLEncoder.encode("certLevel")));
			}

			if (requestParams.get(URLEncoder.encode("validity")) != null && !"".equals(requestParams.get(URLEncoder.encode("validity")))) {
				bundle.putString("validity", requestParams.get(URLEncoder.encode("validity")));
			}

			if (requestParams.get(URLEncoder.encode("certPWD")) != null && !"".equals(requestParams.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", requestParams.get(URLEncoder.encode("certPWD")));
			}

			if (requestParams.get(URLEncoder.encode("devType")) != null && !"".equals(requestParams.get(URLEncoder.encode("devType")))) {
				bundle.putString("devType", requestParams.get(URLEncoder.encode("devType")));
			}

			if (requestParams.get(URLEncoder.encode("extInfos")) != null && !"".equals(requestParams.get(URLEncoder.encode("extInfos")))) {
				bundle.putString("extInfos", requestParams.get(URLEncoder.encode("extInfos")));
			}

			if (requestParams.get(URLEncoder.encode("orderId")) != null && !"".equals(URLEncoder.encode(requestParams.get("orderId")))) {
				bundle.putString("orderId", requestParams.get(URLEncoder.encode("orderId")));
			}

			if (requestParams.get(URLEncoder.encode("merchId")) != null && !"".equals(URLEncoder.encode(requestParams.get("merchId")))) {
				bundle.putString("merchId", requestParams.get(URLEncoder.encode("merchId")));
			}

			// This operation code is the only thing that distinguishes this launch from
			// ApplyCertNew's beyond the extra keys.
			bundle.putString("OperateState", "82");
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
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

	/**
	 * Same as ApplyCertNew except that authKeyID is also required, and orderId and merchId are not
	 * forwarded.
	 */
	public String ApplyPersonCertLite(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(URLEncoder.encode(requestParams.get("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			if (requestParams.get(URLEncoder.encode("commonName")) == null || "".equals(URLEncoder.encode(requestParams.get("commonName")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("commonName", requestParams.get(URLEncoder.encode("commonName")));

			// authKeyID is checked after commonName, so a request missing both still gets the
			// single 10001 reply.
			if (requestParams.get(URLEncoder.encode("authKeyID")) == null || "".equals(requestParams.get(URLEncoder.encode("authKeyID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("authKeyID", requestParams.get(URLEncoder.encode("authKeyID")));

			if (requestParams.get(URLEncoder.encode("paperType")) == null || "".equals(requestParams.get(URLEncoder.encode("paperType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperType", requestParams.get(URLEncoder.encode("paperType")));

			if (requestParams.get(URLEncoder.encode("paperNO")) == null || "".equals(requestParams.get(URLEncoder.encode("paperNO")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("paperNO", requestParams.get(URLEncoder.encode("paperNO")));

			if (requestParams.get(URLEncoder.encode("certType")) == null || "".equals(requestParams.get(URLEncoder.encode("certType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("certType", requestParams.get(URLEncoder.encode("certType")));

			if (requestParams.get(URLEncoder.encode("validity")) != null && !"".equals(requestParams.get(URLEncoder.encode("validity")))) {
				bundle.putString("validity", requestParams.get(URLEncoder.encode("validity")));
			}

			if (requestParams.get(URLEncoder.encode("certPWD")) != null && !"".equals(requestParams.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", requestParams.get(URLEncoder.encode("certPWD")));
			}

			if (requestParams.get(URLEncoder.encode("devType")) != null && !"".equals(requestParams.get(URLEncoder.encode("devType")))) {
				bundle.putString("devType", requestParams.get(URLEncoder.encode("devType")));
			}

			if (requestParams.get(URLEncoder.encode("extInfos")) != null && !"".equals(requestParams.get(URLEncoder.encode("extInfos")))) {
				bundle.putString("extInfos", requestParams.get(URLEncoder.encode("extInfos")));
			}

			bundle.putString("OperateState", "95");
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
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

	/**
	 * Requires tokenID, sealType and sealName. This is the only entry point that also forwards the
	 * face-auth flag and the SignPri string.
	 */
	public String GenerateImage(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(requestParams.get(URLEncoder.encode("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			if (requestParams.get(URLEncoder.encode("sealType")) == null || "".equals(URLEncoder.encode(requestParams.get("sealType")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("sealType", requestParams.get(URLEncoder.encode("sealType")));

			if (requestParams.get(URLEncoder.encode("sealName")) == null || "".equals(URLEncoder.encode(requestParams.get("sealName")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("sealName", requestParams.get(URLEncoder.encode("sealName")));

			bundle.putString("OperateState", "157");
			bundle.putBoolean("NeedTip", mBNeedTip);
			// Both values come from instance fields, not the request, so they default to false and
			// "" unless set elsewhere.
			bundle.putBoolean("NeedFaceAuth", mBFaceAuth);
			bundle.putString("SignPri", mStrSignPri);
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
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

	/**
	 * Needs only tokenID. Launches MainActivity without a transition animation.
	 */
	public String Logout(String strReqParam) {
		try {
			Map<String, String> requestParams = WebUtil.getURLRequest(strReqParam);
			Intent intent = new Intent(mContext, MainActivity.class);

			Bundle bundle = new Bundle();
			if (requestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(requestParams.get(URLEncoder.encode("tokenID")))) {
				JSONObject jobShow = new JSONObject();
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
				return jobShow.toString();
			}
			bundle.putString("tokenID", requestParams.get(URLEncoder.encode("tokenID")));

			// Every key other than tokenID, OperateState and NeedTip is absent here, so
			// MainActivity gets only these three.
			bundle.putString("OperateState", "3");
			bundle.putBoolean("NeedTip", mBNeedTip);
			intent.putExtras(bundle);

			// 无动画启动
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// The setFlags call above replaces any flags already on the Intent rather than adding
			// to them.
			mContext.startActivity(intent);
			// This has to come right after startActivity to take effect. Passing 0, 0 suppresses
			// both the enter and exit transitions that FLAG_ACTIVITY_NO_ANIMATION does not cover
			// on the caller's side.
			mContext.overridePendingTransition(0,0);

			synchronized (sLock) {
				try {
					sLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			JSONObject jobShow = new JSONObject();
			try {
				jobShow.put("returnCode", 10001);
				jobShow.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jobShow.toString();
		}

		mStrResValue = com.alderel.umplus.dao.Result.getPayResult();

		return mStrResValue;
	}

    /*
     * Bridges URL-parameter requests to MainActivity. Each call checks its fields, starts the activity
     * with them in a Bundle, then blocks on sLock until it is woken. It then returns the string from
     * Result.getPayResult(). Every failure before that comes back as JSON with returnCode 10001.
     */

    /**
     * 申请机构证书(UniTrust)
     * @param strReqMessage URL参数格式的请求字符串
     * @return 字符串类型
     */
    public String ApplyOrgCertLite(String strReqMessage){
    	// Required fields are tokenID, commonName, authKeyID, paperType, paperNO, certType,
    	// agentName and agentMobile. Checking stops at the first one that is missing or empty, so
    	// no activity is started.
    	Map<String, String> map;
    	try {
    		// Keys are looked up below as URLEncoder.encode(name). Every name used is plain ASCII
    		// letters, which encodes to itself ("tokenID" stays "tokenID"), so the lookup matches
    		// the plain key.
    		map =  WebUtil.getURLRequest(strReqMessage);	
        	Intent intent = new Intent(mContext, MainActivity.class); //通过Intent启动新窗口
        	Bundle bundle = new Bundle(); //用于向下一个activity传递数据
        	
        	//获取普通字段
        	if(null==map.get((URLEncoder.encode("tokenID")))||"".equals(URLEncoder.encode(map.get("tokenID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("tokenID",map.get(URLEncoder.encode("tokenID")));
        	
        	// Optional fields go into the bundle only when present and non-empty, so the activity
        	// sees an absent key rather than "".
        	if(null!=map.get((URLEncoder.encode("partnerReqNO")))&&!"".equals(URLEncoder.encode(map.get("partnerReqNO")))){
        		bundle.putString("partnerReqNO",map.get(URLEncoder.encode("partnerReqNO")));
        	}
        	
        	if(null==map.get((URLEncoder.encode("commonName")))||"".equals(URLEncoder.encode(map.get("commonName")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("commonName",map.get(URLEncoder.encode("commonName")));
        	
        	// authKeyID is required here but optional in applyCertByFace.
        	if(null==map.get((URLEncoder.encode("authKeyID")))||"".equals(map.get(URLEncoder.encode("authKeyID")))){

        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("authKeyID",map.get(URLEncoder.encode("authKeyID")));
        	
        	if(null==map.get((URLEncoder.encode("paperType")))||"".equals(map.get(URLEncoder.encode("paperType")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("paperType",map.get(URLEncoder.encode("paperType")));
        	
        	if(null==map.get((URLEncoder.encode("paperNO")))||"".equals(map.get(URLEncoder.encode("paperNO")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("paperNO",map.get(URLEncoder.encode("paperNO")));

        	if(null==map.get((URLEncoder.encode("certType")))||"".equals(map.get(URLEncoder.encode("certType")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("certType",map.get(URLEncoder.encode("certType")));
        	
        	if(null!=map.get((URLEncoder.encode("creditNumber")))&&!"".equals(map.get(URLEncoder.encode("creditNumber")))){
        		bundle.putString("creditNumber",map.get(URLEncoder.encode("creditNumber")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("organizationCode")))&&!"".equals(map.get(URLEncoder.encode("organizationCode")))){
        		bundle.putString("organizationCode",map.get(URLEncoder.encode("organizationCode")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("icRegistrationNumber")))&&!"".equals(map.get(URLEncoder.encode("icRegistrationNumber")))){
        		bundle.putString("icRegistrationNumber",map.get(URLEncoder.encode("icRegistrationNumber")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("taxationNumber")))&&!"".equals(map.get(URLEncoder.encode("taxationNumber")))){
        		bundle.putString("taxationNumber",map.get(URLEncoder.encode("taxationNumber")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("institutionsNumber")))&&!"".equals(map.get(URLEncoder.encode("institutionsNumber")))){
        		bundle.putString("institutionsNumber",map.get(URLEncoder.encode("institutionsNumber")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("insuranceNumber")))&&!"".equals(map.get(URLEncoder.encode("insuranceNumber")))){
        		bundle.putString("insuranceNumber",map.get(URLEncoder.encode("insuranceNumber")));
        	}
        	
        	if(null==map.get((URLEncoder.encode("agentName")))||"".equals(map.get(URLEncoder.encode("agentName")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("agentName",map.get(URLEncoder.encode("agentName")));
        	
        	if(null==map.get((URLEncoder.encode("agentMobile")))||"".equals(map.get(URLEncoder.encode("agentMobile")))){
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("agentMobile",map.get(URLEncoder.encode("agentMobile")));
        	
        	if(null!=map.get((URLEncoder.encode("agentPaperType")))&&!"".equals(map.get(URLEncoder.encode("agentPaperType")))){
        		bundle.putString("agentPaperType",map.get(URLEncoder.encode("agentPaperType")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("agentPaperNO")))&&!"".equals(map.get(URLEncoder.encode("agentPaperNO")))){
        		bundle.putString("agentPaperNO",map.get(URLEncoder.encode("agentPaperNO")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("agentEmail")))&&!"".equals(map.get(URLEncoder.encode("agentEmail")))){
        		bundle.putString("agentEmail",map.get(URLEncoder.encode("agentEmail")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("certLevel")))&&!"".equals(map.get(URLEncoder.encode("certLevel")))){
        		bundle.putString("certLevel",map.get(URLEncoder.encode("certLevel")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("validity")))&&!"".equals(map.get(URLEncoder.encode("validity")))){
        		bundle.putString("validity",map.get(URLEncoder.encode("validity")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("certPWD")))&&!"".equals(map.get(URLEncoder.encode("certPWD")))){
        		bundle.putString("certPWD",map.get(URLEncoder.encode("certPWD")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("devType")))&&!"".equals(map.get(URLEncoder.encode("devType")))){
        		bundle.putString("devType",map.get(URLEncoder.encode("devType")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("extInfos")))&&!"".equals(map.get(URLEncoder.encode("extInfos")))){
        		bundle.putString("extInfos",map.get(URLEncoder.encode("extInfos")));
        	}
        	
        	if(null!=map.get((URLEncoder.encode("picData")))&&!"".equals(URLEncoder.encode(map.get("picData")))){
        		bundle.putString("picData",map.get(URLEncoder.encode("picData")));
        	}
        	
        	// Each operation sends its own OperateState: "96" here, "5", "6" and "7" in the
        	// others. This is how the one MainActivity receives a distinct value per operation.
        	bundle.putString("OperateState", "96"); 
        	
        	bundle.putBoolean("NeedTip", mBNeedTip);
        	intent.putExtras(bundle);
        	// startActivity returns at once; the outcome reaches this method only through the wait
        	// below.
        	mContext.startActivity(intent);
        	
        	//等待界面操作完成后返回结果
        	synchronized (sLock) {
     			try {
     				// Blocks the calling thread until another thread notifies sLock. The caller
     				// must not be the main thread, because MainActivity needs that thread to run
     				// and the wait would never end. An interrupt also ends the wait, and the
     				// method then goes on to read whatever Result currently holds.
     				sLock.wait();
     			} catch (InterruptedException e) {
     				e.printStackTrace();
     			}
     		}
		} catch (Exception e) {
			JSONObject jsonApp = new JSONObject();   
			try {
				jsonApp.put("returnCode", 10001);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
           	try {
				jsonApp.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
           	
           	return jsonApp.toString();
		}

		// Reached only after the wait returns, whether from a notify or an interrupt.
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

    /**
     * 人脸识别申请证书
     * @param strReqMessage URL参数格式的请求字符串
     * @return 字符串类型
     */
    private String applyCertByFace(String strReqMessage) {
		// Face-recognition variant with the same request-and-wait pattern. It also forwards the
		// two colours and the debug flag. Required fields are tokenID, certType and OCRFlag, and
		// everything else is optional.
		Map<String, String> map;
		try {
			map =  WebUtil.getURLRequest(strReqMessage);	
	    	Intent intent = new Intent(mContext, MainActivity.class); //通过Intent启动新窗口
	    	Bundle bundle = new Bundle(); //用于向下一个activity传递数据
	    	
	    	//获取普通字段	       	
	    	if(null==map.get((URLEncoder.encode("tokenID")))||"".equals(URLEncoder.encode(map.get("tokenID")))){ 
	    		JSONObject jsonApp = new JSONObject();   
	    		jsonApp.put("returnCode", 10001); 
	    		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
	    		return jsonApp.toString();
	        }
	    	bundle.putString("tokenID",map.get(URLEncoder.encode("tokenID")));
        	
        	if(null!=map.get((URLEncoder.encode("authKeyID")))&&!"".equals(map.get(URLEncoder.encode("authKeyID")))){
        		bundle.putString("authKeyID",map.get(URLEncoder.encode("authKeyID")));
        	}
        	
	    	if(null==map.get((URLEncoder.encode("certType")))||"".equals(map.get(URLEncoder.encode("certType")))){
	    		JSONObject jsonApp = new JSONObject();   
	    		jsonApp.put("returnCode", 10001); 
	    		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
	    		return jsonApp.toString();
	        }
	    	bundle.putString("certType",map.get(URLEncoder.encode("certType")));

	    	// OCRFlag is required, while OCRKey and the person fields below are passed on only
	    	// when non-empty.
	    	if(null==map.get((URLEncoder.encode("OCRFlag")))||"".equals(map.get(URLEncoder.encode("OCRFlag")))){
	    		JSONObject jsonApp = new JSONObject();   
	    		jsonApp.put("returnCode", 10001); 
	    		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
	    		return jsonApp.toString();
	        }
	    	bundle.putString("OCRFlag",map.get(URLEncoder.encode("OCRFlag")));
	    	
	    	if(null!=map.get((URLEncoder.encode("validity")))&&!"".equals(map.get(URLEncoder.encode("validity")))){
	    		bundle.putString("validity",map.get(URLEncoder.encode("validity")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("certPWD")))&&!"".equals(map.get(URLEncoder.encode("certPWD")))){
	    		bundle.putString("certPWD",map.get(URLEncoder.encode("certPWD")));
	    	}

	    	if(null!=map.get((URLEncoder.encode("devType")))&&!"".equals(map.get(URLEncoder.encode("devType")))){
	    		bundle.putString("devType",map.get(URLEncoder.encode("devType")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("OCRKey")))&&!"".equals(map.get(URLEncoder.encode("OCRKey")))){
	    		bundle.putString("OCRKey",map.get(URLEncoder.encode("OCRKey")));
	    	}

	    	if(null!=map.get((URLEncoder.encode("personName")))&&!"".equals(map.get(URLEncoder.encode("personName")))){
	    		bundle.putString("personName",map.get(URLEncoder.encode("personName")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("personID")))&&!"".equals(map.get(URLEncoder.encode("personID")))){
	    		bundle.putString("personID",map.get(URLEncoder.encode("personID")));
	    	}

	    	if(null!=map.get((URLEncoder.encode("personNameEditFlag")))&&!"".equals(map.get(URLEncoder.encode("personNameEditFlag")))){
	    		bundle.putString("personNameEditFlag",map.get(URLEncoder.encode("personNameEditFlag")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("personIDEditFlag")))&&!"".equals(map.get(URLEncoder.encode("personIDEditFlag")))){
	    		bundle.putString("personIDEditFlag",map.get(URLEncoder.encode("personIDEditFlag")));
	    	}
	    	
	    	if(null!=map.get((URLEncoder.encode("personIDDisplayFlag")))&&!"".equals(map.get(URLEncoder.encode("personIDDisplayFlag")))){
	    		bundle.putString("personIDDisplayFlag",map.get(URLEncoder.encode("personIDDisplayFlag")));
	    	}

	    	bundle.putString("OperateState", "5"); 
	    	
	    	bundle.putBoolean("NeedTip", mBNeedTip);
	    	
	    	bundle.putString("bgcolor", mBGColor);
	    	bundle.putString("textcolor", mTextColor);
	    	//是否显示debug数据
	    	bundle.putBoolean("IsDebug", mBDebug);
	    	
	    	intent.putExtras(bundle);
	    	mContext.startActivity(intent);
	    	
	    	//等待界面操作完成后返回结果
	    	synchronized (sLock) {
	 			try {
	 				sLock.wait();
	 			} catch (InterruptedException e) {
	 				e.printStackTrace();
	 			}
	 		}
		} catch (Exception e) {
			JSONObject jsonApp = new JSONObject();   
			try {
				jsonApp.put("returnCode", 10001);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
           	try {
				jsonApp.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
           	
           	return jsonApp.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	/**
	 * 修改证书密码
	 * @param strReqMessage URL参数格式的请求字符串
	 * @return 字符串类型
	 */
	public String ChangeCertPWD(String strReqMessage){
    	// Requires tokenID, certID, oldCertPWD and newCertPWD; none is optional and nothing else
    	// is read from the request.
    	Map<String, String> map;
    	try {
    		map =  WebUtil.getURLRequest(strReqMessage);	
        	Intent intent = new Intent(mContext, MainActivity.class); //通过Intent启动新窗口
        	Bundle bundle = new Bundle(); //用于向下一个activity传递数据
        	
        	// Unlike the certificate-apply methods, the empty test here is on the raw value rather
        	// than its encoding. The result is the same, because "" encodes to "".
        	if(null==map.get((URLEncoder.encode("tokenID")))||"".equals(map.get(URLEncoder.encode("tokenID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("tokenID",map.get(URLEncoder.encode("tokenID")));
        	
        	if(null==map.get((URLEncoder.encode("certID")))||"".equals(map.get(URLEncoder.encode("certID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("certID",map.get(URLEncoder.encode("certID")));
        	
        	if(null==map.get((URLEncoder.encode("oldCertPWD")))||"".equals(map.get(URLEncoder.encode("oldCertPWD")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("oldCertPWD",map.get(URLEncoder.encode("oldCertPWD")));

        	if(null==map.get((URLEncoder.encode("newCertPWD")))||"".equals(map.get(URLEncoder.encode("newCertPWD")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("newCertPWD",map.get(URLEncoder.encode("newCertPWD")));
        	 	
        	bundle.putString("OperateState", "6"); 
        	
        	bundle.putBoolean("NeedTip", mBNeedTip);

        	intent.putExtras(bundle);
        	mContext.startActivity(intent);
        	
        	//等待界面操作完成后返回结果
        	synchronized (sLock) {
     			try {
     				sLock.wait();
     			} catch (InterruptedException e) {
     				e.printStackTrace();
     			}
     		}
		} catch (Exception e) {
			JSONObject jsonApp = new JSONObject();   
			try {
				jsonApp.put("returnCode", 10001);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
           	try {
				jsonApp.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
           	
           	return jsonApp.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	/**
	 * 删除证书
	 * @param strReqMessage URL参数格式的请求字符串
	 * @return 字符串类型
	 */
	public String DeleteCert(String strReqMessage){
    	// Requires tokenID, certID and certPWD; nothing else is read from the request.
    	Map<String, String> map;
    	try {
    		map =  WebUtil.getURLRequest(strReqMessage);	
        	Intent intent = new Intent(mContext, MainActivity.class); //通过Intent启动新窗口
        	Bundle bundle = new Bundle(); //用于向下一个activity传递数据
        	
        	if(null==map.get((URLEncoder.encode("tokenID")))||"".equals(map.get(URLEncoder.encode("tokenID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("tokenID",map.get(URLEncoder.encode("tokenID")));
        	
        	if(null==map.get((URLEncoder.encode("certID")))||"".equals(map.get(URLEncoder.encode("certID")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("certID",map.get(URLEncoder.encode("certID")));
        	
        	if(null==map.get((URLEncoder.encode("certPWD")))||"".equals(map.get(URLEncoder.encode("certPWD")))){ 
        		JSONObject jsonApp = new JSONObject();   
        		jsonApp.put("returnCode", 10001); 
        		jsonApp.put("returnMsg", "请求参数格式错误");            	         				       
        		return jsonApp.toString();
            }
        	bundle.putString("certPWD",map.get(URLEncoder.encode("certPWD")));

        	bundle.putString("OperateState", "7"); 
        	
        	bundle.putBoolean("NeedTip", mBNeedTip);

        	intent.putExtras(bundle);
        	mContext.startActivity(intent);
        	
        	//等待界面操作完成后返回结果
        	synchronized (sLock) {
     			try {
     				sLock.wait();
     			} catch (InterruptedException e) {
     				e.printStackTrace();
     			}
     		}
		} catch (Exception e) {
			JSONObject jsonApp = new JSONObject();   
			try {
				jsonApp.put("returnCode", 10001);
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
           	try {
				jsonApp.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
           	
           	return jsonApp.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

    /*
     * Entry points that take a request string, split into named parameters by WebUtil.getURLRequest,
     * and return a JSON string with returnCode and returnMsg. Every method except Sign hands the
     * request to MainActivity and blocks until it is woken. Sign signs in this process with a stored
     * certificate.
     */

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
                    if (cert.getCerttype().toUpperCase().contains("SM2"))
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

    /*
     * Each request method below parses a URL-style request string, checks its
     * required parameters, starts MainActivity and blocks on sLock until the
     * result is available.
     */

    /**
     * 批量签名跳转界面方式
     * @param strRequest URL-style request string
     * @return upon completion,JSon
     */
    public String BatchSignUI(String strRequest) {
        // tokenID, appID, bizSN and messages are required, and each must be non-null and
        // non-empty. msgWrapper is optional. A failed check returns
        // {"returnCode":10001,"returnMsg":"请求参数格式错误"} without starting MainActivity.
        try {
            // Keys are looked up in URL-encoded form, so the map must store them that way. For
            // plain ASCII names such as "tokenID", the encoded key equals the name. Values go into
            // the bundle exactly as the map holds them.
            Map<String, String> param = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            }
            if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("appID", param.get(URLEncoder.encode("appID")));
                // Only appID is URL-decoded, and only for this process-wide static; the bundle
                // still gets the stored form. It is assigned before bizSN and messages are
                // checked, so a request that is rejected later still changes it.
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
            }
            if (param.get(URLEncoder.encode("bizSN")) == null || "".equals(param.get(URLEncoder.encode("bizSN")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("bizSN", param.get(URLEncoder.encode("bizSN")));
            }
            if (param.get(URLEncoder.encode("messages")) == null || "".equals(param.get(URLEncoder.encode("messages")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("messages", param.get(URLEncoder.encode("messages")));
            }
            // Only a missing key falls back to "0". An empty value is passed through as "".
            if (param.get(URLEncoder.encode("msgWrapper")) != null) {
                bundle.putString("msgWrapper", param.get(URLEncoder.encode("msgWrapper")));
            } else {
                bundle.putString("msgWrapper", "0");
            }
            bundle.putString("OperateState", "58");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            // This flag and the zero transition below suppress the opening animation. No other
            // method here does this.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mContext.startActivity(intent);
            mContext.overridePendingTransition(0, 0);
            synchronized (sLock) {
                try {
                    // Blocks the calling thread until sLock is notified. This must therefore not
                    // run on the main thread, which MainActivity needs in order to start. An
                    // interrupt is only logged, and the result is read anyway.
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Also reached when parsing or startActivity throws. A launch failure is therefore
            // reported with the same parameter-format code.
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
        }
        // Read only after the wait returns. Every early return above skips it.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

	/**
	 * 扫码操作
	 * @param strRequest URL-style request string
	 * @return upon completion,JSon
	 */
	public String Scan(String strRequest) {
		// tokenID, appID, QRContent and certID are required and must be non-empty.
		try {
			Map<String, String> param = WebUtil.getURLRequest(strRequest);
			Intent intent = new Intent(mContext, MainActivity.class);
			Bundle bundle = new Bundle();
			if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
			} else {
				bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
			}
			if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
			} else {
				bundle.putString("appID", param.get(URLEncoder.encode("appID")));
				CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
			}
			if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
			} else {
				bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
			}
			if (param.get(URLEncoder.encode("certID")) == null || "".equals(param.get(URLEncoder.encode("certID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
			} else {
				bundle.putString("certID", param.get(URLEncoder.encode("certID")));
			}
			// certPWD is optional and forwarded only when non-empty. An empty value is treated
			// like an absent one.
			if (param.get(URLEncoder.encode("certPWD")) != null && !"".equals(param.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
			}
            // ScanUI sends the same OperateState value.
            bundle.putString("OperateState", "10");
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
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
		}
		mStrResValue = Result.getPayResult();
		return mStrResValue;
    }

	/**
	 * 扫码跳转界面方式
	 * @param strRequest URL-style request string
	 * @return upon completion,JSon
	 */
	public String ScanUI(String strRequest) {
		// Only tokenID, appID and QRContent are required. Everything else is optional and takes
		// the defaults below.
		try {
			Map<String, String> param = WebUtil.getURLRequest(strRequest);
			Intent intent = new Intent(mContext, MainActivity.class);
			Bundle bundle = new Bundle();
			if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
				JSONObject objResult = new JSONObject();
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
				return objResult.toString();
			} else {
				bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
			}
			if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
				JSONObject objResult = new JSONObject();
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
				return objResult.toString();
			} else {
				bundle.putString("appID", param.get(URLEncoder.encode("appID")));
				CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
			}
			if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
				JSONObject objResult = new JSONObject();
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
				return objResult.toString();
			} else {
				bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
			}
			// A missing or empty bizSN both become "".
			if (param.get(URLEncoder.encode("bizSN")) == null || "".equals(param.get(URLEncoder.encode("bizSN")))) {
				bundle.putString("bizSN", "");
			} else {
				bundle.putString("bizSN", param.get(URLEncoder.encode("bizSN")));
			}
			// The match is case-insensitive: missing or empty gives "0", "explicit" gives "1", and
			// "implicit" gives "0". Any other value, e.g. "auto", leaves scanMode out of the
			// bundle entirely.
			if (param.get(URLEncoder.encode("scanMode")) == null || "".equals(param.get(URLEncoder.encode("scanMode")))) {
				bundle.putString("scanMode", "0");
			} else {
				if ("explicit".equals(param.get(URLEncoder.encode("scanMode")).toLowerCase())) {
					bundle.putString("scanMode", "1");
				}
				if ("implicit".equals(param.get(URLEncoder.encode("scanMode")).toLowerCase())) {
					bundle.putString("scanMode", "0");
				}
			}
            // Only null is replaced. message, encryptData and callbackURL always appear in the
            // bundle, as "" when absent.
            if (param.get(URLEncoder.encode("message")) == null) {
                bundle.putString("message", "");
            } else {
                bundle.putString("message", param.get(URLEncoder.encode("message")));
            }
            if (param.get(URLEncoder.encode("encryptData")) == null) {
                bundle.putString("encryptData", "");
            } else {
                bundle.putString("encryptData", param.get(URLEncoder.encode("encryptData")));
            }
			if (param.get(URLEncoder.encode("callbackURL")) == null) {
				bundle.putString("callbackURL", "");
			} else {
				bundle.putString("callbackURL", param.get(URLEncoder.encode("callbackURL")));
			}
			// A missing scanType becomes "". "login", "sign" and "decrypt" are matched in any case
			// and forwarded in lower case, e.g. "SIGN" becomes "sign". Any other value, including
			// "", leaves scanType unset.
			if (param.get(URLEncoder.encode("scanType")) == null) {
				bundle.putString("scanType", "");
			} else {
				if ("login".equals(param.get(URLEncoder.encode("scanType")).toLowerCase())) {
					bundle.putString("scanType", "login");
				}
				if ("sign".equals(param.get(URLEncoder.encode("scanType")).toLowerCase())) {
					bundle.putString("scanType", "sign");
				}
				if ("decrypt".equals(param.get(URLEncoder.encode("scanType")).toLowerCase())) {
					bundle.putString("scanType", "decrypt");
				}
			}
			// Unlike BatchSignUI, there is no "0" default here; the key is omitted when absent.
			if (param.get(URLEncoder.encode("msgWrapper")) != null) {
				bundle.putString("msgWrapper", param.get(URLEncoder.encode("msgWrapper")));
			}
			// certID and certPWD are both optional here and forwarded only when non-empty.
			if (param.get(URLEncoder.encode("certID")) != null && !"".equals(param.get(URLEncoder.encode("certID")))) {
				bundle.putString("certID", param.get(URLEncoder.encode("certID")));
			}
			if (param.get(URLEncoder.encode("certPWD")) != null && !"".equals(param.get(URLEncoder.encode("certPWD")))) {
				bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
			}
			bundle.putString("OperateState", "10");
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
			JSONObject objResult = new JSONObject();
			try {
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return objResult.toString();
		}
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

    /**
     * 在登录App上扫码登录
     * @param strRequest URL-style request string
     * @return upon completion,JSon
     */
    private String QRLogin(String strRequest) {
        // tokenID, appID and QRContent are required and must be non-empty.
        try {
            Map<String, String> param = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            }
            if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("appID", param.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
            }
            if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
            }
            // Unlike Scan and ScanUI, certID and certPWD are forwarded whenever the key is
            // present, even with an empty value.
            if (param.get(URLEncoder.encode("certID")) != null) {
                bundle.putString("certID", param.get(URLEncoder.encode("certID")));
            }
            if (param.get(URLEncoder.encode("certPWD")) != null) {
                bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
            }
            bundle.putString("OperateState", "26");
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
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 在登录App上扫码签名
     * @param strRequest URL-style request string
     * @return upon completion,JSon
     */
    private String QRSign(String strRequest) {
        // Same parameter rules as QRLogin; only the OperateState value differs.
        try {
            Map<String, String> param = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            }
            if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("appID", param.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
            }
            if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
            }
            if (param.get(URLEncoder.encode("certID")) != null) {
                bundle.putString("certID", param.get(URLEncoder.encode("certID")));
            }
            if (param.get(URLEncoder.encode("certPWD")) != null) {
                bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
            }
            bundle.putString("OperateState", "27");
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
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 在登录App上扫码信封解密
     * @param strRequest URL-style request string
     * @return upon completion,JSon
     */
    private String QREnvelopeDecrypt(String strRequest) {
        // Same parameter rules as QRLogin; only the OperateState value differs.
        try {
            Map<String, String> param = WebUtil.getURLRequest(strRequest);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            }
            if (param.get(URLEncoder.encode("appID")) == null || "".equals(param.get(URLEncoder.encode("appID")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("appID", param.get(URLEncoder.encode("appID")));
                CommonConst.JSHECACCISTD_SM2_APPID = URLDecoder.decode(param.get(URLEncoder.encode("appID")));
            }
            if (param.get(URLEncoder.encode("QRContent")) == null || "".equals(param.get(URLEncoder.encode("QRContent")))) {
                JSONObject objResult = new JSONObject();
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
                return objResult.toString();
            } else {
                bundle.putString("QRContent", param.get(URLEncoder.encode("QRContent")));
            }
            if (param.get(URLEncoder.encode("certID")) != null) {
                bundle.putString("certID", param.get(URLEncoder.encode("certID")));
            }
            if (param.get(URLEncoder.encode("certPWD")) != null) {
                bundle.putString("certPWD", param.get(URLEncoder.encode("certPWD")));
            }
            bundle.putString("OperateState", "28");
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
            JSONObject objResult = new JSONObject();
            try {
                objResult.put("returnCode", 10001);
                objResult.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return objResult.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

	/**
	 * 获取电子证书信息
	 * @param strRequest URL-style request string
	 * @return upon completion,JSon
	 */
	public String EnumCerts(String strRequest) {
		// Nothing is required here. A request with no parameters still starts MainActivity and
		// waits for a result.
		try {
			Map<String, String> param = WebUtil.getURLRequest(strRequest);
			Intent intent = new Intent(mContext, MainActivity.class);
			Bundle bundle = new Bundle();
			// tokenID is forwarded only when non-empty; otherwise the bundle carries no tokenID
			// key.
			if (param.get(URLEncoder.encode("tokenID")) != null && !"".equals(param.get(URLEncoder.encode("tokenID")))) {
				bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
			}
            bundle.putString("OperateState", "14");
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
			JSONObject objResult = new JSONObject();
			try {
				objResult.put("returnCode", 10001);
				objResult.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return objResult.toString();
		}
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

    /*
     * Turns query-string style requests into intent extras for MainActivity. Each request method
     * parses the string, copies the required keys plus an OperateState code and NeedTip, starts the
     * activity, then blocks on sLock. The GetSDK and seal lookups read stored data directly and start
     * no activity.
     */

    public String GetCertByID(String certid) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(certid);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            // URLEncoder.encode leaves a letters-only key such as "certID" unchanged, so this
            // matches the plain key name. A missing value and an empty value both produce
            // returnCode 10001.
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // GetSealByID sends this same code "15" with the same certID and NeedTip extras.
            b_calc.putString("OperateState", "15");

            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            // sLock is static, so every UniTrust instance shares one monitor and one Result. Calls
            // that overlap can be woken by each other's signal and read each other's reply.
            synchronized (sLock) {
                try {
                    // This blocks with no timeout until some thread calls notify or notifyAll on
                    // sLock, and only then is Result.getPayResult() read. An activity's lifecycle
                    // callbacks run on the main thread, so the activity just started cannot come
                    // up while the main thread waits here. These methods must therefore be called
                    // from a worker thread.
                    sLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt is only logged. Execution still falls through and returns
                    // whatever Result.getPayResult() holds at that moment.
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String GetSealByID(String certid) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(certid);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // These are the same extras as GetCertByID, OperateState "15" included.
            b_calc.putString("OperateState", "15");

            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 根据设置参数选择 本地存储 或 sqlite ，默认 本地存储；不建议同时进行两种选择方案
     */
    public SealInfo GetSDKSealByID(String certId) {
        boolean isUseDB = false;
        // Mode 0 is Context.MODE_PRIVATE. The flag defaults to false, so local storage is used
        // unless SETTINGS_DB_CONFIG has been stored as true.
        SharedPreferences settings = mContext.getSharedPreferences(
                "alderel_settings", 0);
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        SealInfo sealInfo = null;
        // The two branches differ only in the boolean passed to the DAO constructor.
        if (isUseDB) { // 使用数据库存储
            SealInfoDao certDao = new SealInfoDao(mContext, true);
            // Integer.parseInt throws NumberFormatException for a null or non-numeric certId such
            // as "12a", and this method does not catch it.
            sealInfo = certDao.getSealByID(Integer.parseInt(certId));
        } else {
            SealInfoDao certDao = new SealInfoDao(mContext, false);
            sealInfo = certDao.getSealByID(Integer.parseInt(certId));
        }
        return sealInfo;
    }

    /**
     * 根据设置参数选择 本地存储 或 sqlite ，默认 本地存储；不建议同时进行两种选择方案
     */
    public Cert GetSDKCertByID(String certId) {
        boolean isUseDB = false;
        SharedPreferences settings = mContext.getSharedPreferences(
                "alderel_settings", 0);
        // Same setting as GetSDKSealByID. It is reread on every call, so a changed preference
        // takes effect on the next lookup.
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        Cert curCert = null;
        if (isUseDB) { // 使用cert表数据存储
            CertDao certDao = new CertDao(mContext, true);
            // Integer.parseInt throws on a null or non-numeric certId. Callers other than
            // CheckCertPWD see the NumberFormatException directly.
            curCert = certDao.getCertByID(Integer.parseInt(certId));
        } else {
            CertDao certDao = new CertDao(mContext, false);
            curCert = certDao.getCertByID(Integer.parseInt(certId));
        }
        return curCert;
    }

    /**
     * 获取证书序列号对应的所有印章
     */
    public List<SealInfo> getSealsByCertId(String certSn) {
        boolean isUseDB = false;
        SharedPreferences settings = mContext.getSharedPreferences(
                "alderel_settings", 0);
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        SealInfoDao certDao = null;
        List<SealInfo> curCert = null;
        if (isUseDB) { // 使用数据库存储
            certDao = new SealInfoDao(mContext, true);
            // The argument is passed to getSealsByCertsn as a serial number string and is not
            // parsed as a numeric ID.
            curCert = certDao.getSealsByCertsn(certSn);
        } else {
            certDao = new SealInfoDao(mContext, false);
            curCert = certDao.getSealsByCertsn(certSn);
        }
        return curCert;
    }

    /**
     * 获取证书序列号对应的所有印章（简要信息）
     */
    public List<SimpleSealInfo> getSimpleSealsByCertId(String certSn) {
        boolean isUseDB = false;
        SharedPreferences settings = mContext.getSharedPreferences("alderel_settings", 0);
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        SealInfoDao certDao = null;
        List<SimpleSealInfo> curCert = null;
        if (isUseDB) { // 使用数据库存储
            certDao = new SealInfoDao(mContext, true);
            // Same store choice as getSealsByCertId, but this asks the DAO for SimpleSealInfo
            // entries.
            curCert = certDao.getSimpleSealsByCertsn(certSn);
        } else {
            certDao = new SealInfoDao(mContext, false);
            curCert = certDao.getSimpleSealsByCertsn(certSn);
        }
        return curCert;
    }

    /**
     * 获取用户的所有证书
     *
     * @param userName 用户名
     */
    public List<Cert> GetSDKCertByUserName(String userName) {
        boolean isUseDB = false;
        SharedPreferences settings = mContext.getSharedPreferences(
                "alderel_settings", 0);
        isUseDB = settings.getBoolean("SETTINGS_DB_CONFIG", false);
        CertDao certDao = null;
        List<Cert> curCert = null;
        if (isUseDB) { // 使用cert表数据存储
            certDao = new CertDao(mContext, true);
            // Results are filtered by userName. A null result or an empty list is returned as the
            // DAO gave it.
            curCert = certDao.getAllCertsWithoutEvsn(userName);
        } else {
            certDao = new CertDao(mContext, false);
            curCert = certDao.getAllCertsWithoutEvsn(userName);
        }
        return curCert;
    }

    public String VerifyCert(String certid) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(certid);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // The certificate check uses OperateState "18" and carries only certID and NeedTip.
            b_calc.putString("OperateState", "18");

            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /*校验证书保护口令*/
    public String CheckCertPWD(String certid) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(certid);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("certID")) == null || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            }
            String strCertID = parms.get(URLEncoder.encode("certID"));

            // certID is checked before certPWD, so only the first missing one is reported.
            if (parms.get(URLEncoder.encode("certPWD")) == null || "".equals(parms.get(URLEncoder.encode("certPWD")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            }
            String strCertPWD = parms.get(URLEncoder.encode("certPWD"));

            // A non-numeric certID makes GetSDKCertByID throw. The outer catch turns that into
            // 10001 with the parameter-format message rather than 证书不存在 (certificate does not
            // exist).
            Cert cert = GetSDKCertByID(strCertID);
            if (cert == null) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "证书不存在");
                return result.toString();
            }

            int nResult = 0;
            // This is checked locally against the stored private key. No activity is started and
            // nothing waits on sLock, so this request method alone returns without a notify.
            if (PKIUtil.verifyPin(cert.getPrivatekey(), strCertPWD, mContext)) {
                JSONObject result = new JSONObject();
                nResult = 0;
                result.put("returnCode", nResult);
                result.put("returnMsg", "证书保护口令正确");
                mStrResValue = result.toString();
            } else {
                JSONObject result = new JSONObject();
                nResult = 0;
                result.put("returnCode", nResult);
                result.put("returnMsg", "证书保护口令错误");
                mStrResValue = result.toString();
            }

        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }
        return mStrResValue;
    }

    public String VerifySign(String info) {

        try {
            Map<String, String> parms = WebUtil.getURLRequest(info);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            // The checks run in order: message, sigAlg, signature, certID. The first key that is
            // missing or empty ends the call with 10001 before any activity is started.
            if (parms.get(URLEncoder.encode("message")) == null || "".equals(parms.get(URLEncoder.encode("message")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("message", parms.get(URLEncoder.encode("message")));
            }
            if (parms.get(URLEncoder.encode("sigAlg")) == null || "".equals(parms.get(URLEncoder.encode("sigAlg")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("sigAlg", parms.get(URLEncoder.encode("sigAlg")));
            }
            if (parms.get(URLEncoder.encode("signature")) == null || "".equals(parms.get(URLEncoder.encode("signature")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("signature", parms.get(URLEncoder.encode("signature")));
            }

            if (parms.get(URLEncoder.encode("certID")) == null || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }

            // Only a missing msgWrapper is replaced by "0". An empty value is forwarded as "".
            if (parms.get(URLEncoder.encode("msgWrapper")) != null) {
                b_calc.putString("msgWrapper", parms.get(URLEncoder.encode("msgWrapper")));
            } else {
                b_calc.putString("msgWrapper", "0");
            }

            // The verification request uses OperateState "19", distinct from VerifyCert's "18".
            b_calc.putString("OperateState", "19");
            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 对消息进行加密
     *
     * @param message 请求串 message:待加密消息 certID:证书ID
     */
    public String encrypt(String message) {
        // Forwards the request string unchanged to encryptNew, so both entry points behave the
        // same.
        return encryptNew(message);
    }

    /**
     * 加密
     */
    public String encryptNew(String message) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(message);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("message")) == null
                    || "".equals(parms.get(URLEncoder.encode("message")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("message", parms.get(URLEncoder.encode("message")));
            }
            // message is checked before certID, so only the first missing one is reported.
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // Encryption uses OperateState "148" and decryption uses "149".
            b_calc.putString("OperateState", "148");
            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 对加密数据进行解密
     *
     * @param message 请求串 encryptData:密文 certID:证书ID certPWD:证书保护口令
     */
    public String decrypt(String message) {
        // Forwards the request string unchanged to decryptNew.
        return decryptNew(message);
    }

    /**
     * 对加密数据进行解密
     *
     * @param message 请求串 encryptData:密文 certID:证书ID certPWD:证书保护口令
     */
    public String decryptNew(String message) {
        try {
            Map<String, String> parms = WebUtil.getURLRequest(message);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            if (parms.get(URLEncoder.encode("encryptData")) == null
                    || "".equals(parms.get(URLEncoder.encode("encryptData")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("encryptData", parms.get(URLEncoder.encode("encryptData")));
            }
            if (parms.get(URLEncoder.encode("certID")) == null
                    || "".equals(parms.get(URLEncoder.encode("certID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certID", parms.get(URLEncoder.encode("certID")));
            }
            // The order is encryptData, certID, certPWD, and all three are required. The password
            // travels to MainActivity as an intent extra.
            if (parms.get(URLEncoder.encode("certPWD")) == null
                    || "".equals(parms.get(URLEncoder.encode("certPWD")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("certPWD", parms.get(URLEncoder.encode("certPWD")));
            }
            b_calc.putString("OperateState", "149");
            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String FaceAuth(String FaceAuthinfo) {
        try {
            Map<String, String> parms = WebUtil
                    .getURLRequest(FaceAuthinfo);
            Intent intent_calc = new Intent(mContext,
                    MainActivity.class);
            Bundle b_calc = new Bundle();
            // OCRFlag is the only required key for face authentication, and an empty value is
            // rejected like a missing one.
            if (parms.get(URLEncoder.encode("OCRFlag")) == null
                    || "".equals(parms.get(URLEncoder.encode("OCRFlag")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("OCRFlag", parms.get(URLEncoder.encode("OCRFlag")));
            }
            // Optional keys are copied only when present and non-empty, so MainActivity sees an
            // absent key rather than an empty string.
            if (parms.get(URLEncoder.encode("OCRKey")) != null
                    && !"".equals(parms.get(URLEncoder.encode("OCRKey")))) {
                b_calc.putString("OCRKey",
                        parms.get(URLEncoder.encode("OCRKey")));
            }

            if (parms.get(URLEncoder.encode("copyIDPhoto")) != null
                    && !"".equals(parms.get(URLEncoder.encode("copyIDPhoto")))) {
                b_calc.putString("copyIDPhoto", parms.get(URLEncoder.encode("copyIDPhoto")));
            }

            if (parms.get(URLEncoder.encode("personName")) != null
                    && !"".equals(parms.get(URLEncoder.encode("personName")))) {
                b_calc.putString("personName", parms.get(URLEncoder.encode("personName")));
            }

            if (parms.get(URLEncoder.encode("personID")) != null
                    && !"".equals(parms.get(URLEncoder.encode("personID")))) {
                b_calc.putString("personID", parms.get(URLEncoder.encode("personID")));
            }
            if (parms.get(URLEncoder.encode("authFlag")) != null
                    && !"".equals(parms.get(URLEncoder.encode("authFlag")))) {
                b_calc.putString("authFlag", parms.get(URLEncoder.encode("authFlag")));
            }
            // Besides the request keys, this forwards instance settings: the face-auth and OCR
            // switches, both colors and ActionNumber.
            b_calc.putString("OperateState", "23");
            b_calc.putBoolean("NeedTip", mBNeedTip);
            b_calc.putBoolean("NeedFaceAuth", mBFaceAuth);
            b_calc.putBoolean("NeedOCRFlag", mBOCRFlag);
            b_calc.putString("bgcolor", mBGColor);
            b_calc.putString("textcolor", mTextColor);
            b_calc.putInt("ActionNumber", actionNumber);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String GetCertInfoList(String tokenID) {

        try {
            Map<String, String> parms = WebUtil.getURLRequest(tokenID);
            Intent intent_calc = new Intent(mContext, MainActivity.class);
            Bundle b_calc = new Bundle();
            // tokenID is the only key read from the request. Others in the string are ignored.
            if (parms.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(parms.get(URLEncoder.encode("tokenID")))) {
                JSONObject result = new JSONObject();
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
                return result.toString();
            } else {
                b_calc.putString("tokenID", parms.get(URLEncoder.encode("tokenID")));
            }
            // The certificate list request uses OperateState "24".
            b_calc.putString("OperateState", "24");

            b_calc.putBoolean("NeedTip", mBNeedTip);
            intent_calc.putExtras(b_calc);
            mContext.startActivity(intent_calc);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            JSONObject result = new JSONObject();
            try {
                result.put("returnCode", 10001);
                result.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String DownloadCert(String FaceAuthinfo) {
        // Forwards the request string unchanged to DownloadCertNew.
        return DownloadCertNew(FaceAuthinfo);
    }

    /*
     * Each call turns the query parameters of an API URL into extras for MainActivity, starts it, and
     * blocks on sLock. It then returns the string held by Result. Any failure before the wait returns
     * a JSON object with returnCode 10001 instead.
     */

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

    /*
     * Each public entry takes a query-style request string and checks the required parameters. It
     * copies them into extras for MainActivity, starts that activity, blocks on sLock, and returns the
     * stored result as a JSON string.
     */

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

    /*
     * 统一受信sdk文件
     */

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

    /*
     * Request handlers that parse a URL-encoded request, check required parameters,
     * pass the values to MainActivity through a bundle, and wait on a shared lock
     * for the result.
     */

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

    /*
     * Request handlers that parse a URL-encoded query, start the main activity with the
     * matching operation state, and wait on {@link #sLock} for the result.
     */

    /**
     * 获取客户端最新信息
     *
     * @param strReqParam 请求参数格式："clientName=所传客户端名称&currentVersion=所传当前版本号"
     * @return String 返回客户端最新信息返回字符串
     */
    public String GetClientLatestInfo(String strReqParam) {
        // Blocks the calling thread until sLock is notified, so call it off the main thread: the
        // activity started here runs on the main thread and cannot report back while that thread
        // is parked in wait().
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            // For an ASCII alphanumeric name the single-argument URLEncoder.encode returns it
            // unchanged (encode("clientName") is "clientName"), so the map is looked up by the
            // plain key. A missing or empty value returns 10001 before any activity starts.
            if (urlRequest.get(URLEncoder.encode("clientName")) == null || "".equals(urlRequest.get(URLEncoder.encode("clientName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }

            b.putString("clientName", urlRequest.get(URLEncoder.encode("clientName")));
            if (urlRequest.get(URLEncoder.encode("currentVersion")) == null || "".equals(urlRequest.get(URLEncoder.encode("currentVersion")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }

            b.putString("currentVersion", urlRequest.get(URLEncoder.encode("currentVersion")));

            // The OperateState values in this class (57, 33, 58, 59, 64, 77, 60, 73, 61, 63) are
            // all distinct; a new request method needs its own value.
            b.putString("OperateState", "57");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
            mContext.startActivity(intent);

            // The lock must be held to call wait(); wait() releases it while blocked and takes it
            // back before returning.
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any exception here, not just a parse failure (for example a failed startActivity),
            // is reported as 10001 "请求参数格式错误".
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return objInfoJson.toString();
        }

        //获取操作结果,并返回
        mStrResValue = Result.getPayResult();

        // Only the validation and exception paths return JSON built in this method; on success the
        // caller gets whatever string Result holds, unchanged.
        return mStrResValue;
    }

    /**
     * 重置账户密码
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=所查询的账号&PWD=新设置的密码&appID=对应的AppID"
     * @return String 返回重置密码返回字符串
     */
    public String ResetAccountPassword(String strReqParam) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            // All four parameters are required and checked in order; the first missing or empty
            // one returns 10001, and the Bundle built so far is discarded.
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(urlRequest.get(URLEncoder.encode("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            if (urlRequest.get(URLEncoder.encode("PWD")) == null || "".equals(urlRequest.get(URLEncoder.encode("PWD")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }
            // The new password goes into the Bundle as received from the request string.
            b.putString("PWD", urlRequest.get(URLEncoder.encode("PWD")));

            if (urlRequest.get(URLEncoder.encode("appID")) == null || "".equals(urlRequest.get(URLEncoder.encode("appID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }
            b.putString("appID", urlRequest.get(URLEncoder.encode("appID")));

            b.putString("OperateState", "33");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
            mContext.startActivity(intent);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return objInfoJson.toString();
        }

        //获取操作结果,并返回
        mStrResValue = Result.getPayResult();

        return mStrResValue;
    }

    /**
     * 获取用户个人信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据"
     * @return String 返回用户个人信息字符串
     */
    public String getPersonalInfo(String strReqParam) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return objInfoJson.toString();
            }

            // Unlike the two methods above, failures after validation return 10501 with the
            // exception message appended, not 10001.
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));
            b.putString("OperateState", "56");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
            mContext.startActivity(intent);
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown so the outer catch turns an interrupt into a 10501 reply instead of
                    // reading Result.
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception e) {
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return objInfoJson.toString();
        }

        //获取操作结果,并返回
        mStrResValue = Result.getPayResult();

        return mStrResValue;
    }

    /**
     * 查询账户信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=所查询的账号"
     * @return Account 返回Account类（账号信息），参数错误或异常时返回null
     */
    public Account getAcount(String strReqParam) {

        // Returns null both for bad parameters and for any exception, so the caller cannot tell
        // the two apart.
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            // The JSON object built on these validation paths is not returned; the caller only
            // sees null.
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            // Here the value is encoded before the empty check. Encoding "" gives "" and a
            // non-empty value stays non-empty, so this is still a plain empty test. The key lookup
            // uses "accountName" directly, which equals its encoded form.
            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            // Same parameters and the same Result getter as getLoginAccount; only this
            // OperateState (59 vs 77) differs.
            b.putString("OperateState", "59");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultAccount();
    }

    /**
     * 扩展查询账户信息
     *
     * @param strReqParam 请求参数格式："accountName=所查询的账号[&tokenID=登录凭据]"
     * @return Account 返回Account类（账号信息），参数错误或异常时返回null
     */
    public Account getAcountEx(String strReqParam) {

        // tokenID is optional here. accountName is the only required request parameter.
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            // A missing or empty tokenID is left out of the Bundle, not sent as an empty string.
            if (urlRequest.get(URLEncoder.encode("tokenID")) != null && !"".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));
            }

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));
            // paperNO and appID come from instance fields, not from the request; any request
            // values for these keys are ignored.
            b.putString("paperNO", mStrIDNumber);
            b.putString("appID", mStrAppID);

            // This is the only method in this class that sends paperNO and appID from the instance
            // fields.
            b.putString("OperateState", "64");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultAccount();
    }

    /**
     * 获取登录用户信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=所查询的账号"
     * @return Account 返回Account类（账号信息），参数错误或异常时返回null
     */
    public Account getLoginAccount(String strReqParam) {

        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            // Same inputs and result type as getAcount; see OperateState 59 there.
            b.putString("OperateState", "77");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultAccount();
    }

    /**
     * 获取指定账号的所有证书
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=账号名称&paperNO=证件号码"
     * @return List<Cert> 返回指定账号的所有证书集合，参数错误或异常时返回null
     */
    public List<Cert> getAcountAllCerts(String strReqParam) {
        // tokenID, accountName and paperNO are all required. The result is read with
        // getPayResultCertList, shared with getAcountAllCertsNoSeal.
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            // paperNO is required here, unlike in getAcountEx, where it comes from mStrIDNumber.
            if (urlRequest.get(URLEncoder.encode("paperNO")) == null || "".equals(URLEncoder.encode(urlRequest.get("paperNO")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("paperNO", urlRequest.get(URLEncoder.encode("paperNO")));

            b.putString("OperateState", "60");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultCertList();
    }

    /**
     * 获取指定账号的证书（不含印章）
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=账号名称&paperNO=证件号码"
     * @return List<Cert> 返回证书集合，参数错误或异常时返回null
     */
    public List<Cert> getAcountAllCertsNoSeal(String strReqParam) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            if (urlRequest.get(URLEncoder.encode("paperNO")) == null || "".equals(URLEncoder.encode(urlRequest.get("paperNO")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("paperNO", urlRequest.get(URLEncoder.encode("paperNO")));

            // Identical to getAcountAllCerts apart from this OperateState (73 vs 60).
            b.putString("OperateState", "73");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultCertList();
    }

    /**
     * 获取指定账号的所有印章信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&accountName=账号名称&paperNO=证件号码"
     * @return List<SealInfo> 返回指定账号的所有印章信息集合，参数错误或异常时返回null
     */
    public List<SealInfo> getAcountAllSealInfos(String strReqParam) {
        // Same three required parameters as the certificate queries, but the result is read with
        // getPayResultSealInfoList.
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            if (urlRequest.get(URLEncoder.encode("paperNO")) == null || "".equals(URLEncoder.encode(urlRequest.get("paperNO")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("paperNO", urlRequest.get(URLEncoder.encode("paperNO")));

            b.putString("OperateState", "61");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultSealInfoList();
    }

    /**
     * 根据印章ID获取印章信息
     *
     * @param strReqParam 请求参数格式："tokenID=登录凭据&sealID=印章ID&accountName=账号名称"
     * @return SealInfo 返回印章信息，参数错误或异常时返回null
     */
    public SealInfo getAccountSealInfoByID(String strReqParam) {
        try {
            Map<String, String> urlRequest = WebUtil.getURLRequest(strReqParam);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle b = new Bundle();
            if (urlRequest.get(URLEncoder.encode("tokenID")) == null || "".equals(urlRequest.get(URLEncoder.encode("tokenID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("tokenID", urlRequest.get(URLEncoder.encode("tokenID")));

            // sealID is checked on its raw value, while accountName below is checked on its
            // encoded value; both reject only null or empty.
            if (urlRequest.get(URLEncoder.encode("sealID")) == null || "".equals(urlRequest.get(URLEncoder.encode("sealID")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("sealID", urlRequest.get(URLEncoder.encode("sealID")));

            if (urlRequest.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(urlRequest.get("accountName")))) {
                JSONObject objInfoJson = new JSONObject();
                objInfoJson.put("returnCode", 10001);
                objInfoJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            b.putString("accountName", urlRequest.get(URLEncoder.encode("accountName")));

            // Parameter order in the Bundle does not matter; only the keys are read back.
            b.putString("OperateState", "63");
            b.putBoolean("NeedTip", mBNeedTip);

            intent.putExtras(b);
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
            JSONObject objInfoJson = new JSONObject();
            try {
                objInfoJson.put("returnCode", 10501);
                objInfoJson.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return null;
        }

        return Result.getPayResultSealInfo();
    }

    /*
     * Each query method parses a URL into parameters, checks the required ones, starts MainActivity
     * with them as extras, then blocks the calling thread on sLock until woken. Only after that does
     * it read the outcome from Result. A missing or empty parameter ends the call before any activity
     * starts.
     */

    //根据SealSN获取账户下的印章信息
    public SealInfo getAccountSealInfoBySealSN(String url) {
        try {
            //通过url获取Map
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            //将获取到的tokenID\sealSN\accountName等值put到extras中
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Checked only after tokenID passes, so a call missing both stops at tokenID.
            if (map.get(URLEncoder.encode("sealSN")) != null && !"".equals(map.get(URLEncoder.encode("sealSN")))) {
                extras.putString("sealSN", map.get(URLEncoder.encode("sealSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // Encoding the value before comparing with "" gives the same test as the plain check:
            // an empty string encodes to an empty string, and any non-empty one stays non-empty.
            // Example: "a b" becomes "a+b".
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // 65 is this method's OperateState. The other methods here send 72, 62, 74, 75, 76, 66
            // and 67.
            extras.putString("OperateState", "65");
            // Passes the current mBNeedTip, which starts as true.
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    // The caller stays here until another thread calls notify or notifyAll on
                    // sLock. sLock is static, so this holds across every UniTrust instance. wait
                    // must run inside synchronized (sLock), or it throws
                    // IllegalMonitorStateException. The started activity's lifecycle runs on the
                    // main thread, so these methods must not be called from it, or nothing can get
                    // there to notify.
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    // An interrupt while waiting is rethrown as a plain Exception. The outer catch
                    // turns it into a null return, like any other failure.
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        // Read only after the wait returns, so the seal info is whatever Result holds once the
        // operation screen has finished.
        return Result.getPayResultSealInfo();
    }

    //根据印章证书SN获取账户下的印章信息
    public SealInfo getAccountSealInfoByCertSN(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("certSN")) != null && !"".equals(map.get(URLEncoder.encode("certSN")))) {
                extras.putString("certSN", map.get(URLEncoder.encode("certSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "72");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);

            //等待操作界面通知结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return Result.getPayResultSealInfo();
    }

    //根据证书ID获取账户下的证书信息
    public Cert getAccountCertByID(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("certID")) != null && !"".equals(map.get(URLEncoder.encode("certID")))) {
                extras.putString("certID", map.get(URLEncoder.encode("certID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "62");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        // A Cert is read here, not a SealInfo, because this method falls in the certificate group,
        // alongside the envSN, certSN and deviceSN lookups.
        return Result.getPayResultCert();
    }

    //根据envSN获取账户下的证书信息
    public Cert getAccountCertByEnvSN(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("envSN")) != null && !"".equals(map.get(URLEncoder.encode("envSN")))) {
                extras.putString("envSN", map.get(URLEncoder.encode("envSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "74");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return Result.getPayResultCert();
    }

    //根据证书SN获取账户下的证书信息
    public Cert getAccountCertByCertSN(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("certSN")) != null && !"".equals(map.get(URLEncoder.encode("certSN")))) {
                extras.putString("certSN", map.get(URLEncoder.encode("certSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "75");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return Result.getPayResultCert();
    }

    //根据设备SN获取账户下的证书信息
    public Cert getAccountCertByDeviceSN(String url) {
        try {
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("deviceSN")) != null && !"".equals(map.get(URLEncoder.encode("deviceSN")))) {
                extras.putString("deviceSN", map.get(URLEncoder.encode("deviceSN")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            // certType is needed only by the deviceSN lookup.
            if (map.get(URLEncoder.encode("certType")) != null && !"".equals(map.get(URLEncoder.encode("certType")))) {
                extras.putString("certType", map.get(URLEncoder.encode("certType")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            if (map.get(URLEncoder.encode("accountName")) != null && !"".equals(URLEncoder.encode(map.get(URLEncoder.encode("accountName"))))) {
                extras.putString("accountName", map.get(URLEncoder.encode("accountName")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            extras.putString("OperateState", "76");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        return Result.getPayResultCert();
    }

    //微信统一下单
    public String weChatPayUnifiedorder(String url) {
            try {
                //通过url获取Map
                Map<String, String> map = WebUtil.getURLRequest(url);
                Intent intent = new Intent(mContext, MainActivity.class);
                Bundle extras = new Bundle();
                //将获取到的tokenID\requestNumber等值put到extras中
                if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                    extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
                } else {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10001);
                        json.put("returnMsg", "请求参数格式错误");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The caller gets returnCode 10001 here, and MainActivity is never started.
                    return json.toString();
                }
                if (map.get(URLEncoder.encode("requestNumber")) != null && !"".equals(map.get(URLEncoder.encode("requestNumber")))) {
                    extras.putString("requestNumber", map.get(URLEncoder.encode("requestNumber")));
                } else {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10001);
                        json.put("returnMsg", "请求参数格式错误");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return json.toString();
                }
                // Needs only tokenID and requestNumber; no accountName is checked.
                extras.putString("OperateState", "66");
                extras.putBoolean("NeedTip", mBNeedTip);
                intent.putExtras(extras);
                mContext.startActivity(intent);
                //等待操作界面通知结果
                synchronized (sLock){
                    try {
                        sLock.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception(e.getMessage());
                    }
                }
            } catch (Exception ex) {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10501);
                    json.put("returnMsg", "调用操作异常," + ex.getMessage());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
            }
            // Read after the wait returns. The same string is also kept in mStrResValue.
            mStrResValue = Result.getPayResult();
            return mStrResValue;
        }

    //微信查询订单状态
    public String weChatPayQueryOrder(String url) {
        try {
            //通过url获取Map
            Map<String, String> map = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle extras = new Bundle();
            //将获取到的tokenID\out_trade_no等值put到extras中
            if (map.get(URLEncoder.encode("tokenID")) != null && !"".equals(map.get(URLEncoder.encode("tokenID")))) {
                extras.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
            }
            // The underscores in "out_trade_no" survive URLEncoder.encode, so the key is looked up
            // unchanged.
            if (map.get(URLEncoder.encode("out_trade_no")) != null && !"".equals(map.get(URLEncoder.encode("out_trade_no")))) {
                extras.putString("out_trade_no", map.get(URLEncoder.encode("out_trade_no")));
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10001);
                    json.put("returnMsg", "请求参数格式错误");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
            }
            extras.putString("OperateState", "67");
            extras.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(extras);
            mContext.startActivity(intent);
            //等待操作界面通知结果
            synchronized (sLock){
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }
        } catch (Exception ex) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The message carries the exception text after the fixed prefix, for example "调用操作异常,"
            // followed by the message.
            return json.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 设置账户下所有印章信息
     * @param mAllSealInfos 印章信息列表
     * @return JSON字符串
     */
    public String setAllSealInfos(List<SealInfo> mAllSealInfos){
        JSONObject json = new JSONObject();
        try {
            // Checked first, because the preferences and the DAO both need mContext.
            if (null == mContext){
                try {
                    json.put("returnCode", 10061);
                    json.put("returnMsg", "获取已登录账户信息失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
            }
            //保存印章到本地
            SharedPreferences pref = mContext.getSharedPreferences("alderel_settings", Context.MODE_PRIVATE);
            // Without a stored value this defaults to false, so SealInfoDao is built with FALSE
            // unless the setting was saved as true.
            boolean useDb = pref.getBoolean("SETTINGS_DB_CONFIG", false);
            SealInfoDao sealInfoDao = null;
            if (useDb){
                sealInfoDao = new SealInfoDao(mContext, Boolean.TRUE);
            }
            else{
                sealInfoDao = new SealInfoDao(mContext, Boolean.FALSE);
            }

            // A null list stores nothing, yet still reaches the returnCode 0 success result below.
            if (null != mAllSealInfos) {
                for (int i = 0; i < mAllSealInfos.size(); i++) {
                    SealInfo info = mAllSealInfos.get(i);
                    // Each seal is copied field by field into a fresh SealInfo before storing.
                    // Fields not listed here are not carried over.
                    SealInfo sealInfoNew = new SealInfo();
                    sealInfoNew.setAccountname(info.getAccountname());
                    sealInfoNew.setCert(info.getCert());
                    sealInfoNew.setCertsn(info.getCertsn());
                    sealInfoNew.setExtensions(info.getExtensions());
                    sealInfoNew.setIssuercert(info.getIssuercert());
                    sealInfoNew.setNotafter(info.getNotafter());
                    sealInfoNew.setNotbefore(info.getNotbefore());
                    sealInfoNew.setPicdata(info.getPicdata());
                    sealInfoNew.setPicheight(info.getPicheight());
                    sealInfoNew.setPictype(info.getPictype());
                    sealInfoNew.setPicwidth(info.getPicwidth());
                    sealInfoNew.setSealname(info.getSealname());
                    sealInfoNew.setSealsn(info.getSealsn());
                    sealInfoNew.setSignal(info.getSignal());
                    sealInfoNew.setVid(info.getVid());
                    sealInfoNew.setId(info.getId());
                    // sdkid takes the same value as id.
                    sealInfoNew.setSdkid(info.getId());
                    sealInfoNew.setSealType(info.getSealType());

                    // The account name is passed separately from the seal, taken from the source
                    // entry.
                    sealInfoDao.addSeal(sealInfoNew, info.getAccountname());

                }
            }
        } catch (Exception e) {
            // The loop stops at the first seal that throws. Seals before it were already passed to
            // addSeal, and the caller gets only 10501, with no exception text.
            try {
                json.put("returnCode", 10501);
                json.put("returnMsg", "调用操作异常,");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return json.toString();
        }
        try {
            json.put("returnCode", 0);
            json.put("returnMsg", "获取所有印章成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cached in mStrResValue only on success. The error returns above leave it unchanged.
        mStrResValue = json.toString();
        return mStrResValue;
    }

    /*
     * Turns URL-style requests into launches of MainActivity and blocks the caller on sLock until
     * woken, then returns Result.getPayResult(). Return codes used here: 0 for success, 10001 for a
     * missing or empty required parameter, 10061 when mContext is null, and 10501 for any exception.
     */

    /**
     * Copies each Cert into a fresh Cert and adds it under its own account name. A null list
     * writes nothing and still returns code 0.
     */
    public String setAllCerts(List<Cert> allcerts) {

        JSONObject jsonObject = new JSONObject();
        try {

            if (mContext == null) {
                jsonObject.put("returnCode", 10061);
                jsonObject.put("returnMsg", "获取已登录账户信息失败");
                return jsonObject.toString();
            }

            SharedPreferences sharedPrefs = mContext.getSharedPreferences("alderel_settings", 0);
            // This flag picks which CertDao variant receives the certificates. It defaults to
            // false when the setting was never written.
            boolean bChangeDB = sharedPrefs.getBoolean("SETTINGS_DB_CONFIG", false);

            CertDao certdao;
            if (bChangeDB){
                certdao = new CertDao(mContext,true);
            }else {
                certdao = new CertDao(mContext,false);
            }
            if (allcerts != null) {
                Iterator<Cert> ite = allcerts.iterator();
                while (ite.hasNext()) {
                    Cert certi = ite.next();

                    Cert cert = new Cert();
                    cert.setAccountname(certi.getAccountname());
                    cert.setAlgtype(certi.getAlgtype());
                    cert.setCertchain(certi.getCertchain());
                    cert.setCerthash(certi.getCerthash());
                    cert.setCertificate(certi.getCertificate());
                    cert.setCertname(certi.getCertname());
                    cert.setCertsn(certi.getCertsn());
                    cert.setCerttype(certi.getCerttype());
                    cert.setContainerid(certi.getContainerid());
                    cert.setDevicesn(certi.getDevicesn());
                    cert.setEnccertificate(certi.getEnccertificate());
                    cert.setEnckeystore(certi.getEnckeystore());
                    cert.setEnvsn(certi.getEnvsn());
                    cert.setFingertype(certi.getFingertype());
                    cert.setKeystore(certi.getKeystore());
                    cert.setNotbeforetime(certi.getNotbeforetime());
                    cert.setPrivatekey(certi.getPrivatekey());
                    cert.setSavetype(certi.getSavetype());
                    cert.setSealsn(certi.getSealsn());
                    cert.setSealstate(certi.getSealstate());
                    cert.setSignalg(certi.getSignalg());
                    cert.setStatus(certi.getStatus());
                    cert.setUploadstatus(certi.getUploadstatus());
                    cert.setValidtime(certi.getValidtime());
                    // The source id is stored as sdkid, not as the new record's id.
                    cert.setSdkid(certi.getId());

                    // Certs added before a later failure are not undone here. The method then
                    // returns 10501 with an empty detail after the comma.
                    certdao.addCert(cert, certi.getAccountname());

                }
            }

        } catch (Exception e) {
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + "");
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        try {
            jsonObject.put("returnCode", 0);
            jsonObject.put("returnMsg", "获取所有证书成功");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Only the success path stores the result in mStrResValue. Early and error returns leave
        // it unchanged.
        mStrResValue = jsonObject.toString();

        return mStrResValue;
    }

    /**
     * 同步账户方法
     */
    public String setAllAcounts(List<Account> allaccounts) {

        // Same shape as setAllCerts: a null list yields code 0, a null mContext yields 10061, and
        // any exception yields 10501.
        JSONObject jsonObject = new JSONObject();
        try {

            if (mContext == null) {
                jsonObject.put("returnCode", 10061);
                jsonObject.put("returnMsg", "获取已登录账户信息失败");
                return jsonObject.toString();
            }

            if (allaccounts != null) {
                Iterator<Account> ite = allaccounts.iterator();
                while (ite.hasNext()) {
                    Account acctounti = ite.next();

                    Account account = new Account();
                    account.setAppIDInfo(acctounti.getAppIDInfo());
                    account.setCertType(acctounti.getCertType());
                    account.setCopyIDPhoto(acctounti.getCopyIDPhoto());
                    account.setCountryName(acctounti.getCountryName());
                    account.setEmail(acctounti.getEmail());
                    account.setIdentityCode(acctounti.getIdentityCode());
                    account.setIdentityName(acctounti.getIdentityName());
                    account.setIdentityType(acctounti.getIdentityType());
                    account.setIsValid(acctounti.getIsValid());
                    account.setLocalityName(acctounti.getLocalityName());
                    account.setLoginType(acctounti.getLoginType());
                    account.setMobile(acctounti.getMobile());
                    account.setName(acctounti.getName());
                    account.setNotifyMode(acctounti.getNotifyMode());
                    account.setOrgName(acctounti.getOrgName());
                    account.setOrgUnitName(acctounti.getOrgUnitName());
                    account.setPassword(acctounti.getPassword());
                    account.setPostalAddress(acctounti.getPostalAddress());
                    account.setPostalCode(acctounti.getPostalCode());
                    account.setProvinceName(acctounti.getProvinceName());
                    account.setRegisterTime(acctounti.getRegisterTime());
                    account.setSaveType(acctounti.getSaveType());
                    account.setSource(acctounti.getSource());
                    // Status is forced to -1 whatever the source account holds.
                    account.setStatus(-1);
                    account.setType(acctounti.getType());
                    account.setWeChatNo(acctounti.getWeChatNo());
                    // The account uid is taken from the name, not from any uid field of the
                    // source.
                    account.setAccountuid(acctounti.getName());
                }
            }

        } catch (Exception e) {
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + "");
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }

        try {
            jsonObject.put("returnCode", 0);
            jsonObject.put("returnMsg", "获取所有账户成功");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        mStrResValue = jsonObject.toString();

        return mStrResValue;
    }

    /**
     * 申请证书
     */
    public String getApplyCertRequest(String url) {
        // Required parameters, checked in this order: tokenID, authKeyID, commonName, paperType,
        // paperNo, certType. The first one missing or empty returns 10001 and no activity is
        // started. validity is optional.
        JSONObject jsonObject = null;

        try {

            // Keys are looked up through URLEncoder.encode(name). For these plain letter keys the
            // encoded form equals the name, so "tokenID" encodes to "tokenID".
            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            // Encoding the value before the empty test does not change the outcome. An empty
            // string encodes to an empty string, and a null value is caught by the first test
            // before encode runs.
            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(URLEncoder.encode(paramMap.get("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));

            }
            if (paramMap.get(URLEncoder.encode("authKeyID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("authKeyID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("authKeyID", paramMap.get(URLEncoder.encode("authKeyID")));
            }
            if (paramMap.get(URLEncoder.encode("commonName")) == null
                    || "".equals(URLEncoder.encode(paramMap.get("commonName")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {
                bundle.putString("commonName", paramMap.get(URLEncoder.encode("commonName")));

            }
            if (paramMap.get(URLEncoder.encode("paperType")) == null
                    ||
                    "".equals(paramMap.get(URLEncoder.encode("paperType")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("paperType", paramMap.get(URLEncoder.encode("paperType")));

            }
            if (paramMap.get(URLEncoder.encode("paperNo")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("paperNo")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {
                bundle.putString("paperNo", paramMap.get(URLEncoder.encode("paperNo")));

            }

            if (paramMap.get(URLEncoder.encode("certType")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("certType")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {
                bundle.putString("certType", paramMap.get(URLEncoder.encode("certType")));
            }

            // validity is optional
            if (paramMap.get(URLEncoder.encode("validity")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("validity")))) {
                bundle.putString("validity", paramMap.get(URLEncoder.encode("validity")));
            }

            // OperateState tells MainActivity which operation to run: 71 here, 78 for an alias
            // change, 80 for a modify, 81 for auto login, 83 for IFAA register and 84 for IFAA
            // auth.
            bundle.putString("OperateState", "71");
            bundle.putBoolean("NeedTip", mBNeedTip);
            // Of the request methods, only this one passes IsDebug.
            bundle.putBoolean("IsDebug", mBDebug);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            // The calling thread parks here after the launch. It resumes when another thread
            // notifies sLock, and the answer is then read from Result.
            synchronized (sLock) {
                try {
                    // An InterruptedException is rethrown with only its message. The outer catch
                    // turns it into code 10501.
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        // Whatever Result holds when the wait ends is returned as the response, and kept in
        // mStrResValue.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 修改证书别名
     */
    public String ChangeCertAlias(String url) {
        // Requires tokenID, certID and newCertAlias, in that order, and returns 10001 at the first
        // one missing or empty. Launches MainActivity with OperateState 78 and waits on sLock.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));

            }
            if (paramMap.get(URLEncoder.encode("certID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("certID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("certID", paramMap.get(URLEncoder.encode("certID")));

            }

            if (paramMap.get(URLEncoder.encode("newCertAlias")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("newCertAlias")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("newCertAlias", paramMap.get(URLEncoder.encode("newCertAlias")));
            }

            bundle.putString("OperateState", "78");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            // Same blocking handoff as in getApplyCertRequest: the reply is read from Result only
            // after sLock is notified.
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 证书修改
     */
    public String ModifyCert(String url) {
        // Only tokenID and certID are required. Each optional parameter goes into the bundle only
        // when present and non-empty, so MainActivity sees an absent key rather than an empty
        // value.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();
            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));

            }
            if (paramMap.get(URLEncoder.encode("certID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("certID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("certID", paramMap.get(URLEncoder.encode("certID")));
            }

            // the remaining parameters are optional
            if (paramMap.get(URLEncoder.encode("extensions")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("extensions")))) {
                bundle.putString("extensions", paramMap.get(URLEncoder.encode("extensions")));
            }

            if (paramMap.get(URLEncoder.encode("commonName")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("commonName")))) {
                bundle.putString("commonName", paramMap.get(URLEncoder.encode("commonName")));

            }

            if (paramMap.get(URLEncoder.encode("paperType")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("paperType")))) {

                bundle.putString("paperType", paramMap.get(URLEncoder.encode("paperType")));

            }

            if (paramMap.get(URLEncoder.encode("paperNo")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("paperNo")))) {
                bundle.putString("paperNo", paramMap.get(URLEncoder.encode("paperNo")));

            }

            if (paramMap.get(URLEncoder.encode("certPWD")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("certPWD")))) {

                bundle.putString("certPWD", paramMap.get(URLEncoder.encode("certPWD")));
            }

            // For orderId and merchId the encoded value is tested for emptiness. An empty value
            // still encodes to an empty string, so the result matches a plain check.
            if (paramMap.get(URLEncoder.encode("orderId")) != null
                    && !"".equals(URLEncoder.encode(paramMap.get("orderId")))) {
                bundle.putString("orderId", paramMap.get(URLEncoder.encode("orderId")));

            }

            if (paramMap.get(URLEncoder.encode("merchId")) != null
                    && !"".equals(URLEncoder.encode(paramMap.get("merchId")))) {
                bundle.putString("merchId", paramMap.get(URLEncoder.encode("merchId")));

            }

            // OperateState 80 selects the certificate modify flow. IsDebug is not sent.
            bundle.putString("OperateState", "80");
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
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * 用户自动登录
     */
    public String userAutoLogin(String url) {
        // Needs only tokenID. Launches MainActivity with OperateState 81 and waits on sLock for
        // the result.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));
            }

            bundle.putString("OperateState", "81");
            bundle.putBoolean("NeedTip", mBNeedTip);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            // Called right after startActivity, so the launch runs with no transition animation.
            mContext.overridePendingTransition(0, 0);

            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception e) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * IFAA注册
     */
    public String IFAARegister(String url) {
        // Needs tokenID, while ifaaReq is optional. Launches MainActivity with OperateState 83 and
        // waits on sLock for the result.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));
            }

            // ifaaReq is optional
            if (paramMap.get(URLEncoder.encode("ifaaReq")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("ifaaReq")))) {

                bundle.putString("ifaaReq", paramMap.get(URLEncoder.encode("ifaaReq")));
            }

            bundle.putString("OperateState", "83");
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
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * IFAA认证
     */
    public String IFAAAuth(String url) {
        // Same parameters as IFAARegister, but with OperateState 84. Blocks on sLock until
        // notified.
        JSONObject jsonObject = null;

        try {

            Map<String, String> paramMap = WebUtil.getURLRequest(url);

            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();

            if (paramMap.get(URLEncoder.encode("tokenID")) == null
                    || "".equals(paramMap.get(URLEncoder.encode("tokenID")))) {
                jsonObject = new JSONObject();
                jsonObject.put("returnCode", 10001);
                jsonObject.put("returnMsg", "请求参数格式错误");
                return jsonObject.toString();

            } else {

                bundle.putString("tokenID", paramMap.get(URLEncoder.encode("tokenID")));
            }

            // ifaaReq is optional
            if (paramMap.get(URLEncoder.encode("ifaaReq")) != null
                    && !"".equals(paramMap.get(URLEncoder.encode("ifaaReq")))) {

                bundle.putString("ifaaReq", paramMap.get(URLEncoder.encode("ifaaReq")));
            }

            bundle.putString("OperateState", "84");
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
            jsonObject = new JSONObject();
            try {
                jsonObject.put("returnCode", 10501);
                jsonObject.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {

                e1.printStackTrace();
            }
            return jsonObject.toString();
        }
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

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

    /*
     * Turns URL-style request strings into launches of MainActivity. Each public method checks its
     * query parameters, starts the page, blocks until released and returns a JSON string. Bad
     * parameters give returnCode 10001, and exceptions inside the try give 10501.
     */

	//企业认证页面
	public String AuthOrg(String str){

		// All seven parameters are required. They are checked in order, and the first one missing
		// or empty decides the 10001 reply.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			// Keys are looked up in URL-encoded form. For plain ASCII names such as "tokenID"
			// encoding changes nothing, so the key equals the literal. A null or empty value
			// returns 10001 at once, and no page is started.
			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("orgName"))!=null&&!"".equals(map.get(URLEncoder.encode("orgName")))){
				bundle.putString("orgName", map.get(URLEncoder.encode("orgName")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("LRName"))!=null&&!"".equals(map.get(URLEncoder.encode("LRName")))){
				bundle.putString("LRName", map.get(URLEncoder.encode("LRName")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("LRPaperType"))!=null&&!"".equals(map.get(URLEncoder.encode("LRPaperType")))){
				bundle.putString("LRPaperType", map.get(URLEncoder.encode("LRPaperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("LRPaperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("LRPaperNO")))){
				bundle.putString("LRPaperNO", map.get(URLEncoder.encode("LRPaperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			// OperateState is sent as a string, and each method here sends its own value.
			bundle.putString("OperateState","94");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			// Blocks this thread until another part of the program calls notify on sLock, and only
			// then is the result read below. The caller must be off the main thread, because the
			// page just started runs there and could not proceed while that thread is held here.
			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					// Rethrowing as a plain Exception sends an interrupted wait to the outer
					// catch, which reports it as 10501 with the message appended.
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			// Any exception raised after the call begins ends here with code 10501, including a
			// null map from parsing and a failing startActivity.
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		// The same Result getter serves all seven operations. It is read only after the wait
		// returns, never before the page is started.
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//企业核验页面
	public String VerifyOrg(String str){
		// Only tokenID, orgName, paperType and paperNO are required here.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("orgName"))!=null&&!"".equals(map.get(URLEncoder.encode("orgName")))){
				bundle.putString("orgName", map.get(URLEncoder.encode("orgName")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			// Unlike AuthOrg, the three LR fields are optional. Each is copied when present and
			// otherwise left out of the bundle.
			if(map.get(URLEncoder.encode("LRName"))!=null&&!"".equals(map.get(URLEncoder.encode("LRName")))){
				bundle.putString("LRName", map.get(URLEncoder.encode("LRName")));
			}
			if(map.get(URLEncoder.encode("LRPaperType"))!=null&&!"".equals(map.get(URLEncoder.encode("LRPaperType")))){
				bundle.putString("LRPaperType", map.get(URLEncoder.encode("LRPaperType")));
			}
			if(map.get(URLEncoder.encode("LRPaperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("LRPaperNO")))){
				bundle.putString("LRPaperNO", map.get(URLEncoder.encode("LRPaperNO")));
			}

			bundle.putString("OperateState","109");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//获取企业信息
	public String GetOrgInfo(String str){
		// Requires tokenID, paperType and paperNO. orgName is not read here.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","131");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//获取银行列表
	public String GetBankList(String str){
		// Only tokenID is required, and any other parameter in the string is ignored.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","113");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//企业申请打款接口
	public String ApplyOrgPay(String str){
		// Six parameters are required, including bank name, bank number and bankID, before the
		// page is started.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("orgBankName"))!=null&&!"".equals(map.get(URLEncoder.encode("orgBankName")))){
				bundle.putString("orgBankName", map.get(URLEncoder.encode("orgBankName")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("orgBankNO"))!=null&&!"".equals(map.get(URLEncoder.encode("orgBankNO")))){
				bundle.putString("orgBankNO", map.get(URLEncoder.encode("orgBankNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("bankID"))!=null&&!"".equals(map.get(URLEncoder.encode("bankID")))){
				bundle.putString("bankID", map.get(URLEncoder.encode("bankID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","110");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//企业申请打款验证接口
	public String AuthOrgPay(String str){
		// Requires tokenID, txSN and amount. The amount is forwarded as text with no numeric
		// check, so any non-empty value passes.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("txSN"))!=null&&!"".equals(map.get(URLEncoder.encode("txSN")))){
				bundle.putString("txSN", map.get(URLEncoder.encode("txSN")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("amount"))!=null&&!"".equals(map.get(URLEncoder.encode("amount")))){
				bundle.putString("amount", map.get(URLEncoder.encode("amount")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","111");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

	//企业打款查询接口
	public String QueryOrgPay(String str){
		// Requires the same parameters as GetOrgInfo but sends a different OperateState.
		try {
			Map<String, String> map = WebUtil.getURLRequest(str);
			Intent intent = new Intent(mContext,MainActivity.class);
			Bundle bundle = new Bundle();

			if(map.get(URLEncoder.encode("tokenID"))!=null&&!"".equals(map.get(URLEncoder.encode("tokenID")))){
				bundle.putString("tokenID", map.get(URLEncoder.encode("tokenID")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperType"))!=null&&!"".equals(map.get(URLEncoder.encode("paperType")))){
				bundle.putString("paperType", map.get(URLEncoder.encode("paperType")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}
			if(map.get(URLEncoder.encode("paperNO"))!=null&&!"".equals(map.get(URLEncoder.encode("paperNO")))){
				bundle.putString("paperNO", map.get(URLEncoder.encode("paperNO")));
			}else{
				JSONObject jo = new JSONObject();
				jo.put("returnCode",10001);
				jo.put("returnMsg","请求参数格式错误");
				return jo.toString();
			}

			bundle.putString("OperateState","114");
			bundle.putBoolean("NeedTip",mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock){
				try {
					sLock.wait();
				}catch (Exception e){
					e.printStackTrace();
					throw new Exception(e.getMessage());
				}
			}
		}catch (Exception e){
			JSONObject jo = new JSONObject();
			try {
				jo.put("returnCode",10501);
				jo.put("returnMsg","调用操作异常,"+e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return jo.toString();
		}

		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

    /*
     * Each public method parses a URL-style parameter string and checks the fields it needs. It then
     * hands those fields to MainActivity in a Bundle and blocks on sLock until another thread notifies
     * it. After that it returns Result.getPayResult(). Every error reply is a JSON string: 10001 when
     * a required field is missing or empty, 10501 when anything throws.
     */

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

    /*
     * Every public method here follows one pattern. It reads the URL-encoded parameters and rejects
     * the first missing or empty one. It packs the rest into a Bundle with a fixed OperateState code
     * and starts MainActivity. It then blocks on sLock until another thread notifies that monitor, and
     * reads the outcome from Result. sLock is static, so every instance and every operation waits on
     * the same monitor. NeedTip always carries mBNeedTip, which starts as true.
     */

    /**
     * 撤销证书应用接口
     *
     * @param mURLRequest 请求参数列表，参数格式必须是Url编码格式，参数包括：
     *                    tokenID(String):账户登陆tokenID，不能为空。
     *                    certID(String):证书ID，不能为空。
     *                    appOIDs(String):应用OID，不能为空。
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String RevokeCertApp(String mURLRequest) {
        // This call blocks its thread until sLock is notified, so it belongs on a worker thread.
        // On the main thread, the MainActivity it starts could not run to send that signal.
        try {
           
            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Keys are looked up through URLEncoder.encode, so the map's keys are compared in
            // encoded form. For these plain ASCII names, encoding changes nothing; for example,
            // "tokenID" stays "tokenID". Parameters are checked in order, and null and empty are
            // both rejected. The first failure returns 10001 with the same message whichever
            // parameter was wrong.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                // Returning here, before startActivity, means a bad request never launches
                // MainActivity and never waits on sLock.
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //certID的验证
            if (param.get(URLEncoder.encode("certID")) == null || "".equals(param.get(URLEncoder.encode("certID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将certID放入bundle
            bundle.putString("certID", param.get(URLEncoder.encode("certID")));
            //appOIDs的验证
            if (param.get(URLEncoder.encode("appOIDs")) == null || "".equals(param.get(URLEncoder.encode("appOIDs")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将appOIDs放入bundle
            bundle.putString("appOIDs", param.get(URLEncoder.encode("appOIDs")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "105");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                // wait must run while holding sLock's monitor, which is why it sits inside
                // synchronized. Calling it outside would throw IllegalMonitorStateException.
                try {
                    // The wait has no timeout, so this call stays blocked until sLock is notified
                    // or the thread is interrupted. The result is read only after that wake-up.
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure while waiting, such as an interruption, is rethrown as a plain
                    // Exception. The outer catch then turns it into returnCode 10501 with the
                    // original message.
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            // Exceptions from parsing, JSON building, starting the activity or waiting all end up
            // here. They become returnCode 10501, with the exception message appended after the
            // fixed text.
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                // If a put fails, the object built so far is still returned, so the caller always
                // gets a JSON string rather than an exception.
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }

    /**
     * 获取账户下某个单位的所有证书
     *
     * @param mURLRequest 请求参数，Url编码格式：tokenID、accountName、commonName，均不能为空
     * @return 证书列表，参数错误或调用异常时返回null
     */
    public List<Cert> getAcountAllCertsByOrgName(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Sends OperateState 115 with tokenID, accountName and commonName. Unlike the other
            // methods, this one returns a list, read from Result.getPayResultCertList() after the
            // wake-up.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                // A parameter error returns null, the same value an exception yields. null alone
                // does not tell the caller which of the two happened.
                return null;
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //accountName的验证
            if (param.get(URLEncoder.encode("accountName")) == null || "".equals(URLEncoder.encode(param.get("accountName")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            //将accountName放入bundle
            bundle.putString("accountName", param.get(URLEncoder.encode("accountName")));
            //commonName的验证
            if (param.get(URLEncoder.encode("commonName")) == null || "".equals(URLEncoder.encode(param.get("commonName")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return null;
            }
            //将commonName放入bundle
            bundle.putString("commonName", param.get(URLEncoder.encode("commonName")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "115");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            // Exceptions yield null here too, matching the parameter-error paths.
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        //返回证书列表
        return Result.getPayResultCertList();
    }

    /**
     * @param mURLRequest 支付宝支付接口,参数格式必须是Url编码格式,必须包括如下：
     *                    tokenID(String):账户登陆tokenID,不能为空
     *                    orderUID(String):订单UID，不能为空
     *                    amount(String):金额，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */

    public String AliPay(String mURLRequest) {
        // As in the other methods, everything from parsing to the wait is inside this try, so no
        // exception escapes to the caller.
        try {
            /*get order parm*/

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // AliPay and WXPay take the same three parameters, tokenID, orderUID and amount, and
            // differ only in OperateState: 98 here, 99 for WXPay. amount is forwarded as the raw
            // string and is checked only for presence.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //orderUID的验证
            if (param.get(URLEncoder.encode("orderUID")) == null || "".equals(param.get(URLEncoder.encode("orderUID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将orderUID放入bundle
            bundle.putString("orderUID", param.get(URLEncoder.encode("orderUID")));
            //amount的验证
            if (param.get(URLEncoder.encode("amount")) == null || "".equals(param.get(URLEncoder.encode("amount")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将amount放入bundle
            bundle.putString("amount", param.get(URLEncoder.encode("amount")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "98");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * @param mURLRequest 微信支付接口,参数格式必须是Url编码格式,必须包括如下：
     *                    tokenID(String):账户登陆tokenID,不能为空
     *                    orderUID(String):订单UID，不能为空
     *                    amount(String):金额，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */

    public String WXPay(String mURLRequest) {
        try {
            /*get order parm*/

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Same parameters and checks as AliPay. OperateState 99 is the only difference in the
            // request this method builds.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //orderUID的验证
            if (param.get(URLEncoder.encode("orderUID")) == null || "".equals(param.get(URLEncoder.encode("orderUID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将orderUID放入bundle
            bundle.putString("orderUID", param.get(URLEncoder.encode("orderUID")));
            //amount的验证
            if (param.get(URLEncoder.encode("amount")) == null || "".equals(param.get(URLEncoder.encode("amount")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将amount放入bundle
            bundle.putString("amount", param.get(URLEncoder.encode("amount")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "99");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    /**
     * @param mURLRequest 支付查账
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   orderUID(String):订单号 ，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String QueryPay(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // QueryPay needs only tokenID and orderUID, checked in that order, and sends
            // OperateState 100.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //orderUID的验证
            if (param.get(URLEncoder.encode("orderUID")) == null || "".equals(param.get(URLEncoder.encode("orderUID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将orderUID放入bundle
            bundle.putString("orderUID", param.get(URLEncoder.encode("orderUID")));

            //将OperateState放入bundle；
            bundle.putString("OperateState", "100");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }

    /**
     * @param mURLRequest 通过MAC地址认证
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   MAC(String):网卡MAC地址，不能为空
     *                   paperType(String):证件类型，不能为空
     *                   paperNO(String):证件号，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String AuthLRByMAC(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // AuthLRByMAC requires tokenID, MAC, paperType and paperNO, checked in that order, and
            // sends OperateState 116. MAC is forwarded as given once it is non-empty.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));
            //MAC的验证
            if (param.get(URLEncoder.encode("MAC")) == null || "".equals(param.get(URLEncoder.encode("MAC")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将MAC放入bundle
            bundle.putString("MAC", param.get(URLEncoder.encode("MAC")));
            //paperType的验证
            if (param.get(URLEncoder.encode("paperType")) == null || "".equals(param.get(URLEncoder.encode("paperType")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将paperType放入bundle
            bundle.putString("paperType", param.get(URLEncoder.encode("paperType")));
            //paperNO的验证
            if (param.get(URLEncoder.encode("paperNO")) == null || "".equals(param.get(URLEncoder.encode("paperNO")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将paperNO放入bundle
            bundle.putString("paperNO", param.get(URLEncoder.encode("paperNO")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "116");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }

    /**
     * @param mURLRequest 查询单位是否有空闲的未使用的证书
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   paperType(String):证件类型，不能为空
     *                   paperNO(String):证件号，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String IsOrgCertFree(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // IsOrgCertFree uses the same paperType and paperNO keys as AuthLRByMAC but no MAC,
            // and sends OperateState 118.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));

            //paperType的验证
            if (param.get(URLEncoder.encode("paperType")) == null || "".equals(param.get(URLEncoder.encode("paperType")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将paperType放入bundle
            bundle.putString("paperType", param.get(URLEncoder.encode("paperType")));
            //paperNO的验证
            if (param.get(URLEncoder.encode("paperNO")) == null || "".equals(param.get(URLEncoder.encode("paperNO")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将paperNO放入bundle
            bundle.putString("paperNO", param.get(URLEncoder.encode("paperNO")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "118");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }

    /**
     * @param mURLRequest 空闲证书绑定更新
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   tbrCertSN(String):证书序列号，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String IsOrgCertFreeUpdate(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Needs tokenID and tbrCertSN and sends OperateState 120.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));

            //tbrCertSN的验证
            if (param.get(URLEncoder.encode("tbrCertSN")) == null || "".equals(param.get(URLEncoder.encode("tbrCertSN")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tbrCertSN放入bundle
            bundle.putString("tbrCertSN", param.get(URLEncoder.encode("tbrCertSN")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "120");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }

    /**
     * @param mURLRequest 发送短信通知
     *                   tokenID(String):账户登陆tokenID，不能为空
     *                   mobile(String):要发送信息的手机号，不能为空
     *                   notifyType(String):通知类型，不能为空
     * @return 调用操作的返回结果（成功或失败等），请求参数错误的话马上返回
     */
    public String SendSMSNotify(String mURLRequest) {
        try {

            //获取请求参数URL
            Map<String, String> param = WebUtil.getURLRequest(mURLRequest);
            /*create intent*/
            Intent intent = new Intent(mContext, MainActivity.class);
            // Needs tokenID, mobile and notifyType, forwarded as given apart from the non-empty
            // check, and sends OperateState 119. Each method in this class uses its own
            // OperateState, so a new operation needs a code not already used here.
            Bundle bundle = new Bundle();
            //tokenID的验证
            if (param.get(URLEncoder.encode("tokenID")) == null || "".equals(param.get(URLEncoder.encode("tokenID")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将tokenID放入bundle
            bundle.putString("tokenID", param.get(URLEncoder.encode("tokenID")));

            //mobile的验证
            if (param.get(URLEncoder.encode("mobile")) == null || "".equals(param.get(URLEncoder.encode("mobile")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将mobile放入bundle
            bundle.putString("mobile", param.get(URLEncoder.encode("mobile")));
            //notifyType的验证
            if (param.get(URLEncoder.encode("notifyType")) == null || "".equals(param.get(URLEncoder.encode("notifyType")))) {
                JSONObject resultJson = new JSONObject();
                resultJson.put("returnCode", 10001);
                resultJson.put("returnMsg", "请求参数格式错误");
                return resultJson.toString();
            }
            //将notifyType放入bundle
            bundle.putString("notifyType", param.get(URLEncoder.encode("notifyType")));
            //将OperateState放入bundle；
            bundle.putString("OperateState", "119");
            //将NeedTip放入bundle
            bundle.putBoolean("NeedTip", mBNeedTip);
            //设置Bundle 到intent
            intent.putExtras(bundle);
            //开启MainActivity
            mContext.startActivity(intent);
            //等待结果
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new Exception(ex.getMessage());
                }
            }

        } catch (Exception ex) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("returnCode", 10501);
                resultJson.put("returnMsg", "调用操作异常," + ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return resultJson.toString();
        }
        //返回结果
        mStrResValue = Result.getPayResult();
        return mStrResValue;

    }

    /*
     * Bridges URL-encoded request strings to MainActivity. Each public method checks its parameters,
     * copies them into a Bundle, starts MainActivity with an OperateState code and blocks on sLock
     * until woken. The String methods always return a JSON string; getAcountCertsByCommonName returns
     * a list or null.
     */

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

    /*
     * Entry points that validate URL request parameters, start MainActivity with
     * them, and wait on a shared lock for the result.
     */

    // 合作应用验证
    public String IsValidApplication(String url) {
        // Requires tokenID and appID and sends operation code 128. If either is missing or empty,
        // it returns returnCode 10001 without starting the activity or waiting. Otherwise it
        // blocks until sLock is notified and then returns Result.getPayResult().
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            // Keys are looked up through URLEncoder.encode. For these letter-only names the
            // encoded form is unchanged, so encode("tokenID") is "tokenID". An empty value is
            // rejected the same way as a missing one.
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("appID")) == null || "".equals(RequestParams.get(URLEncoder.encode("appID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("appID", RequestParams.get(URLEncoder.encode("appID")));
            }

            // Each entry point sends its own OperateState code, and that code is the only extra
            // that differs between operations with the same parameters.
            bundle.putString("OperateState", "128");
            bundle.putBoolean("NeedTip", mBNeedTip);

            // The extras must be attached before startActivity, because the intent is handed off
            // at that point.
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            // This thread blocks until sLock is notified. If it is the thread that must run the
            // started activity, nothing on it can proceed while it waits.
            synchronized (sLock) {
                try {
                    sLock.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown so the outer catch reports an interrupted wait as returnCode 10501
                    // instead of reading Result.
                    throw new Exception(e.getMessage());
                }
            }

        } catch (Exception e) {
            // Any failure after parsing starts is reported as 10501, with the exception message
            // appended to returnMsg. If building the JSON fails, the partly filled object is still
            // returned.
            JSONObject obj = new JSONObject();
            try {
                obj.put("returnCode", 10501);
                obj.put("returnMsg", "调用操作异常," + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        // This is reached only after a normal wake-up, so the value is whatever Result holds once
        // sLock is released.
        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 上传记录
    public String UploadRecord(String url) {
        // Requires tokenID, bizType and bizTime. message and appID are optional. Operation code
        // 129.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("bizType")) == null || "".equals(RequestParams.get(URLEncoder.encode("bizType")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("bizType", RequestParams.get(URLEncoder.encode("bizType")));
            }
            if (RequestParams.get(URLEncoder.encode("bizTime")) == null || "".equals(RequestParams.get(URLEncoder.encode("bizTime")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("bizTime", RequestParams.get(URLEncoder.encode("bizTime")));
            }
            // Optional parameters that are missing or empty are left out of the bundle rather than
            // sent as empty strings.
            if (RequestParams.get(URLEncoder.encode("message")) != null && !"".equals(RequestParams.get(URLEncoder.encode("message")))) {
                bundle.putString("message", RequestParams.get(URLEncoder.encode("message")));
            }
            if (RequestParams.get(URLEncoder.encode("appID")) != null && !"".equals(RequestParams.get(URLEncoder.encode("appID")))) {
                bundle.putString("appID", RequestParams.get(URLEncoder.encode("appID")));
            }
            bundle.putString("OperateState", "129");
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
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 获取印章图片
    public String GetSealPics(String url) {
        // Requires tokenID, paperType and paperNO. Operation code 130.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("paperType")) == null || "".equals(RequestParams.get(URLEncoder.encode("paperType")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("paperType", RequestParams.get(URLEncoder.encode("paperType")));
            }
            if (RequestParams.get(URLEncoder.encode("paperNO")) == null || "".equals(RequestParams.get(URLEncoder.encode("paperNO")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("paperNO", RequestParams.get(URLEncoder.encode("paperNO")));
            }
            bundle.putString("OperateState", "130");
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
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 获取证书链
    public String GetCertChain(String url) {
        // Requires tokenID and issuerName. Operation code 132.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("issuerName")) == null || "".equals(RequestParams.get(URLEncoder.encode("issuerName")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("issuerName", RequestParams.get(URLEncoder.encode("issuerName")));
            }

            bundle.putString("OperateState", "132");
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
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 获取二维码信息
    public String GetQRCodeInfo(String url) {
        // Requires tokenID and qrCodeSN. Operation code 133.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("qrCodeSN")) == null || "".equals(RequestParams.get(URLEncoder.encode("qrCodeSN")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("qrCodeSN", RequestParams.get(URLEncoder.encode("qrCodeSN")));
            }

            bundle.putString("OperateState", "133");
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
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 获取签名业务数据
    public String GetSignBizData(String url) {
        // Requires tokenID and signBizNO. Operation code 134.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("signBizNO")) == null || "".equals(RequestParams.get(URLEncoder.encode("signBizNO")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("signBizNO", RequestParams.get(URLEncoder.encode("signBizNO")));
            }

            bundle.putString("OperateState", "134");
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
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    // 上传签名值
    public String UploadSignValue(String url) {
        // Requires tokenID and signBizNO. signValue and errMsg are optional and forwarded only
        // when non-empty. Operation code 135.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("signBizNO")) == null || "".equals(RequestParams.get(URLEncoder.encode("signBizNO")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("signBizNO", RequestParams.get(URLEncoder.encode("signBizNO")));
            }

            // signValue and errMsg may both be absent, and the call still proceeds.
            if (RequestParams.get(URLEncoder.encode("signValue")) != null && !"".equals(RequestParams.get(URLEncoder.encode("signValue")))) {
                bundle.putString("signValue", RequestParams.get(URLEncoder.encode("signValue")));
            }
            if (RequestParams.get(URLEncoder.encode("errMsg")) != null && !"".equals(RequestParams.get(URLEncoder.encode("errMsg")))) {
                bundle.putString("errMsg", RequestParams.get(URLEncoder.encode("errMsg")));
            }
            bundle.putString("OperateState", "135");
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
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

    public String EBLManage(String url) {
        // Requires tokenID and bizType. isBar, QRContent and creditNumber are optional. Operation
        // code 136.
        try {
            Map<String, String> RequestParams = WebUtil.getURLRequest(url);
            Intent intent = new Intent(mContext, MainActivity.class);
            Bundle bundle = new Bundle();
            if (RequestParams.get(URLEncoder.encode("tokenID")) == null || "".equals(RequestParams.get(URLEncoder.encode("tokenID")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("tokenID", RequestParams.get(URLEncoder.encode("tokenID")));
            }
            if (RequestParams.get(URLEncoder.encode("bizType")) == null || "".equals(RequestParams.get(URLEncoder.encode("bizType")))) {
                JSONObject obj = new JSONObject();
                obj.put("returnCode", 10001);
                obj.put("returnMsg", "请求参数格式错误");
                return obj.toString();
            } else {
                bundle.putString("bizType", RequestParams.get(URLEncoder.encode("bizType")));
            }

            if (RequestParams.get(URLEncoder.encode("isBar")) != null && !"".equals(RequestParams.get(URLEncoder.encode("isBar")))) {
                bundle.putString("isBar", RequestParams.get(URLEncoder.encode("isBar")));
            }

            if (RequestParams.get(URLEncoder.encode("QRContent")) != null && !"".equals(RequestParams.get(URLEncoder.encode("QRContent")))) {
                bundle.putString("QRContent", RequestParams.get(URLEncoder.encode("QRContent")));
            }
            if (RequestParams.get(URLEncoder.encode("creditNumber")) != null && !"".equals(RequestParams.get(URLEncoder.encode("creditNumber")))) {
                bundle.putString("creditNumber", RequestParams.get(URLEncoder.encode("creditNumber")));
            }
            bundle.putString("OperateState", "136");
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
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return obj.toString();
        }

        mStrResValue = Result.getPayResult();
        return mStrResValue;
    }

	/**
	 * 获取访问Token
	 */
	public  String EblGetToken(String url) {
		// Has no required parameters: paperNO and personName are forwarded only when non-empty,
		// and the activity is started even when both are absent. Operation code 156.
		try {
			Map<String, String> RequestParams = WebUtil.getURLRequest(url);
			Intent intent = new Intent(mContext, MainActivity.class);
			Bundle bundle = new Bundle();
			if (RequestParams.get(URLEncoder.encode("paperNO")) != null
					&& !"".equals(RequestParams.get(URLEncoder.encode("paperNO")))) {
				bundle.putString("paperNO", RequestParams.get(URLEncoder.encode("paperNO")));
			}
			if (RequestParams.get(URLEncoder.encode("personName")) != null
					&& !"".equals(RequestParams.get(URLEncoder.encode("personName")))) {
				bundle.putString("personName", RequestParams.get(URLEncoder.encode("personName")));
			}
			bundle.putString("OperateState", "156");
			bundle.putBoolean("NeedTip", mBNeedTip);
			intent.putExtras(bundle);
			mContext.startActivity(intent);

			synchronized (sLock) {
				try {
					// Only InterruptedException is caught here. Unlike the other entry points,
					// nothing is rethrown.
					sLock.wait();
				} catch (InterruptedException e) {
					// An interrupt is only logged, and the method then goes on to read Result just
					// as after a normal wake-up.
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			JSONObject obj = new JSONObject();
			try {
				// In this method every exception, including a failure to parse the URL or start
				// the activity, is reported as 10001 instead of 10501, and no exception message is
				// added.
				obj.put("returnCode", 10001);
				obj.put("returnMsg", "请求参数格式错误");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return obj.toString();
		}
		// Reached after either a notify or an interrupted wait.
		mStrResValue = Result.getPayResult();
		return mStrResValue;
	}

    /*
     * Bridges URL-style requests to MainActivity and blocks the calling thread until a result is
     * ready. Missing or empty parameters give returnCode 10001; any exception, including an
     * interrupted wait, gives 10501.
     */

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
