/*
 * Builds JSON reply strings with a code (0 on success, 1 or a given code on failure) and a msg,
 * plus an optional callbackId and a data member that is a nested object or a plain string. Each
 * builder catches JSONException, prints the stack trace and returns an empty string in place of
 * JSON. The three builders whose data carries QRContent, authCode or token double every backslash
 * in the serialized text, adding one more layer of escaping; the others return toString output
 * unchanged.
 */
package com.alderel.auth.h5.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * keys and values are paired by index: values shorter than keys throws an uncaught
     * ArrayIndexOutOfBoundsException, and extra values are ignored. Example: keys {a,b} with
     * values {x,y} give data {"a":"x","b":"y"}; a null value leaves its key out, because
     * JSONObject.put with null removes the entry.
     */
    public static String getJsonListSuccess(String msg, String[] keys, String[] values){
        JSONObject jsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try{
            for(int i = 0; i < keys.length; i++){
                dataJson.put(keys[i], values[i]);
            }
            // Code 0 marks success in every builder here, the same number as
            // ErrorCode.SUCCESS_CODE.
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 0);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
            jsonObject.put(CommonConst.NATIVE_PARAM_DATA, dataJson);
        }catch(JSONException e){
            e.printStackTrace();
            // The empty string is the failure result in every builder; callers never get null and
            // must test for empty to detect it.
            return "";
        }
        return jsonObject.toString();
    }

    public static String getJsonSuccess(String msg, String key, String value){
        JSONObject jsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try{
            dataJson.put(key, value);
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 0);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
            jsonObject.put(CommonConst.NATIVE_PARAM_DATA, dataJson);
        }catch(JSONException e){
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * content is stored as a JSON string value, not parsed, so JSON text passed in comes out
     * quoted and escaped rather than as a nested object.
     */
    public static String getJsonSuccessWithoutKey(String msg, String content){
        JSONObject jsonObject = new JSONObject();

        try{
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 0);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
            jsonObject.put(CommonConst.NATIVE_PARAM_DATA, content);
        }catch(JSONException e){
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }


    /**
     * uuid goes under QRContent inside data, and callbackId sits at the top level beside code and
     * msg. Example: msg ok, uuid u1, callbackId c7 give code 0, msg "ok", callbackId "c7" and data
     * {"QRContent":"u1"}.
     */
    public static String getJsonSuccessWithCallBackId(String msg,String uuid, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put(CommonConst.JS_PARAM_QR_CODE_INFO, uuid);
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 0);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
            jsonObject.put(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
            jsonObject.put(CommonConst.NATIVE_PARAM_DATA, dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        String response = jsonObject.toString();
        // Doubles each backslash of the serialized text: a value a"b serializes as a\"b and leaves
        // this method as a\\"b.
        if (response.contains("\\")) {
            response = response.replace("\\", "\\\\");
        }
        return response;
    }

    /**
     * Only code and msg are written; no data and no callbackId member.
     */
    public static String getJsonSuccessWithoutData(String msg){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 0);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
        }catch(JSONException e){
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    public static String getJsonSuccessWithoutDataWithCallBackId(String msg, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 0);
            jsonObject.put(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Writes a data object holding authCode; a null authCode leaves data as {} because put with
     * null removes the key.
     */
    public static String getJsonSuccessWithoutDataWithCallBackIdAndAuthCode(String msg, String callbackId, String authCode) {
        JSONObject jsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try {
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 0);
            jsonObject.put(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
            dataJson.put(CommonConst.NATIVE_PARAM_AUTH_CODE, authCode);
            jsonObject.put(CommonConst.NATIVE_PARAM_DATA, dataJson);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        String response = jsonObject.toString();
        if (response.contains("\\")) {
            response = response.replace("\\", "\\\\");
        }
        return response;
    }

    /**
     * Same shape and escaping as the authCode builder, with the token under the key token inside
     * data.
     */
    public static String getJsonSuccessWithoutDataWithCallBackIdAndMobileToken(String msg,String callbackId,String token){
        JSONObject jsonObject = new JSONObject();
        JSONObject dataJson = new JSONObject();
        try{
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 0);
            jsonObject.put(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
            dataJson.put(CommonConst.JS_PARAM_TOKEN, token);
            jsonObject.put(CommonConst.NATIVE_PARAM_DATA, dataJson);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
        }catch(JSONException e){
            e.printStackTrace();
            return "";
        }
        String response = jsonObject.toString();
        if(response.contains("\\")){
            response = response.replace("\\","\\\\");
        }
        return response;
    }
    /**
     * Failure here is always code 1; getJsonFailWithCode lets the caller pick the number, for
     * example an ErrorCode value such as -3000.
     */
    public static String getJsonFail(String msg){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 1);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
        }catch(JSONException e){
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    public static String getJsonFailWithCode(String msg, int code){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, code);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
        }catch(JSONException e){
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    public static String getJsonFailWithCallBackId(String msg, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, 1);
            jsonObject.put(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * errorCode is stored as a JSON string, so code serializes quoted, e.g. "-1000", unlike the
     * numeric code of every other builder; a reader expecting a number must parse it.
     */
    public static String getJsonFailWithCallBackIdAndCode(String msg, String callbackId, String errorCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CommonConst.NATIVE_PARAM_CODE, errorCode);
            jsonObject.put(CommonConst.JS_PARAM_CALLBACK_ID, callbackId);
            jsonObject.put(CommonConst.NATIVE_PARAM_MSG, msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }
}
