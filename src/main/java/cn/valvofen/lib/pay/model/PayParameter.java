/*
 * Common view of a payment request as handed to PayHandler.pay: its order, pay and trade ids, app
 * id, goods type, extra values and target platform.
 */
package cn.valvofen.lib.pay.model;

import java.util.Map;

public interface PayParameter {
    /**
     * 订单号
     */
    String getOrderId();

    String getPayId();

    String getTradeNo();

    /**
     * 支付配置id
     */
    String getAppId();

    /**
     * 业务类型
     */
    int getGoodsType();

    /**
     * 添加参数
     */
    void addExtraParameters(Map<String, Object> parameters);

    /**
     * 获取动态参数
     */
    Object getExtraParameter(String fieldName);

    /**
     * 支付平台类型
     */
    PayPlatform getPayPlatform();
}
