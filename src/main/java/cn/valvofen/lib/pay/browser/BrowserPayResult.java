/*
 * Mutable result of a browser payment that carries a success flag, an error message, an order id
 * and a goods type through the PayResult interface.
 */
package cn.valvofen.lib.pay.browser;

import cn.valvofen.lib.pay.model.PayResult;

public class BrowserPayResult implements PayResult {
    private boolean success;
    private String errorMsg;
    private String orderId;
    private int goodsType;

    /**
     * Only the order id and goods type are set here, so success starts false and errorMsg null
     * until setSuccess and setErrorMsg are called.
     */
    public BrowserPayResult(String orderId, int goodsType) {
        this.orderId = orderId;
        this.goodsType = goodsType;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    /**
     * errorMsg and orderId are wrapped in quotes even when null, so an unset message prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "BrowserPayResult{"
                + "success=" + success
                + ", errorMsg='" + errorMsg + '\''
                + ", orderId='" + orderId + '\''
                + ", goodsType=" + goodsType
                + '}';
    }
}
