/*
 * Persists the signed-in user's session fields and the device identity as separate strings and
 * booleans in PreferenceHelper. Each string setter turns null into "" before storing, and each
 * string getter reads with a "" default and turns null into "" again, so callers never get null
 * from them. The boolean flag reads false until it is set. getOrCreateDeviceId creates and saves a
 * device id on first use, and getToken and getProduct return the same values as getAuthToken and
 * getLoginSysCode.
 */
package cn.talrolor.lib.util.utils;

import android.content.Context;
import android.provider.Settings;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.storage.PreferenceHelper;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.text.StringUtils;

import java.util.UUID;

public class UserSessionStore {

    /**
     * Each key is shared by one setter and getter pair; renaming a key hides the values saved
     * under the old name.
     */
    private static final String KEY_USER_ID = "key_userId";
    private static final String KEY_EXTRA_DATA = "key_extra_data";
    private static final String KEY_REGID = "key_regid";
    private static final String KEY_DATE = "key_date";
    private static final String KEY_USER_INFO = "key_user_info";
    private static final String KEY_LOGIN = "key_login";
    private static final String KEY_USER_NAME = "key_user_name";
    private static final String KEY_USER_PHONE = "key_user_phone";
    private static final String KEY_USER_ROLE = "key_user_role";
    private static final String KEY_LOGIN_SYS_CODE = "key_login_sys_code";
    private static final String KEY_USER_COMPANY = "key_user_company";
    private static final String KEY_DEVICE_ID = "key_deviceId";
    private static final String KEY_SDK_TOKEN = "key_sdk_token";

    private static final String KEY_IS_UNLOADING = "key_is_unloading";

    private static final String KEY_ZJ_REAL_NAME_AUTH = "key_zj_real_name_auth";

    private static final String KEY_CERT_STATUS = "key_cert_status";
    private static final String KEY_LOGIN_FLAG = "key_login_flag";

    /**
     * Key for the token behind setAuthToken, getAuthToken, getToken and hasAuthToken.
     */
    private static final String AUTH_TOKEN = "auth_token";

    public static void setUnloading(String state) {
        if (state == null) {
            state = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_IS_UNLOADING, state);
    }

