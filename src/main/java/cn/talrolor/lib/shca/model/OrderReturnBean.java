package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

/**
 * 订单信息: the order id asked for, with the orderNo and merchId the server gives for it.
 */
@Keep
public class OrderReturnBean {

    private String orderId;
    private String orderNo;
    private String merchId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMerchId() {
        return merchId;
    }

    public void setMerchId(String merchId) {
        this.merchId = merchId;
    }
}
