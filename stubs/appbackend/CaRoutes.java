// Stand-in for the app backend's certificate endpoints, part of AppBackendServer. It keeps the CA
// orders of its sample users (caToken: the order's CA user with the user's certificate PIN and the CA
// order noted by notifyCreateOrder; userCAList: the expiry of each certificate the user holds), the
// certificates reported by notifyCreateCA/notifyUpdateCADate and the Shanghai CA's createCA, each PIN
// (set once), the Shanghai CA orders (getOrderInfo), the signed grants (psspSubmit, each signature
// checked against its certificate) and the stamps applied per user and device (initList).
package appbackend;

import static appbackend.AppBackendServer.fail;
import static appbackend.AppBackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

final class CaRoutes {
    private static final Provider BC = new BouncyCastleProvider();

    private final JSONObject data = JSON.parseObject(DATA);
    private final JSONObject orders = data.getJSONObject("caOrders");
    private final JSONObject shcaOrders = data.getJSONObject("shcaOrders");
    /** user id -> PIN */
    private final JSONObject pins = new JSONObject();
    /** user id -> [{orderId, signCert, toTime}] */
    private final JSONObject certificates = new JSONObject();
    /** "userId/deviceId" -> [{stampId, stampType, status, certId}] */
    private final JSONObject stamps = new JSONObject();
    private final JSONArray grants = new JSONArray();

    CaRoutes(Map<String, BiFunction<Map<String, String>, JSONObject, Object>> routes) {
        routes.put("/ca/caToken", (q, b) -> {
            JSONObject order = orders.getJSONObject(String.valueOf(b.getString("path")));
            if (order == null) {
                return fail("订单不存在");
            }
            JSONObject token = (JSONObject) order.clone();
            token.put("pin", pins.getString(order.getString("userId")));
            JSONArray held = new JSONArray();
            for (Object cert : list(certificates, order.getString("userId"))) {
                held.add(new JSONObject().fluentPut("toTime", ((JSONObject) cert).getLongValue("toTime")));
            }
            return ok(token).fluentPut("userCAList", held);
        });
        routes.put("/ca/notifyCreateOrder", (q, b) -> {
            JSONObject order = orders.getJSONObject(String.valueOf(b.getString("orderId")));
            if (order == null) {
                return fail("订单不存在");
            }
            order.put("tradeNo", b.getString("caOrderId"));
            order.put("envsn", b.getString("envsn"));
            order.put("envSnCode", b.getString("envSnCode"));
            return ok(null).fluentPut("code", 0);
        });
        routes.put("/ca/notifyCreateCA", (q, b) -> keepCertificates(b));
        routes.put("/ca/notifyUpdateCADate", (q, b) -> keepCertificates(b));
        routes.put("/user/setUserCAPin", (q, b) -> {
            String user = b.getString("userId");
            String pin = b.getString("userPin");
            if (user == null || user.isEmpty()) {
                return fail("用户未登录");
            }
            if (pin == null || !pin.matches("\\d{6}")) {
                return fail("证书密码须为6位数字");
            }
            if (pins.containsKey(user)) {
                return fail("已经设置过证书密码");
            }
            pins.put(user, pin);
            return ok(null);
        });
        routes.put("/user/getUserCAPin", (q, b) -> {
            String user = q.get("userId");
            return user == null || user.isEmpty() ? fail("用户未登录") : ok(pins.getString(user)).fluentPut("code", 0);
        });

        routes.put("/order/getOrderInfo", (q, b) -> {
            JSONObject order = shcaOrders.getJSONObject(String.valueOf(q.get("orderId")));
            return order == null ? fail("订单不存在") : ok(order);
        });
        routes.put("/ca/createCA", (q, b) -> {
            JSONObject order = shcaOrders.getJSONObject(String.valueOf(b.getString("orderId")));
            JSONArray infos = b.getJSONArray("certInfos");
            if (order == null) {
                return fail("订单不存在");
            }
            if (infos == null || infos.isEmpty()) {
                return fail("没有证书");
            }
            for (Object info : infos) {
                if (certificate(((JSONObject) info).getString("signCert")) == null) {
                    return fail("证书格式错误");
                }
            }
            order.put("certInfos", infos);
            return ok(null);
        });
        routes.put("/alderel/psspSubmit", (q, b) -> {
            JSONArray submitted = b.getJSONArray("psspSubmitList");
            if (submitted == null || submitted.isEmpty()) {
                return fail("没有签名数据");
            }
            for (Object item : submitted) {
                JSONObject grant = (JSONObject) item;
                if (!verifies(grant.getString("cert"), grant.getString("signPlainText"), grant.getString("sign"))) {
                    return fail("签名验证失败");
                }
            }
            grants.addAll(submitted);
            return ok(null);
        });
        routes.put("/stamp/applyStamp", (q, b) -> {
            String user = b.getString("userId");
            if (user == null || user.isEmpty()) {
                return fail("用户未登录");
            }
            if (b.getJSONArray("sealInfos") == null) {
                return fail("没有印章");
            }
            JSONArray held = list(stamps, user + "/" + b.getString("deviceId"));
            for (Object item : b.getJSONArray("sealInfos")) {
                JSONObject seal = (JSONObject) item;
                String id = seal.getString("sealsn") != null ? seal.getString("sealsn") : UUID.randomUUID().toString();
                held.add(new JSONObject().fluentPut("stampId", id).fluentPut("stampType", seal.getString("sealType"))
                        .fluentPut("status", 1).fluentPut("certId", b.getString("certId")));
            }
            return ok(null);
        });
        routes.put("/stamp/initList", (q, b) -> ok(list(stamps, q.get("userId") + "/" + q.get("deviceId"))));
    }

