/*
 * Immutable outcome that AliPayHandler builds on the main thread from the payV2 answer and hands
 * to PayAction.startQuery, with every field set once in the constructor.
 */
package cn.valvofen.lib.pay.alipay;

import cn.valvofen.lib.pay.model.PayResult;

/**
 * Result of an Alipay payment: resultStatus "9000" is paid, the memo is the message.
 */
public class AliPayResult implements PayResult {
    private final boolean success;
    private final String errorMsg;
    private final String orderId;
    private final int goodsType;

    public AliPayResult(String orderId, int goodsType, boolean success, String errorMsg) {
        this.orderId = orderId;
        this.goodsType = goodsType;
        this.success = success;
        // Holds the answer's "memo" value, which is null when the answer map has no such key.
        this.errorMsg = errorMsg;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getGoodsType() {
        return goodsType;
    }

    @Override
    public String toString() {
        return "AliPayResult{success=" + success + ", errorMsg='" + errorMsg + "', orderId='" + orderId + "'}";
    }
}
