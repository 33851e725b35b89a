package com.gardevik.shhyz.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A UniTrust answer {returnCode, returnMsg, result}; text that is no such answer reads as code -1. */
public class APPResponse {

    private int returnCode = -1;
    private String returnMsg = "";
    private String resultStr = "";

    public APPResponse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            returnCode = obj.getInt("returnCode");
            returnMsg = obj.optString("returnMsg");
            resultStr = obj.optString("result");
        } catch (Exception e) {
            returnMsg = String.valueOf(json);
        }
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public String getResultStr() {
        return resultStr;
    }

    /** The result as a JSON object (empty when it is none). */
    public JSONObject getResult() {
        try {
            return new JSONObject(resultStr);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
