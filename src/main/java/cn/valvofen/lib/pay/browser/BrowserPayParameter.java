/*
 * Holds the data for a browser payment: the order id, the goods type, the URL that
 * BrowserPayExecutor opens, and a map of extra values. getAppId returns null, getPayId and
 * getTradeNo return empty strings, and getPayPlatform always answers BROWSER.
 */
package cn.valvofen.lib.pay.browser;

import androidx.annotation.Keep;

import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;

import java.util.HashMap;
import java.util.Map;

@Keep
public class BrowserPayParameter implements PayParameter {
    /**
     * The map is created once per instance and never replaced, so each addExtraParameters call
     * adds to the same map.
     */
    private final Map<String, Object> extraParameters = new HashMap<>();
    private String orderId;
    private String payUrl;
    private int goodsType;

    /**
     * The no-argument form leaves orderId and payUrl null and goodsType 0 until the setters fill
     * them.
     */
    public BrowserPayParameter() {
    }

    public BrowserPayParameter(String orderId, int goodsType, String payUrl) {
        this.orderId = orderId;
        this.goodsType = goodsType;
        this.payUrl = payUrl;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public String getPayId() {
        return "";
    }

    @Override
    public String getTradeNo() {
        return "";
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    @Override
    public int getGoodsType() {
        return goodsType;
    }

    @Override
    public void addExtraParameters(Map<String, Object> parameters) {
        // Merges rather than replaces: existing entries stay unless the new map has the same key,
        // in which case the new value wins.
        extraParameters.putAll(parameters);
    }

    @Override
    public Object getExtraParameter(String name) {
        return extraParameters.get(name);
    }

    @Override
    public PayPlatform getPayPlatform() {
        return PayPlatform.BROWSER;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    @Override
    public String toString() {
        return "BrowserPayParameter{"
                + "orderId='" + orderId + '\''
                + ", payUrl='" + payUrl + '\''
                + ", goodsType=" + goodsType
                + ", extraParameters=" + extraParameters
                + '}';
    }
}
