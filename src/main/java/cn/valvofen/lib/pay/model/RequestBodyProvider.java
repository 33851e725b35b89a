/*
 * Supplies the request body string for a payment request.
 */
package cn.valvofen.lib.pay.model;

public interface RequestBodyProvider {

    /**
     * 返回支付请求数据
     */
    String requestBody();
}
