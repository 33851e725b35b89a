// Stand-in for the app backend's scan and scan-to-sign endpoints, part of AppBackendServer. It keeps
// the codes that the business systems show ({"type": "APP_ANGEL", "uuid": ..}: the system, company and
// kind of each, answered to a logged-in scan) and the sign sessions ({"actionName": .., "bizSn": ..}
// codes): the documents' SHA-256 hashes made at start, the certificate uploaded (with the seal
// pictures) for the session, each hash handed out in turn and its signature checked against that certificate, and
// whether the session is closed (code 2 then, as when all are signed).
package appbackend;

import static appbackend.AppBackendServer.fail;
import static appbackend.AppBackendServer.ok;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BiFunction;

final class ScanRoutes {
    private final JSONObject data = JSON.parseObject(DATA);
    private final JSONObject codes = data.getJSONObject("scanCodes");
    private final JSONObject sessions = data.getJSONObject("signSessions");

    ScanRoutes(Map<String, BiFunction<Map<String, String>, JSONObject, Object>> routes) {
        for (String bizSn : sessions.keySet()) {
            JSONArray hashes = new JSONArray();
            for (Object document : sessions.getJSONObject(bizSn).getJSONArray("documents")) {
                hashes.add(FileRoutes.digest("SHA-256", document.toString().getBytes(StandardCharsets.UTF_8)));
            }
            sessions.getJSONObject(bizSn).fluentPut("hashes", hashes).fluentPut("signed", 0);
        }
        routes.put("/user-scan-join/scanService", (q, b) -> {
            if (isEmpty(b.getString("token")) || isEmpty(b.getString("userId"))) {
                return fail("请先登录");
            }
            String uuid;
            try {
                uuid = JSON.parseObject(b.getString("qrCode")).getString("uuid");
            } catch (RuntimeException e) {
                return fail("二维码错误");
            }
            JSONObject code = codes.getJSONObject(String.valueOf(uuid));
            if (code == null) {
                return fail("二维码已失效");
            }
            return ok(((JSONObject) code.clone()).fluentPut("uuid", uuid));
        });
        routes.put("/alderelScan/scanShQrCode", (q, b) -> {
            JSONObject session = open(b.getString("bizSn"));
            if (session == null) {
                return fail("二维码已失效");
            }
            return ok(new JSONObject().fluentPut("actionName", session.getString("actionName")).fluentPut("appId", session.getString("appId"))
                    .fluentPut("bizSn", b.getString("bizSn")).fluentPut("platformName", session.getString("platformName")));
        });
        routes.put("/signStamp/uploadPic", (q, b) -> {
            JSONObject session = open(b.getString("bizSn"));
            if (session == null) {
                return fail("本次业务已结束");
            }
            if (CaRoutes.certificate(String.valueOf(b.getString("cert"))) == null) {
                return fail("证书格式错误");
            }
            session.put("cert", b.getString("cert"));
            return ok(null);
        });
        routes.put("/signStamp/getSignData", (q, b) -> {
            JSONObject session = open(b.getString("bizSn"));
            JSONArray hashes = session == null ? null : session.getJSONArray("hashes");
            if (session == null || session.getIntValue("signed") == hashes.size()) {
                return fail(session == null ? "本次业务已结束" : "本次签署已完成").fluentPut("code", 2);
            }
            if (!session.containsKey("cert")) {
                return fail("请先上传证书及印章");
            }
            return ok(new JSONObject().fluentPut("hash", hashes.getString(session.getIntValue("signed"))).fluentPut("count", hashes.size()));
        });
        routes.put("/signStamp/pushSign", (q, b) -> {
            JSONObject session = open(b.getString("bizSn"));
            if (session == null || !session.containsKey("cert") || session.getIntValue("signed") == session.getJSONArray("hashes").size()) {
                return fail("没有待签署的数据");
            }
            String hash = session.getJSONArray("hashes").getString(session.getIntValue("signed"));
            if (!CaRoutes.verifies(session.getString("cert"), hash, b.getString("signValue"))) {
                return fail("签名验证失败");
            }
            session.put("signed", session.getIntValue("signed") + 1);
            return ok(null);
        });
        routes.put("/signStamp/closeBizSn", (q, b) -> {
            JSONObject session = open(q.get("bizSn"));
            if (session == null) {
                return fail("本次业务已结束");
            }
            session.put("closed", true);
            return ok(null);
        });
    }

    /** The sign session of that serial number, unless there is none or it is closed. */
    private JSONObject open(String bizSn) {
        JSONObject session = sessions.getJSONObject(String.valueOf(bizSn));
        return session == null || session.getBooleanValue("closed") ? null : session;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static final String DATA = """
        {"scanCodes": {
          "L2026001": {"systemInfo": "电子招投标平台", "entname": "示例建设有限公司", "qrCodeType": "1"},
          "G2026001": {"systemInfo": "电子招投标平台", "entname": "示例建设有限公司", "qrCodeType": "2"},
          "D2026001": {"systemInfo": "电子招投标平台", "entname": "示例建设有限公司", "qrCodeType": "6"}},
         "signSessions": {
          "BZ2026001": {"actionName": "投标文件签章", "appId": "app-bid", "platformName": "电子招投标平台",
                        "documents": ["投标函 BZ2026001", "开标一览表 BZ2026001"]}}}
        """;
}
