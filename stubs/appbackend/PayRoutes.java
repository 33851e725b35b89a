// Stand-in for the app backend's pay endpoints (/shecapay/*), part of AppBackendServer. It keeps the
// orders and their state: submitPay gives the platform's pay parameters of a stored order (Alipay
// order string, WeChat prepay fields signed with the merchant key, the browser cash desk's address:
// the pay platform's page, not served here), seachPay and queryPay tell whether the order is paid.
// No payment is taken here (the pay platforms are stand-ins that answer unpaid), so every order is
// stored unpaid and stays so; only a test's own call (AppBackendServer.markPaid) marks one paid.
package appbackend;

import static appbackend.AppBackendServer.fail;
import static appbackend.AppBackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

final class PayRoutes {
    private final JSONObject data = JSON.parseObject(DATA);
    private final JSONObject merchant = data.getJSONObject("merchant");
    private final JSONObject orders = data.getJSONObject("orders");
    private final AppBackendServer server;

    PayRoutes(AppBackendServer server, Map<String, BiFunction<Map<String, String>, JSONObject, Object>> routes) {
        this.server = server;
        routes.put("/shecapay/submitPay", (q, b) -> submit(b.getString("orderId"), b.getString("payType")));
        // seachPay: the order's pay status, "FAIL" until it is paid
        routes.put("/shecapay/seachPay", (q, b) -> {
            JSONObject order = orders.getJSONObject(String.valueOf(q.get("orderId")));
            if (order == null) {
                return fail("订单不存在");
            }
            JSONObject status = new JSONObject();
            status.put("orderId", q.get("orderId"));
            status.put("tradeStatus", order.getBooleanValue("paid") ? "SUCCESS" : "FAIL");
            return ok(status);
        });
        routes.put("/shecapay/queryPay", (q, b) -> {
            JSONObject order = orders.getJSONObject(String.valueOf(q.get("orderId")));
            if (order == null) {
                return fail("订单不存在");
            }
            return order.getBooleanValue("paid") ? ok(q.get("orderId")) : fail("订单未支付");
        });
    }

    void markPaid(String orderId) {
        orders.getJSONObject(orderId).put("paid", true);
    }

    /** payType 1 Alipay, 2 WeChat, 3 browser: the parameters the platform is started with. */
    private JSONObject submit(String orderId, String payType) {
        JSONObject order = orders.getJSONObject(String.valueOf(orderId));
        if (order == null) {
            return fail("订单不存在");
        }
        String tradeNo = "T" + orderId + System.currentTimeMillis();
        JSONObject pay = new JSONObject();
        if ("1".equals(payType)) {
            JSONObject content = new JSONObject();
            content.put("out_trade_no", tradeNo);
            content.put("total_amount", order.getString("amount"));
            content.put("subject", order.getString("subject"));
            pay.put("orderInfo", "app_id=" + merchant.getString("alipayAppId") + "&method=alipay.trade.app.pay&biz_content=" + content);
        } else if ("2".equals(payType)) {
            pay.put("appId", merchant.getString("wechatAppId"));
            pay.put("partnerId", merchant.getString("wechatMerchantId"));
            pay.put("prepayId", "wx" + tradeNo);
            pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("packageValue", "Sign=WXPay");
            String signed = "appid=" + pay.getString("appId") + "&noncestr=" + pay.getString("nonceStr") + "&package=Sign=WXPay&partnerid="
                    + pay.getString("partnerId") + "&prepayid=" + pay.getString("prepayId") + "&timestamp=" + pay.getString("timeStamp")
                    + "&key=" + merchant.getString("wechatKey");
            pay.put("sign", FileRoutes.digest("MD5", signed.getBytes(StandardCharsets.UTF_8)).toUpperCase());
        } else if ("3".equals(payType)) {
            pay.put("payUrl", "https://" + server.getApiDomain() + "/shecapay/cashDesk?tradeNo=" + tradeNo);
        } else {
            return fail("不支持的支付方式");
        }
        return ok(pay);
    }

    private static final String DATA = """
        {"merchant": {"alipayAppId": "local-alipay", "wechatAppId": "local-pay", "wechatMerchantId": "local-mch", "wechatKey": "local-key"},
         "orders": {
          "P2026001": {"subject": "CA数字证书办理", "amount": "200.00", "paid": false},
          "P2026002": {"subject": "电子保函服务费", "amount": "80.00", "paid": false},
          "P2026003": {"subject": "CA数字证书续期", "amount": "100.00", "paid": false}}}
        """;
}
