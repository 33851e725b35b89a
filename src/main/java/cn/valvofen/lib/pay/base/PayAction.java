package cn.valvofen.lib.pay.base;

import android.app.Activity;

import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayResult;

/**
 * What a pay handler reports back to: the platform's result, then the order query.
 */
public interface PayAction {

    /**
     * 支付平台返回后查询订单
     *
     * @param json the platform's own result text ("" when it has none)
     */
    void startQuery(PayParameter parameter, PayResult result, String json);

    Activity getActivity();
}
