/*
 * Starts a payment in the WeChat app through the WeChat open SDK. pay stores the parameter and
 * callback through static setters on WXPayEntryActivity before it sends the request, then builds a
 * PayReq from the WeChatPayParameter fields. If sendReq returns false, pay makes a failed
 * WeChatPayResult and passes it straight to callback.startQuery. isAvailable checks whether the
 * app is installed, using the WECHAT app id from PayManager's configuration.
 */
package cn.valvofen.lib.pay.wechatpay;

import cn.valvofen.android.wxapi.WXPayEntryActivity;
import cn.valvofen.lib.pay.PayManager;
import cn.valvofen.lib.pay.base.PayAction;
import cn.valvofen.lib.pay.base.PayHandler;
import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.model.PayPlatform;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayExecutor implements PayHandler {
    @Override
    public boolean isAvailable() {
        String appId = PayManager.getInstance().getPlatformConfig().getAppId(PayPlatform.WECHAT);
        IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), appId, false);
        api.registerApp(appId);
        return api.isWXAppInstalled();
    }

    @Override
    public void pay(final PayParameter parameter, final PayAction callback) {
        Logger.info(LogModule.PAY, "WeChatPay start pay, parameter: [%s]", parameter);
        WXPayEntryActivity.setParameter(parameter);
        WXPayEntryActivity.setWeChatPayCallback(callback);

        // Unlike isAvailable, this uses the app id from the parameter and not the one in
        // PayConfiguration.
        final IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getContext(), parameter.getAppId(), false);
        api.registerApp(parameter.getAppId());
        // Because of the cast, only a WeChatPayParameter works here, and a false return from
        // sendReq is the only failure this method reports.
        if (!api.sendReq(buildPayReq((WeChatPayParameter) parameter))) {
            WeChatPayResult result = new WeChatPayResult(parameter.getOrderId(), parameter.getGoodsType());
            result.setErrorMsg("打开微信失败");
            callback.startQuery(parameter, result, "");
        }
    }

    private PayReq buildPayReq(WeChatPayParameter parameter) {
        PayReq req = new PayReq();
        req.appId = parameter.getAppId();
        req.nonceStr = parameter.getNonceStr();
        req.packageValue = parameter.getPackageValue();
        req.partnerId = parameter.getPartnerId();
        req.prepayId = parameter.getPrepayId();
        req.sign = parameter.getSign();
        req.timeStamp = parameter.getTimeStamp();
        return req;
    }
}
