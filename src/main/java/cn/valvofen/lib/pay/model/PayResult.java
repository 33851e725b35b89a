/*
 * The outcome of one payment attempt: a success flag, an error message, and the order id and goods
 * type of the request.
 */
package cn.valvofen.lib.pay.model;

public interface PayResult {
    /**
     * 支付结果，true代表成功
     */
    boolean isSuccess();

    /**
     * 支付错误信息
     */
    String getErrorMsg();

    /**
     * 返回支付时候的订单号
     */
    String getOrderId();

    /**
     * 返回支付的商品类型
     */
    int getGoodsType();

}
