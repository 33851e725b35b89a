/*
 * Acts as both the provider and the query service for the app's payments. parseParameter accepts a
 * page request only if it parses, has an order id and maps to a platform. The query URL is the
 * same for every order, and a query body counts as paid only when its JSON has a true "success"
 * flag.
 */
package cn.valvofen.lib.pay.valvofen;

import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.valvofen.lib.pay.base.PayProvider;
import cn.valvofen.lib.pay.base.PayService;
import cn.valvofen.lib.pay.browser.BrowserPayResult;
import cn.valvofen.lib.pay.model.ExtendedPayParameter;
import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The app's pay provider: page requests as ValvofenPayParameter, orders queried at the API's
 * /shecapay/queryPay, paid when the answer's "success" is true.
 */
public class ValvofenPayProvider implements PayProvider, PayService {

    @Override
    public ExtendedPayParameter parseParameter(String json) {
        ValvofenPayParameter parameter = JsonUtil.parseObject(json, ValvofenPayParameter.class);
        // Returns null in three cases: the JSON does not parse, the order id is empty, or payType
        // maps to no platform.
        if (parameter == null || StringUtils.isEmpty(parameter.getOrderId()) || parameter.getPayPlatform() == null) {
            return null;
        }
        return parameter;
    }

    @Override
    public PayService getService() {
        // The same instance serves as both provider and service, so there is no separate state.
        return this;
    }

    @Override
    public PayResult queryOrder(ExtendedPayParameter parameter) {
        // Builds a fresh result from the request's order id and goods type and sets only its error
        // message.
        BrowserPayResult result = new BrowserPayResult(parameter.getOrderId(), parameter.getGoodsType());
        result.setErrorMsg("支付未完成");
        return result;
    }

    @Override
    public String getQueryUrl(PayParameter parameter) {
        // Ignores the parameter, so every order is queried at the same endpoint.
        return DomainManager.getApiUrl("/shecapay/queryPay");
    }

    @Override
    public boolean isQuerySuccess(PayParameter parameter, String body) {
        try {
            JSONObject object = JSON.parseObject(body);
            // getBooleanValue gives false when "success" is missing. Any parse exception is caught
            // below, so a malformed body also counts as not paid.
            return object != null && object.getBooleanValue("success");
        } catch (Exception e) {
            return false;
        }
    }
}
