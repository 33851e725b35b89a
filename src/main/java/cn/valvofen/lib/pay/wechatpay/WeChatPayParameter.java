/*
 * Mutable bean with setters for the fields of a WeChat pay request, together with the order id and
 * goods type it belongs to. It reports itself as a WeChat payment. getPayId returns the prepay id
 * and getTradeNo returns an empty string. The extra-parameter map is filled separately through
 * addExtraParameters.
 */
package cn.valvofen.lib.pay.wechatpay;

import androidx.annotation.Keep;

import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付参数, read from the order response's "data".
 */
@Keep
public class WeChatPayParameter implements PayParameter {
    /**
     * Filled only by addExtraParameters, where putAll replaces the value of any key already
     * present.
     */
    private final Map<String, Object> extraParameters = new HashMap<>();
    private String appId;
    private String nonceStr;
    /**
     * Named packageValue because package is a reserved word in Java.
     */
    private String packageValue;
    private String partnerId;
    /**
     * Also serves as the pay id through getPayId, so setting it changes both values.
     */
    private String prepayId;
    private String sign;
    private String timeStamp;
    private String orderId;
    private int goodsType;

    @Override
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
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

    /** The prepay id names the WeChat payment. */
    @Override
    public String getPayId() {
        // Returns the same field as getPrepayId and is null until setPrepayId is called.
        return prepayId;
    }

    @Override
    public String getTradeNo() {
        // Always the empty string, never null, whatever setters have been called.
        return "";
    }

    @Override
    public void addExtraParameters(Map<String, Object> parameters) {
        extraParameters.putAll(parameters);
    }

    @Override
    public Object getExtraParameter(String fieldName) {
        return extraParameters.get(fieldName);
    }

    @Override
    public PayPlatform getPayPlatform() {
        return PayPlatform.WECHAT;
    }

    @Override
    public String toString() {
        // Lists only appId, prepayId, orderId and goodsType. nonceStr, packageValue, partnerId,
        // sign and timeStamp are left out of the text.
        return "WeChatPayParameter{appId='" + appId + "', prepayId='" + prepayId + "', orderId='" + orderId
                + "', goodsType=" + goodsType + '}';
    }
}
