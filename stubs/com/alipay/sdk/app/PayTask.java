// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), written from its caller
// cn.valvofen.lib.pay.alipay.AliPayHandler. A billing service: no payment is made, every payment
// comes back unpaid, as cancelled by the user (resultStatus 6001, no result text).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK (call it off the main thread); answers resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("memo", "用户中途取消");
        answer.put("result", "");
        return answer;
    }
}
