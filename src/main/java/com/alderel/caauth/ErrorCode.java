/*
 * Integer result codes: zero for success, -1 for general failure, and negative values in the
 * thousands for specific transaction, token and authentication failures.
 */
package com.alderel.caauth;

public class ErrorCode {
    //成功
    public static final int SUCCESS_CODE = 0;
    //失败
    public static final int FAIL_CODE = -1;
    //交易ID错误
    public static final int ERROR_TRANS_ID = -1000;
    //FaceIdToken错误
    public static final int ERROR_FACE_ID_TOKEN = -1001;
    //认证失败
    public static final int ERROR_BANK_AUTH = -2000;
    //手机认证失败
    public static final int ERROR_PHONE_AUTH = -3000;

}
