package cn.valvofen.lib.verify.personal.api;

/**
 * Receives ID-card and face results. Face results also report whether the user cancelled.
 */
public interface VerifyListener {

    /**
     * 身份证查询完成
     *
     * @param idCard idCard
     * @param result 查询结果
     * @param errMsg 错误信息
     */
    void onIdVerifyResult(String idCard, boolean result, String errMsg);

    /**
     * 人脸查询完成
     *
     * @param isCancel 是否取消
     * @param result   结果
     * @param errMsg   查询消息
     */
    void onFaceVerifyResult(boolean isCancel, boolean result, String errMsg);
}
