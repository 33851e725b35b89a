package cn.valvofen.lib.pay.alipay;

import android.app.Activity;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.valvofen.lib.pay.base.PayAction;
import cn.valvofen.lib.pay.base.PayHandler;
import cn.valvofen.lib.pay.model.PayParameter;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: PayTask.payV2 off the main thread, its result back on the main thread; the result
 * text (JSON with alipay_trade_app_pay_response) goes on to the order query.
 */
public class AliPayHandler implements PayHandler {

    @Override
    public void pay(final PayParameter parameter, final PayAction action) {
        final Activity activity = action.getActivity();
        final String orderInfo = ((AliPayParameter) parameter).getOrderInfo();
        Logger.info(LogModule.PAY, "AliPay start pay, parameter: [%s]", parameter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> answer = new PayTask(activity).payV2(orderInfo, true);
                AppContextHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.info(LogModule.PAY, "AliPay result: [%s]", answer);
                        boolean paid = "9000".equals(answer.get("resultStatus"));
                        AliPayResult result = new AliPayResult(parameter.getOrderId(), parameter.getGoodsType(),
                                paid, answer.get("memo"));
                        String json = answer.get("result");
                        action.startQuery(parameter, result, json != null ? json : "");
                    }
                });
            }
        }, "alipay").start();
    }

    /**
     * Alipay pays in its app or, without it, in its own web page.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }
}
