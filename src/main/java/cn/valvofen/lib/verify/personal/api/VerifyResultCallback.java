package cn.valvofen.lib.verify.personal.api;

/**
 * Reports a boolean query outcome together with an error description.
 */
public interface VerifyResultCallback {

    /**
     * 查询结果
     *
     * @param result 结果
     * @param errMsg 错误描述
     */
    void onResult(boolean result, String errMsg);
}
