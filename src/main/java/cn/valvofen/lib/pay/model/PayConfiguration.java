/*
 * Maps each PayPlatform to its app id, and WeChatPayExecutor reads the WECHAT entry from
 * PayManager's configuration. A platform that was never set gives null.
 */
package cn.valvofen.lib.pay.model;

import java.util.HashMap;
import java.util.Map;

public class PayConfiguration {

    private Map<PayPlatform, String> appIdMap = new HashMap<>();

    public String getAppId(PayPlatform payPlatform) {
        return appIdMap.get(payPlatform);
    }

    public void setAppId(PayPlatform payPlatform, String appId) {
        // Setting the same platform again replaces its earlier id.
        appIdMap.put(payPlatform, appId);
    }

    @Override
    public String toString() {
        return "PayConfiguration{"
                + "appIdMap='" + appIdMap + '\''
                + '}';
    }
}
