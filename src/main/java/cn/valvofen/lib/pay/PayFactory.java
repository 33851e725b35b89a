/*
 * Maps a payment platform to a freshly created handler for WeChat, Alipay or browser payment. Any
 * other platform value leaves the handler null, so callers must expect null for platforms outside
 * these three.
 */
package cn.valvofen.lib.pay;

import cn.valvofen.lib.pay.alipay.AliPayHandler;
import cn.valvofen.lib.pay.base.PayHandler;
import cn.valvofen.lib.pay.browser.BrowserPayExecutor;
import cn.valvofen.lib.pay.model.PayPlatform;
import cn.valvofen.lib.pay.wechatpay.WeChatPayExecutor;

/**
 * 支付处理器工厂
 */
public class PayFactory {

    /**
     * 创建支付处理器
     *
     * @param platform 支付平台
     * @return 支付处理器
     */
    public static PayHandler createHandler(PayPlatform platform) {
        // A new handler is built on every call, so no handler state carries over from one payment
        // to the next.
        PayHandler handler = null;
        switch (platform) {
            // 微信支付
            case WECHAT:
                handler = new WeChatPayExecutor();
                break;

            // 支付宝支付
            case ALIPAY:
                handler = new AliPayHandler();
                break;

            // 浏览器支付
            case BROWSER:
                handler = new BrowserPayExecutor();
                break;
            // Unlisted platforms fall through to here and the method returns null.
            default:
                break;
        }
        return handler;
    }
}
