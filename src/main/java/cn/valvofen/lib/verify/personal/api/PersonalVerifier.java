package cn.valvofen.lib.verify.personal.api;

import android.app.Activity;

import cn.valvofen.lib.verify.personal.model.Configuration;

/**
 * 实名认证执行器
 */
public interface PersonalVerifier {

    /**
     * 设置参数
     *
     * @param config 参数
     */
    void setConfiguration(Configuration config);

    /**
     * 获取参数
     *
     * @return 配置参数
     */
    Configuration getConfiguration();

    /**
     * 启动身份证查询验证
     *
     * @param activity 当前页
     * @param transId  交易id
     * @param listener 结果返回
     */
    void startIdVerify(Activity activity, String transId, VerifyListener listener);

    /**
     * 启动人像查询验证
     *
     * @param activity 当前页
     * @param transId  交易id
     * @param idName   姓名
     * @param idNumber 身份证号
     * @param listener 结果返回
     */
    void startFaceVerify(Activity activity, String transId, String idName, String idNumber,
                         VerifyListener listener);
}
