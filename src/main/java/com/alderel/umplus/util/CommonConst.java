package com.alderel.umplus.util;

/** Values shared by the UniTrust calls. */
public class CommonConst {

    /** The appID of the last UniTrust call that named one (URL-decoded). */
    public static String JSHECACCISTD_SM2_APPID = "";
}