    public static String getUnloading() {
        String state = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_IS_UNLOADING, "");
        // The helper is asked for "" as its default, and this check still keeps the return
        // non-null if it yields null.
        if (state == null) {
            state = "";
        }
        return state;
    }

    /**
     * 存储SDK token
     */
    public static void setSdkToken(String sdkToken){
        if(sdkToken == null){
            sdkToken = "";
        }

        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_SDK_TOKEN,sdkToken);
    }

    /**
     * 获取SDK token
     */
    public static String getSdkToken(){
        String token = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_SDK_TOKEN,"");
        if(token ==  null){
            token = "";
        }
        return token;
    }


    /**
     * 存储设备id
     */
    public static void setDeviceId(String deviceId){
        if(deviceId == null){
            deviceId = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_DEVICE_ID,deviceId);
    }

    /**
     * 获取已保存的设备id
     */
    public static String getDeviceId() {
        String deviceId = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_DEVICE_ID,"");
        if(deviceId == null){
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 获取设备id，未保存时生成一个32位的UUID并保存
     */
    public static String getOrCreateDeviceId(){
        // A saved non-empty id is reused, so the id stays the same across calls once it is stored.
        String deviceId = getDeviceId();
        if(deviceId != null && !deviceId.isEmpty()){
            return deviceId;
        }

        Context context = AppContextHolder.getContext();


        //生成一个默认的UUID
        String defaultId = UUID.randomUUID().toString().replace("-","");

        // The generated id is never null or empty, so the first test in the condition below is
        // true and short-circuits; uuid becomes the generated id, and the android_id lookup is not
        // reached.
        String uuid;
        //UUID为空时才会读取android_id
        if(defaultId != null && !defaultId.isEmpty()
                || (uuid = Settings.Secure.getString(context.getContentResolver(), "android_id")) == null
                || uuid.isEmpty() || "9774d56d682e549c".equals(uuid)){
            uuid=defaultId;
        }

        // Persisting here makes later getDeviceId and getOrCreateDeviceId calls return this same
        // value.
        setDeviceId(uuid);

        return uuid;
    }

    public static void setUserCompany(String company){
        if (company == null) {
            company = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_USER_COMPANY, company);
    }

    public static String getUserCompany(){
        String company = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_USER_COMPANY, "");
        if (company == null) {
            company = "";
        }
        return company;
    }

    /**
     * 用户角色
     */
    public static void setUserRole(String userRole) {
        if (userRole == null) {
            userRole = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_USER_ROLE, userRole);
    }

    public static String getUserRole() {
        String userRole = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_USER_ROLE, "");
        if (userRole == null) {
            userRole = "";
        }
        return userRole;
    }

    /**
     * 保存用户登录的系统编码
     */
    public static void setLoginSysCode(String baseSysCode){
        if (baseSysCode == null) {
            baseSysCode = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_LOGIN_SYS_CODE, baseSysCode);
    }

    public static  String getLoginSysCode(){
        String baseSysCode = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_LOGIN_SYS_CODE, "");
        if (baseSysCode == null) {
            baseSysCode = "";
        }
        return baseSysCode;
    }

    /**
     * Stores the given string under key_user_info, with null saved as "".
     */
    public static void setUserInfo(String id) {

        if (id == null) {
            id = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_USER_INFO, id);
    }

    public static String getUserInfo() {
        String id = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_USER_INFO, "");
        if (id == null) {
            id = "";
        }
        return id;
    }

    public static void setUserName(String name) {

        //用户名
        if (name == null) {
            name = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_USER_NAME, name);
    }
    public static void setUserPhone(String phone) {

        if (phone == null) {
            phone = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_USER_PHONE, phone);
    }

    /**
     * 用户手机号
     */
    public static String getUserPhone() {
        String phone = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_USER_PHONE, "");
        if (phone == null) {
            phone = "";
        }
        return phone;
    }

    public static String getUserName() {
        String name = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_USER_NAME, "");
        if (name == null) {
            name = "";
        }
        return name;
    }

    public static void setDate(String date) {

        //时间
        if (date == null) {
            date = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_DATE, date);
    }

    public static String getDate() {
        String date = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_DATE, "");
        if (date == null) {
            date = "";
        }
        return date;
    }

    public static void setAuthToken(String token) {
        if (token == null) {
            token = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(AUTH_TOKEN, token);
    }

    public static String getAuthToken() {
        String token = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(AUTH_TOKEN, "");
        if (token == null) {
            token = "";
        }
        return token;
    }

    /**
     * True for any non-empty stored token; a token cleared by passing null is saved as "" and
     * reads as false.
     */
    public static boolean hasAuthToken() {
        return !CharSequenceUtils.isEmpty(getAuthToken());
    }

    public static void setRegid(String regid) {

        if (regid == null) {
            regid = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_REGID, regid);
    }

    public static String getRegid() {
        String regid = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_REGID, "");
        if (regid == null) {
            regid = "";
        }
        return regid;
    }

    public static void setUserId(String userId) {
        if (userId == null) {
            userId = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_USER_ID, userId);
    }

    public static String getUserId() {
        String userId = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_USER_ID, "");
        if (userId == null) {
            userId = "";
        }
        return userId;
    }

    /**
     * Stores the JSON exactly as given, with no null-to-"" step; getExtraData parses it back.
     */
    public static void setExtraData(String json) {
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_EXTRA_DATA, json);

    }

    /**
     * Never returns null: a value that is absent, empty or unparseable (JsonUtil turns it into
     * null) yields a new AuthExtraData.
     */
    public static AuthExtraData getExtraData() {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(AppContextHolder.getContext());
        AuthExtraData data = null;
        String json = preferenceHelper.getString(KEY_EXTRA_DATA, null);
        if (StringUtils.isNotEmpty(json)) {
            data = JsonUtil.parseObject(json, AuthExtraData.class);
        }
        if (data == null) {
            data = new AuthExtraData();
        }
        return data;
    }

    /**
     * Saves the raw login payload string, with null stored as "".
     */
    public static void setLogin(String data) {
        if (data == null) {
            data = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_LOGIN, data);
    }

    public static String getLogin() {
        String data = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_LOGIN, "");
        if (data == null) {
            data = "";
        }
        return data;
    }

    public static void setZjRealNameAuth(boolean auth){
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putBoolean(KEY_ZJ_REAL_NAME_AUTH, auth);
    }

    /**
     * Reads false until setZjRealNameAuth has stored a value.
     */
    public static boolean isZjRealNameAuth(){
        return PreferenceHelper.getInstance(AppContextHolder.getContext()).getBoolean(KEY_ZJ_REAL_NAME_AUTH, false);
    }

    /**
     * The session token, the one stored by setAuthToken.
     */
    public static String getToken() {
        // Returns the same value as getAuthToken, "" when no token is stored.
        return getAuthToken();
    }

    /**
     * The product (login system code, e.g. "JG") the user signed in through.
     */
    public static String getProduct() {
        // Returns getLoginSysCode's value, "" when no login system code is saved.
        return getLoginSysCode();
    }

    public static void setCertStatus(String status) {
        if (status == null) {
            status = "";
        }
        // Saved under its own key, with null stored as "".
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_CERT_STATUS, status);
    }

    /**
     * "login" once the login was reported to the server, "" when logged out.
     */
    public static void setLoginFlag(String flag) {
        if (flag == null) {
            flag = "";
        }
        PreferenceHelper.getInstance(AppContextHolder.getContext()).putString(KEY_LOGIN_FLAG, flag);
    }

    public static String getLoginFlag() {
        // Reads back what setLoginFlag stored, and "" when it was never set.
        String flag = PreferenceHelper.getInstance(AppContextHolder.getContext()).getString(KEY_LOGIN_FLAG, "");
        if (flag == null) {
            flag = "";
        }
        return flag;
    }

    /**
     * Run by the splash once the SDKs are up: makes sure the device id exists.
     */
    public static void delayedInit() {
        // Ensures a device id is generated and saved; a repeat call returns the stored id without
        // generating a new one.
        getOrCreateDeviceId();
    }
}
