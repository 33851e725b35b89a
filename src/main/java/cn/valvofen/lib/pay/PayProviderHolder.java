package cn.valvofen.lib.pay;

import cn.valvofen.lib.pay.base.PayProvider;

/**
 * 支付 Provider 持有者
 */
public class PayProviderHolder {

    /**
     * Set by PayNode only in the main process; until then getProvider returns null.
     */
    private static PayProvider provider;

    /**
     * 获取当前 Provider
     *
     * @return 当前 Provider
     */
    public static PayProvider getProvider() {
        return provider;
    }

    public static void setProvider(PayProvider provider) {
        PayProviderHolder.provider = provider;
    }
}
