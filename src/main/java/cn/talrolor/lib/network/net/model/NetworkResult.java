package cn.talrolor.lib.network.net.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of one request: its ResultCode, a message for failures, the response text and headers.
 * The server's JSON body carries its own "code" and "message", read by getErrorCode and
 * getErrorMessage.
 */
public class NetworkResult {

    /**
     * NoResponse until a handler or NetRequest sets it.
     */
    public ResultCode resultCode = ResultCode.NoResponse;
    public String infoMsg;
    public String body;
    private final Map<String, String> headers = new HashMap<>();

    public NetworkResult() {
    }

    public NetworkResult(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public ResultCode getCode() {
        return resultCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return resultCode == ResultCode.Success;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    public String getBody() {
        return body;
    }

    public String getData() {
        return body;
    }

    public String getContent() {
        return body;
    }

    public String getResponseString() {
        return body;
    }

    /**
     * The failure message; without one, the "message" of the server's JSON body.
     */
    public String getErrorMessage() {
        if (infoMsg != null && !infoMsg.isEmpty()) {
            return infoMsg;
        }
        Object message = getValue("message");
        return message != null ? message.toString() : null;
    }

    public String getErrorMsg() {
        return getErrorMessage();
    }

    public String getMessage() {
        return getErrorMessage();
    }

    /**
     * The "code" of the server's JSON body, 0 when it has none.
     */
    public long getErrorCode() {
        Object code = getValue("code");
        if (code instanceof Number) {
            return ((Number) code).longValue();
        }
        try {
            return code != null ? Long.parseLong(code.toString()) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * A value of the JSON object in the body, null when the body is not one.
     */
    public Object getValue(String key) {
        try {
            Object json = body != null ? JSON.parse(body) : null;
            return json instanceof JSONObject ? ((JSONObject) json).get(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
