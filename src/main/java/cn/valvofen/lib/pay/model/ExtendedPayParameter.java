/*
 * A payment request as parsed from the page's JSON: its request body, goods type, order id, target
 * platform and extra named values that are added one at a time.
 */
package cn.valvofen.lib.pay.model;

import java.util.Map;

public interface ExtendedPayParameter {
    /**
     * 添加外部参数
     */
    void addExtraParameter(String name, Object parameter);

    /**
     * 返回支付请求数据
     *
     * @return 支付请求数据
     */
    String requestBody();

    /**
     * 外部参数
     */
    Map<String, Object> getExtraParameters();

    /**
     * 外部动态参数
     */
    Object getExtraParameter(String fieldName);

    /**
     * 业务类型
     */
    int getGoodsType();

    /**
     * 订单号
     */
    String getOrderId();

    /**
     * 支付平台类型
     */
    PayPlatform getPayPlatform();
}
