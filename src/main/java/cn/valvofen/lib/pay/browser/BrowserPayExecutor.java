/*
 * Hands a payment to the device browser: pay casts the parameter to BrowserPayParameter and opens
 * its pay URL with the application context, while isAvailable reports true in every case.
 */
package cn.valvofen.lib.pay.browser;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.system.SystemUtils;
import cn.valvofen.lib.pay.base.PayAction;
import cn.valvofen.lib.pay.base.PayHandler;
import cn.valvofen.lib.pay.model.PayParameter;

public class BrowserPayExecutor implements PayHandler {
    @Override
    public void pay(PayParameter parameter, PayAction callback) {
        // Any other PayParameter type fails here with a ClassCastException.
        BrowserPayParameter browserPayParameter = (BrowserPayParameter) parameter;
        SystemUtils.openUrl(AppContextHolder.getContext(), browserPayParameter.getPayUrl(), true);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
