/*
 * Mutable result of a WeChat payment, with the same fields as BrowserPayResult plus a prepay id.
 * WeChatPayExecutor creates one when sending the request fails, taking the order id and goods type
 * from the parameter and setting an error message.
 */
package cn.valvofen.lib.pay.wechatpay;

import cn.valvofen.lib.pay.model.PayResult;

public class WeChatPayResult implements PayResult {

    private boolean success;
    private String errorMsg;
    private String prepayId;
    private String orderId;
    private int goodsType;

    /**
     * success starts false and errorMsg and prepayId start null, and only the setters change them.
     */
    public WeChatPayResult(String orderId, int goodsType) {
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

    /**
     * This is not part of PayResult, so code that holds only the interface must cast to reach it.
     */
    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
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

    @Override
    public String toString() {
        return "WeChatPayResult{"
                + "success=" + success
                + ", errorMsg='" + errorMsg + '\''
                + ", prepayId='" + prepayId + '\''
                + ", orderId='" + orderId + '\''
                + ", goodsType=" + goodsType
                + '}';
    }
}
