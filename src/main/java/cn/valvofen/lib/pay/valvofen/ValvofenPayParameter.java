/*
 * Mutable bean for the page's pay request. ValvofenPayProvider.parseParameter fills it from JSON
 * through the setters. requestBody serialises the extra parameters together with the three request
 * fields, and getPayPlatform maps payType to a platform. Nothing here checks the values; the
 * provider rejects requests that lack an order id or a known platform.
 */
package cn.valvofen.lib.pay.valvofen;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.utils.JsonUtil;
import cn.valvofen.lib.pay.model.ExtendedPayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;
import cn.valvofen.lib.pay.model.RequestBodyProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's pay request: {"orderId": .., "payType": 1 alipay / 2 wechat / 3 browser, "goodsType": ..}.
 */
@Keep
public class ValvofenPayParameter implements ExtendedPayParameter, RequestBodyProvider {
    /**
     * Receives entries from addExtraParameter, where a repeated name replaces the earlier value.
     */
    private final Map<String, Object> extraParameters = new HashMap<>();
    private String orderId;
    /**
     * Stays 0 when the JSON has no payType.
     */
    private int payType;
    private int goodsType;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    public void addExtraParameter(String name, Object parameter) {
        extraParameters.put(name, parameter);
    }

    /** The request's own fields and the extra ones, as JSON. */
    @Override
    public String requestBody() {
        // The extras go in first and the three own fields are put afterwards, so the own fields
        // win any name clash. For example, an extra "orderId" of "x" is replaced by the real
        // orderId.
        Map<String, Object> body = new HashMap<>(extraParameters);
        body.put("orderId", orderId);
        body.put("payType", payType);
        body.put("goodsType", goodsType);
        return JsonUtil.toJSONString(body);
    }

    @Override
    public Map<String, Object> getExtraParameters() {
        // Returns the live map, not a copy, so changes a caller makes here show up in later
        // requestBody calls.
        return extraParameters;
    }

    @Override
    public Object getExtraParameter(String fieldName) {
        return extraParameters.get(fieldName);
    }

    @Override
    public int getGoodsType() {
        return goodsType;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    /** Null for a payType that no platform has. */
    @Override
    public PayPlatform getPayPlatform() {
        return PayPlatform.fromValue(payType);
    }

    @Override
    public String toString() {
        return "ValvofenPayParameter{orderId='" + orderId + "', payType=" + payType + ", goodsType=" + goodsType + '}';
    }
}
