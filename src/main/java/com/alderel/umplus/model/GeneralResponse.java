package com.alderel.umplus.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The common envelope of a server answer: result holds returnCode, return holds returnMsg.
 */
public class GeneralResponse {
    private String result;
    private String ret;

    public String getResult() {
        return result;
    }

    @JSONField(name = "returnCode")
    public void setResult(String result) {
        this.result = result;
    }

    public String getReturn() {
        return ret;
    }

    @JSONField(name = "returnMsg")
    public void setReturn(String ret) {
        this.ret = ret;
    }
}
