package cn.valvofen.lib.pay.base;

import cn.valvofen.lib.pay.model.PayParameter;

/**
 * 支付处理器: 调起一个支付平台
 */
public interface PayHandler {

    /**
     * 发起支付; the outcome goes back through the action's startQuery.
     */
    void pay(PayParameter parameter, PayAction action);

    /**
     * 支付平台是否可用
     */
    boolean isAvailable();
}
