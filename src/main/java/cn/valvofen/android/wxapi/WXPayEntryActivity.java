/*
 * Receives WeChat's pay result intent, turns it into a WeChatPayResult and hands that to a
 * PayAction callback. The parameter and callback must be set through the static setters before the
 * result arrives. onResp clears both and then calls startQuery, so each stored pair is used at
 * most once. The activity finishes in onCreate right after handing over the intent.
 */
package cn.valvofen.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.valvofen.lib.pay.base.PayAction;
import cn.valvofen.lib.pay.model.PayParameter;
import cn.valvofen.lib.pay.wechatpay.WeChatPayResult;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat returns here after a payment (the manifest names it &lt;applicationId&gt;.wxapi.WXPayEntryActivity);
 * the result goes to the pay action that WeChatPayExecutor left.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static so the values set before payment reach the instance the result intent creates.
     */
    private static PayParameter parameter;
    private static PayAction weChatPayCallback;

    private IWXAPI api;

    public static void setParameter(PayParameter payParameter) {
        parameter = payParameter;
    }

    public static void setWeChatPayCallback(PayAction callback) {
        weChatPayCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the stored parameter's app id, or null when none has been set.
        api = WXAPIFactory.createWXAPI(this, parameter != null ? parameter.getAppId() : null, false);
        api.handleIntent(getIntent(), this);
        // Finishing here means the activity shows no screen of its own.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the api made in onCreate, so a new intent is handled with the same app id.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.info(LogModule.PAY, "WeChatPay response, type: [%s], errCode: [%s]", resp.getType(), resp.errCode);
        // Responses of another type, or arriving with no stored parameter or callback, are logged
        // and then dropped.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || parameter == null || weChatPayCallback == null) {
            return;
        }
        WeChatPayResult result = new WeChatPayResult(parameter.getOrderId(), parameter.getGoodsType());
        result.setPrepayId(parameter.getPayId());
        result.setSuccess(resp.errCode == BaseResp.ErrCode.ERR_OK);
        // A cancel gets its own message, any other error gets a general failure message, and
        // success gets none.
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            result.setErrorMsg("用户取消");
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            result.setErrorMsg("支付失败");
        }
        // The stored values are copied to locals and cleared before the call, so a callback that
        // sets new values for a fresh payment does not have them wiped afterwards.
        PayAction callback = weChatPayCallback;
        PayParameter payParameter = parameter;
        weChatPayCallback = null;
        parameter = null;
        // The third argument is always an empty string here.
        callback.startQuery(payParameter, result, "");
    }
}
