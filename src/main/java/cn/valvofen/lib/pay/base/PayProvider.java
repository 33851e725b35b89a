package cn.valvofen.lib.pay.base;

import cn.valvofen.lib.pay.model.ExtendedPayParameter;

/**
 * 支付业务方: parses the page's pay request and answers the order queries.
 */
public interface PayProvider {

    /**
     * @return null when the JSON is not a valid pay request
     */
    ExtendedPayParameter parseParameter(String json);

    PayService getService();
}
