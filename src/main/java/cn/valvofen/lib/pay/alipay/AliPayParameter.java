/*
 * Holds one Alipay payment. The order string goes to PayTask.payV2 in AliPayHandler, and the order
 * id, goods type, pay id and trade number come from the constructor. All of these are final, so
 * the extra-parameter map is the only state that changes after construction.
 */
package cn.valvofen.lib.pay.alipay;

import androidx.annotation.Keep;

import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付参数: the signed order string from the server.
 */
@Keep
public class AliPayParameter implements PayParameter {
    /**
     * Filled only through addExtraParameters, where putAll lets a later map replace the value of
     * any key it repeats.
     */
    private final Map<String, Object> extraParameters = new HashMap<>();
    private final String orderId;
    private final int goodsType;
    private final String orderInfo;
    private final String payId;
    private final String tradeNo;

    public AliPayParameter(String orderId, int goodsType, String orderInfo, String payId, String tradeNo) {
        this.orderId = orderId;
        this.goodsType = goodsType;
        this.orderInfo = orderInfo;
        this.payId = payId;
        this.tradeNo = tradeNo;
    }

    /**
     * Read by AliPayHandler as the payV2 argument, after it casts the PayParameter to this class.
     */
    public String getOrderInfo() {
        return orderInfo;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public String getPayId() {
        return payId;
    }

    @Override
    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * The app id is inside the signed order string.
     */
    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public int getGoodsType() {
        return goodsType;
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
        return PayPlatform.ALIPAY;
    }

    @Override
    public String toString() {
        // This is the text AliPayHandler logs when it starts a payment. It includes the order
        // string but leaves out payId and tradeNo.
        return "AliPayParameter{orderId='" + orderId + "', goodsType=" + goodsType + ", orderInfo='" + orderInfo + "'}";
    }
}
