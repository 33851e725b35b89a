package com.gardevik.shhyz.request;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user (preferences file "shhyz_user"). The pages read the account under several
 * names (user id, account, account name, phone): they are one value, the key the certificates and
 * seals are stored under. Likewise the token names are one token, and the unique id is the id number.
 */
public class UserPrefs {

    private static final String ACCOUNT = "account";
    private static final String NAME = "name";
    private static final String TOKEN_ID = "tokenId";
    private static final String IDENTIFY_NO = "identifyNo";
    private static final String ACCOUNT_UID = "accountUid";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("shhyz_user", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getAccount(Context context) {
        return get(context, ACCOUNT);
    }

    public static String getUserId(Context context) {
        return getAccount(context);
    }

    public static String getAccountName(Context context) {
        return getAccount(context);
    }

    public static String getPhone(Context context) {
        return getAccount(context);
    }

    public static void setAccount(Context context, String account) {
        set(context, ACCOUNT, account);
    }

    public static String getName(Context context) {
        return get(context, NAME);
    }

    public static String getUserName(Context context) {
        return getName(context);
    }

    public static String getTokenId(Context context) {
        return get(context, TOKEN_ID);
    }

    public static String getToken(Context context) {
        return getTokenId(context);
    }

    public static String getAccessToken(Context context) {
        return getTokenId(context);
    }

    public static String getRequestToken(Context context) {
        return getTokenId(context);
    }

    public static void setTokenId(Context context, String tokenId) {
        set(context, TOKEN_ID, tokenId);
    }

    public static String getIdNumber(Context context) {
        return get(context, IDENTIFY_NO);
    }

    public static String getUniqueId(Context context) {
        return getIdNumber(context);
    }

    public static void setIdentifyNo(Context context, String identifyNo) {
        set(context, IDENTIFY_NO, identifyNo);
    }

    /**
     * The sign-in's second value (NoPwdLoginTask), which the no-password login sends as the real
     * name: it is the name the pages read.
     */
    public static void setPassword(Context context, String password) {
        set(context, NAME, password);
    }

    public static String getAccountUid(Context context) {
        return get(context, ACCOUNT_UID);
    }
}
