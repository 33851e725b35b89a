package cn.valvofen.lib.pay.base;

import cn.valvofen.lib.pay.model.ExtendedPayParameter;
import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayResult;

/**
 * 订单查询服务
 */
public interface PayService {

    /**
     * The result of an order whose platform gave no answer (not paid yet).
     */
    PayResult queryOrder(ExtendedPayParameter parameter);

    /**
     * 查询支付结果的地址
     */
    String getQueryUrl(PayParameter parameter);

    /**
     * 查询接口的返回是否表示已支付
     */
    boolean isQuerySuccess(PayParameter parameter, String body);
}
