/*
 * Holds the shared string keys for the bridge between native code and the page: action names,
 * JS_PARAM field names, NATIVE_PARAM reply field names and the device info field list. JsonUtil
 * reads the code, msg, data and authCode reply keys and the callbackId, token and QRContent keys
 * to build its replies. Renaming a value here changes the JSON field names that both sides must
 * agree on, even if every Java reference still compiles.
 */
package com.alderel.auth.h5.util;

public class CommonConst {


    /**
     * NATIVE_PARAM_IS_RELEASE and JS_PARAM_IS_RELEASE hold the same key string, so either constant
     * resolves to the same JSON field.
     */
    public static final String NATIVE_PARAM_IS_RELEASE = "release";

    public static final String APP_NAME = "个人多源SDK";

    public static final String OPERATING_SYSTEM = "android";

    /**
     * Action name values, meant for the field named by JS_PARAM_ACTION; Java string comparison is
     * case-sensitive, so aliPayAuth and alipayAuth would be different actions.
     */
    public static final String ACTION_DEVICE_INFO = "deviceInfo";
    public static final String ACTION_BACK = "back";
    public static final String ACTION_FACE_AUTH = "faceAuth";
    public static final String ACTION_ALIPAY_AUTH = "aliPayAuth";
    public static final String ACTION_LOCAL_MOBILE_AUTH = "localMobileAuth";
    public static final String ACTION_AUTH_COMPLETION = "authCompletion";


    public static final String JS_PARAM_IS_RELEASE = "release";
    public static final String JS_PARAM_CALLBACK = "callback";
    public static final String JS_PARAM_CALLBACK_ID = "callbackId";
    public static final String JS_PARAM_PARAMS = "params";
    public static final String JS_PARAM_MSG_WRAPPER = "msgWrapper";
    public static final String JS_PARAM_ACTION = "action";
    public static final String JS_PARAM_FACE_ID_TOKEN = "faceIdToken";
    public static final String JS_PARAM_DEVICE_ID = "deviceId";

    /**
     * The key is QRContent rather than the constant's name; JsonUtil.getJsonSuccessWithCallBackId
     * places its uuid argument under this key inside data.
     */
    public static final String JS_PARAM_QR_CODE_INFO = "QRContent";

    public static final String JS_PARAM_WIDTH = "width";
    public static final String JS_PARAM_HEIGHT = "height";

    public static final String JS_PARAM_NATIVE_STORE_KEY = "nativeStoreKey";

    public static final String JS_PARAM_TOKEN = "token";

    public static final String JS_PARAM_CERT = "cert";
    public static final String JS_PARAM_OPERATION = "operation";
    public static final String JS_PARAM_ALGID = "algid";
    public static final String JS_PARAM_DIGEST = "digest";
    public static final String JS_PARAM_KEY = "key";
    public static final String JS_PARAM_PRIVATE_KEY = "privateKey";
    public static final String JS_PARAM_PIN = "pin";
    public static final String JS_PARAM_OLD_PIN = "oldPin";
    public static final String JS_PARAM_NEW_PIN = "newPin";
    public static final String JS_PARAM_CERT_CHAIN = "certChain";
    public static final String JS_PARAM_COMMON_NAME = "commonName";
    public static final String JS_PARAM_CERT_EXTENSION = "extension";
    public static final String JS_PARAM_CERT_EXTENSION_OID = "oid";
    public static final String JS_PARAM_CERT_DETAIL = "item";
    public static final String JS_PARAM_CERT_DETAIL_NO = "itemNo";
    public static final String JS_PARAM_ID_NUMBER = "idNumber";
    public static final String JS_PARAM_NAME = "name";
    public static final String JS_PARAM_PHONE = "phone";
    public static final String JS_PARAM_P10 = "P10";
    public static final String JS_PARAM_MESSAGE = "message";
    public static final String JS_PARAM_SIGNATURE = "signature";
    public static final String JS_PARAM_TRANSACTION_ID = "transactionId";
    public static final String JS_PARAM_VALUE = "value";
    /**
     * Same key string that CaAuthUi writes on the launch intent, where it carries a boolean.
     */
    public static final String JS_PARAM_MODE = "mode";




    /**
     * Reply field keys: JsonUtil writes code, msg and data at the top level of each reply, and
     * authCode inside data.
     */
    public static final String NATIVE_PARAM_STATE = "state";
    public static final String NATIVE_PARAM_CODE = "code";
    public static final String NATIVE_PARAM_DATA = "data";
    public static final String NATIVE_PARAM_AUTH_CODE = "authCode";
    public static final String NATIVE_PARAM_MSG = "msg";



    /**
     * Seven device info field names in a fixed order; paired index by index with a values array as
     * JsonUtil.getJsonListSuccess expects, the values array must have at least seven entries.
     */
    public static final String[] DEVICE_INFO_LIST = {"deviceId", "version", "appName", "os", "osVersion", "model", "brand"};

}
