// Stand-in for the app backend (the ApiDomain setting, API under /shapi/app), serving the
// endpoints the app's screens call, over HTTPS on 127.0.0.1 only with a certificate it makes at
// start (getCertificate: the client that talks to it trusts that one). It holds a small sample
// data set: banner, notices, trade announcements, the app lists of the home grid and the app
// manager (saveOrUpApp replaces the user's home list), users by id with their bound device
// (singlePortVerify reports the device the account is bound to) and message summaries.
package appbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppBackendServer {
    private static final String API = "/shapi/app";

    private final HttpsServer server;
    private final X509Certificate certificate;
    private final JSONObject data = JSON.parseObject(SAMPLE_DATA.replace("$ICON", ICON));
    /** path -> (query, request body) -> response JSON */
    private final Map<String, BiFunction<Map<String, String>, JSONObject, Object>> routes = new HashMap<>();

    /** Port 0 picks a free port. */
    public AppBackendServer(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=127.0.0.1");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60000),
                new Date(now + 86400000L), name, keyPair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        certificate = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", keyPair.getPrivate(), new char[0], new X509Certificate[]{certificate});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, new char[0]);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext(API, this::handle);

        routes.put("/complex/queryNewsCarouselsFromCMS", (q, b) -> ok(data.getJSONArray("banners")));
        routes.put("/complex/getNoticeCarousels", (q, b) -> ok(data.getJSONArray("notices")));
        routes.put("/tender/getTenderMessage", (q, b) -> {
            JSONObject page = new JSONObject();
            page.put("data", data.getJSONArray("deals"));
            return ok(page);
        });
        routes.put("/usermoreapp/getAppList", (q, b) -> {
            // appType 0: the home grid (the user's list once saved), else the app manager's groups
            String user = b.getString("regId");
            if ("0".equals(b.getString("appType"))) {
                JSONArray saved = data.getJSONObject("savedHomeApps").getJSONArray(String.valueOf(user));
                return ok(saved != null ? saved : data.getJSONArray("homeApps"));
            }
            return ok(data.getJSONArray("moreApps"));
        });
        routes.put("/usermoreapp/saveOrUpApp", (q, b) -> {
            data.getJSONObject("savedHomeApps").put(String.valueOf(b.getString("regId")), b.getJSONArray("homeLists"));
            return ok(null);
        });
        routes.put("/complex/queryExpertJumpUrl", (q, b) -> ok(data.getString("expertSignUrl")));
        routes.put("/cuser/getMyUserById", (q, b) -> user(q) == null ? fail("用户不存在") : ok(user(q)));
        routes.put("/single/singlePortVerify", (q, b) -> {
            JSONObject user = user(q);
            if (user == null) {
                return fail("用户不存在");
            }
            JSONObject binding = new JSONObject();
            binding.put("deviceId", user.getString("deviceId"));
            binding.put("phoneName", user.getString("phoneName"));
            binding.put("bindingDate", user.getString("bindingDate"));
            binding.put("isUpPhone", false);
            binding.put("isDelete", false);
            binding.put("modifyType", 0);
            return ok(binding);
        });
        routes.put("/notification/getNotificationSummary", (q, b) -> {
            JSONObject summary = data.getJSONObject("messages").getJSONObject(String.valueOf(q.get("userId")));
            return summary == null ? fail("用户不存在") : ok(summary);
        });
        // pay, uploads and bid files, identity checks, the CA chain and scans: the classes beside this one
        new PayRoutes(this, routes);
        FileRoutes files = new FileRoutes(this, routes);
        new IdentityRoutes(files, routes);
        new CaRoutes(routes);
        new ScanRoutes(routes);
    }

    private JSONObject user(Map<String, String> query) {
        return data.getJSONObject("users").getJSONObject(String.valueOf(query.get("userId")));
    }

    static JSONObject ok(Object value) {
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        answer.put("success", true);
        answer.put("message", "成功");
        answer.put("data", value);
        return answer;
    }

    static JSONObject fail(String message) {
        JSONObject answer = new JSONObject();
        answer.put("code", 500);
        answer.put("success", false);
        answer.put("message", message);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        BiFunction<Map<String, String>, JSONObject, Object> route = routes.get(uri.getPath().substring(API.length()));
        int status = 200;
        Object answer;
        if (route == null) {
            status = 404;
            answer = fail("no such endpoint");
        } else {
            Map<String, String> query = new HashMap<>();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            JSONObject body = text.trim().startsWith("{") ? JSON.parseObject(text)
                    : FileRoutes.formParts(exchange.getRequestHeaders().getFirst("Content-Type"), raw);
            synchronized (this) {
                answer = route.apply(query, body);
            }
            if (answer == null) {
                status = 404;
                answer = fail("no such file");
            }
        }
        // a file's bytes as they are, else JSON
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public AppBackendServer start() {
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The API domain setting that points the app here. */
    public String getApiDomain() {
        return "127.0.0.1:" + getPort() + API;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    public void stop() {
        server.stop(0);
    }

    /** The apps' icon: a small PNG as a data URL. */
    private static final String ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAQElEQVR42u3XQQ0AQAgDQfwgFsl3IngAyTQrYL6NrLeqAAICAgICAhoDdQYEBAQEBAQEBAQE5HUAAQEBAQEdBX1NdXxABefXDgAAAABJRU5ErkJggg==";

    private static final String SAMPLE_DATA = """
        {"banners": [
          {"imagePath": "", "dataTitle": "数字化交易平台上线", "jumpPath": "", "dataId": "b1"},
          {"imagePath": "", "dataTitle": "电子保函业务开通", "jumpPath": "", "dataId": "b2"}],
         "notices": [
          {"dataTitle": "关于系统升级维护的通知", "dataId": "n1"},
          {"dataTitle": "关于启用新版数字证书的公告", "dataId": "n2"}],
         "deals": [
          {"dataTitle": "市政道路维修工程施工招标公告", "projectCode": "GC2026-001", "companyName": "市政工程管理处",
           "publishTime": "2026-12-15 09:00:00", "tenderTypeName": "工程", "noticeType": "招标公告", "dataId": "d1", "dataType": "1"},
          {"dataTitle": "办公设备采购项目结果公示", "projectCode": "CG2026-017", "companyName": "机关事务中心",
           "publishTime": "2026-12-14 16:30:00", "tenderTypeName": "采购", "noticeType": "结果公示", "dataId": "d2", "dataType": "2"}],
         "homeApps": [
          {"appName": "交易公告", "imgUrl": "$ICON", "uiRouteUrl": "/trading", "loginSeeApp": false, "sort": 1, "msgShow": false},
          {"appName": "今日开标", "imgUrl": "$ICON", "uiRouteUrl": "/bidding", "loginSeeApp": false, "sort": 2, "msgShow": false},
          {"appName": "新闻资讯", "imgUrl": "$ICON", "uiRouteUrl": "/news/list", "loginSeeApp": false, "sort": 3, "msgShow": false},
          {"appName": "我的项目", "imgUrl": "$ICON", "uiRouteUrl": "/myProject/bidding", "loginSeeApp": true, "sort": 4, "msgShow": false}],
         "moreApps": [
          {"title": "交易服务", "list": [
            {"appName": "交易公告", "imgUrl": "$ICON", "uiRouteUrl": "/trading", "loginSeeApp": false, "groupName": "交易服务", "sort": 1},
            {"appName": "今日开标", "imgUrl": "$ICON", "uiRouteUrl": "/bidding", "loginSeeApp": false, "groupName": "交易服务", "sort": 2},
            {"appName": "保证金", "imgUrl": "$ICON", "uiRouteUrl": "/bond", "loginSeeApp": true, "groupName": "交易服务", "sort": 3}]},
          {"title": "信息服务", "list": [
            {"appName": "新闻资讯", "imgUrl": "$ICON", "uiRouteUrl": "/news/list", "loginSeeApp": false, "groupName": "信息服务", "sort": 4},
            {"appName": "政策法规", "imgUrl": "$ICON", "uiRouteUrl": "/comprehensive", "loginSeeApp": false, "groupName": "信息服务", "sort": 5}]}],
         "savedHomeApps": {},
         "expertSignUrl": "https://127.0.0.1/expert/sign",
         "users": {
          "u1": {"userName": "zhangsan", "realName": "张三", "telephone": "13800000000", "loginSys": "FW", "roleType": "FWDW",
                 "companyName": "示例建设有限公司", "companyId": "c1", "userCertStatus": 1, "accountType": 1, "photoUrl": "",
                 "deviceId": "device-1", "phoneName": "Pixel", "bindingDate": "2026-12-01"}},
         "messages": {
          "u1": {"backlogList": [{"meaagseInfo": "您有一个项目待确认", "createDate": "2026-12-15 09:30:00"}], "backlogNum": 2,
                 "secretaryList": [{"meaagseInfo": "欢迎使用移动端", "createDate": "2026-12-14 10:00:00"}], "secretaryNum": 1,
                 "superviseMsgList": [], "superviseMsgNum": 0}}}
        """;
}