    /** The certificates of a CA order, kept for its user in place of those the order gave before. */
    private JSONObject keepCertificates(JSONObject notified) {
        String orderId = notified.getString("orderId");
        JSONObject order = orders.getJSONObject(String.valueOf(orderId));
        if (order == null) {
            return fail("订单不存在");
        }
        JSONArray infos = notified.getJSONArray("certInfos");
        if (infos == null || infos.isEmpty()) {
            return fail("没有证书");
        }
        JSONArray kept = new JSONArray();
        for (Object info : infos) {
            X509Certificate cert = certificate(((JSONObject) info).getString("signCert"));
            if (cert == null) {
                return fail("证书格式错误");
            }
            kept.add(new JSONObject().fluentPut("orderId", orderId).fluentPut("signCert", ((JSONObject) info).getString("signCert"))
                    .fluentPut("toTime", cert.getNotAfter().getTime()));
        }
        JSONArray held = list(certificates, order.getString("userId"));
        held.removeIf(cert -> orderId.equals(((JSONObject) cert).getString("orderId")));
        held.addAll(kept);
        return ok(null).fluentPut("code", 0);
    }

    private static JSONArray list(JSONObject lists, String key) {
        JSONArray list = lists.getJSONArray(key);
        if (list == null) {
            lists.put(key, list = new JSONArray());
        }
        return list;
    }

    /** An X.509 certificate from its base64 DER or PEM text; null when it is none. */
    static X509Certificate certificate(String text) {
        try {
            byte[] der = Base64.getDecoder().decode(text.replaceAll("-----[A-Z ]+-----|\\s", ""));
            return (X509Certificate) CertificateFactory.getInstance("X.509", BC).generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            return null;
        }
    }

    /** Whether signature (base64) is the certificate's key signing the text's UTF-8 bytes: SM3withSM2, or SHA256withRSA for an RSA key. */
    static boolean verifies(String cert, String text, String signature) {
        X509Certificate certificate = cert == null ? null : certificate(cert);
        if (certificate == null || text == null || signature == null) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance(certificate.getPublicKey() instanceof RSAPublicKey ? "SHA256withRSA" : "SM3withSM2", BC);
            verifier.initVerify(certificate.getPublicKey());
            verifier.update(text.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private static final String DATA = """
        {"caOrders": {
          "CA2026001": {"userId": "u1", "caUserId": "cau1", "dn": "CN=张三,O=示例建设有限公司,C=CN", "userName": "张三",
                        "telephone": "13800000000", "idCardNumber": "110101199003070011", "licenseNumber": "91310000MA1K000001",
                        "companyName": "示例建设有限公司"}},
         "shcaOrders": {
          "SH2026001": {"orderNo": "SHN2026001", "merchId": "M001"}}}
        """;
}
