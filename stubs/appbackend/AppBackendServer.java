// Stand-in for the app backend (the ApiDomain setting, API under /shapi/app), serving the
// endpoints the app's screens call, over HTTPS on 127.0.0.1 only with a certificate it makes at
// start (getCertificate: the client that talks to it trusts that one). It holds a small sample
// data set: banner, notices, trade announcements (searched and paged), the app lists of the home
// grid and the app manager (saveOrUpApp replaces the user's home list), users by id (FW, ZJ, JG)
// with their bound device (saveMiRegId binds an unbound account to the device that logs in;
// singlePortVerify reports the binding and the account's changes), message lists (summaries
// count them), the seal types and certificates a company holds, and company name changes.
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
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
    private final PayRoutes pay;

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
            // the announcements whose title holds the search text, one page (from 1) of pageSize
            String search = b.getString("dataSearch") == null ? "" : b.getString("dataSearch");
            JSONArray found = new JSONArray();
            for (Object deal : data.getJSONArray("deals")) {
                if (((JSONObject) deal).getString("dataTitle").contains(search)) {
                    found.add(deal);
                }
            }
            int pageSize = b.getIntValue("pageSize") > 0 ? b.getIntValue("pageSize") : 20;
            int from = Math.min((Math.max(b.getIntValue("page"), 1) - 1) * pageSize, found.size());
            JSONObject page = new JSONObject();
            page.put("data", new JSONArray(found.subList(from, Math.min(from + pageSize, found.size()))));
            page.put("total", found.size());
            return ok(page);
        });
        routes.put("/usermoreapp/getAppList", (q, b) -> {
            // appType 0: the home grid (the user's list once saved), else the app manager's
            // groups without the apps on the user's home grid
            JSONArray home = data.getJSONObject("savedHomeApps").getJSONArray(String.valueOf(b.getString("regId")));
            home = home != null ? home : data.getJSONArray("homeApps");
            if ("0".equals(b.getString("appType"))) {
                return ok(home);
            }
            Set<String> onHome = new HashSet<>();
            for (Object app : home) {
                onHome.add(((JSONObject) app).getString("appName"));
            }
            JSONArray groups = new JSONArray();
            for (Object group : data.getJSONArray("moreApps")) {
                JSONArray list = new JSONArray();
                for (Object app : ((JSONObject) group).getJSONArray("list")) {
                    if (!onHome.contains(((JSONObject) app).getString("appName"))) {
                        list.add(app);
                    }
                }
                JSONObject shown = new JSONObject();
                shown.put("title", ((JSONObject) group).getString("title"));
                shown.put("list", list);
                groups.add(shown);
            }
            return ok(groups);
        });
        routes.put("/usermoreapp/saveOrUpApp", (q, b) -> {
            data.getJSONObject("savedHomeApps").put(String.valueOf(b.getString("regId")), b.getJSONArray("homeLists"));
            JSONObject answer = ok(null);
            answer.put("code", 0); // the app manager takes code 0 for saved
            return answer;
        });
        routes.put("/complex/queryExpertJumpUrl", (q, b) -> ok(data.getString("expertSignUrl")));
        routes.put("/cuser/getMyUserById", (q, b) -> user(q) == null ? fail("用户不存在") : ok(user(q)));
        routes.put("/single/singlePortVerify", (q, b) -> {
            JSONObject user = user(q);
            if (user == null) {
                return fail("用户不存在");
            }
            // the device the account is bound to, and whether its phone, company or password
            // changed since (modifyType 1 phone, 2 password, 3 disabled)
            JSONObject binding = new JSONObject();
            for (String key : new String[]{"deviceId", "phoneName", "bindingDate", "isUpPhone", "isDelete", "modifyType"}) {
                binding.put(key, user.get(key));
            }
            return ok(binding);
        });
        routes.put("/mi-push/saveMiRegId", (q, b) -> {
            // keeps the push id; an account bound to no device is bound to the one that logs in
            // (usp, its unique id); an account bound to another device stays bound to it
            JSONObject user = data.getJSONObject("users").getJSONObject(String.valueOf(b.getString("userId")));
            if (user == null) {
                return fail("用户不存在");
            }
            user.put("regId", b.getString("regId"));
            String device = b.getString("usp");
            if (user.getString("deviceId") == null && device != null && !device.isEmpty()) {
                user.put("deviceId", device);
                user.put("phoneName", b.getString("phoneBrand"));
                user.put("bindingDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            }
            return ok(null);
        });
        routes.put("/notification/getNotificationSummary", (q, b) -> {
            if (user(q) == null) {
                return fail("用户不存在");
            }
            // the user's lists, newest first, with their counts
            JSONObject stored = data.getJSONObject("messages").getJSONObject(String.valueOf(q.get("userId")));
            JSONObject summary = new JSONObject();
            for (String list : new String[]{"backlog", "secretary", "superviseMsg"}) {
                JSONArray items = stored != null && stored.getJSONArray(list + "List") != null ? stored.getJSONArray(list + "List") : new JSONArray();
                summary.put(list + "List", items);
                summary.put(list + "Num", items.size());
            }
            return ok(summary);
        });
        routes.put("/stamp/isApplyStampType", (q, b) -> {
            // the seal types the company (companyId) or the user (userId) holds
            JSONArray held = data.getJSONObject("stamps").getJSONArray(String.valueOf(q.containsKey("companyId") ? q.get("companyId") : q.get("userId")));
            return ok(held != null ? held : new JSONArray());
        });
        routes.put("/ca/getMyCaList", (q, b) -> {
            // the certificates issued to the company's staff, each with the device holding it
            JSONArray cas = data.getJSONObject("cas").getJSONArray(String.valueOf(b.getString("companyId")));
            return ok(cas != null ? cas : new JSONArray());
        });
        routes.put("/cuser/checkedCompanyNameChange", (q, b) -> {
            JSONObject user = user(q);
            if (user == null) {
                return fail("用户不存在");
            }
            String former = user.getString("formerCompanyName");
            if (former == null) {
                return ok(null);
            }
            JSONObject change = new JSONObject();
            change.put("formerCompanyName", former);
            change.put("companyName", user.getString("companyName"));
            JSONObject answer = ok(change);
            answer.put("message", "您的单位名称已由“" + former + "”变更为“" + user.getString("companyName") + "”，请及时办理移动证书和电子印章的变更业务。");
            return answer;
        });
        // pay, uploads and bid files, identity checks, the CA chain and scans: the classes beside this one
        pay = new PayRoutes(this, routes);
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

    /** For a test's own call only: no payment is taken here, so nothing else marks an order paid. */
    public synchronized void markPaid(String orderId) {
        pay.markPaid(orderId);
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
          {"appName": "交易公告", "imgUrl": "$ICON", "uiRouteUrl": "/trading", "loginSeeApp": false, "groupName": "交易服务", "sort": 1, "msgShow": false},
          {"appName": "今日开标", "imgUrl": "$ICON", "uiRouteUrl": "/bidding", "loginSeeApp": false, "groupName": "交易服务", "sort": 2, "msgShow": false},
          {"appName": "新闻资讯", "imgUrl": "$ICON", "uiRouteUrl": "/news/list", "loginSeeApp": false, "groupName": "信息服务", "sort": 5, "msgShow": false},
          {"appName": "我的项目", "imgUrl": "$ICON", "uiRouteUrl": "/myProject/bidding", "loginSeeApp": true, "groupName": "交易服务", "sort": 4, "msgShow": false},
          {"appName": "更多", "imgUrl": "", "uiRouteUrl": "", "loginSeeApp": false, "groupName": "其他服务", "sort": 9, "msgShow": false}],
         "moreApps": [
          {"title": "信息服务", "list": [
            {"appName": "新闻资讯", "imgUrl": "$ICON", "uiRouteUrl": "/news/list", "loginSeeApp": false, "groupName": "信息服务", "sort": 5},
            {"appName": "政策法规", "imgUrl": "$ICON", "uiRouteUrl": "/comprehensive", "loginSeeApp": false, "groupName": "信息服务", "sort": 6},
            {"appName": "标讯订阅", "imgUrl": "$ICON", "uiRouteUrl": "/news/list", "loginSeeApp": true, "groupName": "信息服务", "sort": 7}]},
          {"title": "交易服务", "list": [
            {"appName": "交易公告", "imgUrl": "$ICON", "uiRouteUrl": "/trading", "loginSeeApp": false, "groupName": "交易服务", "sort": 1},
            {"appName": "今日开标", "imgUrl": "$ICON", "uiRouteUrl": "/bidding", "loginSeeApp": false, "groupName": "交易服务", "sort": 2},
            {"appName": "保证金", "imgUrl": "$ICON", "uiRouteUrl": "/bond", "loginSeeApp": true, "groupName": "交易服务", "sort": 3},
            {"appName": "我的项目", "imgUrl": "$ICON", "uiRouteUrl": "/myProject/bidding", "loginSeeApp": true, "groupName": "交易服务", "sort": 4}]},
          {"title": "其他服务", "list": [
            {"appName": "交易指南", "imgUrl": "$ICON", "uiRouteUrl": "/supply/manual", "loginSeeApp": false, "groupName": "其他服务", "sort": 8},
            {"appName": "更多", "imgUrl": "", "uiRouteUrl": "", "loginSeeApp": false, "groupName": "其他服务", "sort": 9}]}],
         "savedHomeApps": {},
         "expertSignUrl": "https://127.0.0.1/expert/sign",
         "users": {
          "u1": {"userId": "u1", "userName": "zhangsan", "idCard": "310101198001010018", "licenseNumber": "91310000MA1K000001", "realName": "张三", "telephone": "13800000000", "loginSys": "FW", "roleType": "11", "subType": 1,
                 "accountType": 1, "companyName": "示例建设有限公司", "formerCompanyName": "示例建筑工程有限公司", "companyId": "c1",
                 "userCertStatus": true, "photoUrl": ""},
          "u2": {"userId": "u2", "userName": "lisi", "realName": "李四", "telephone": "13800000001", "loginSys": "ZJ", "roleType": "PBZJ", "subType": 3,
                 "userCertStatus": false, "photoUrl": ""},
          "u3": {"userId": "u3", "userName": "wangwu", "idCard": "310101197503150024", "realName": "王五", "telephone": "13800000002", "loginSys": "JG", "roleType": "PR,EB,EP,DV",
                 "userCertStatus": true, "photoUrl": ""},
          "u4": {"userId": "u4", "userName": "zhaoliu", "realName": "赵六", "telephone": "13800000003", "loginSys": "FW", "roleType": "31", "subType": 2,
                 "accountType": 2, "companyName": "示例建设有限公司", "companyId": "c1", "userCertStatus": true, "photoUrl": "",
                 "deviceId": "device-1", "phoneName": "Pixel", "bindingDate": "2026-12-01 08:30"}},
         "messages": {
          "u1": {"backlogList": [{"meaagseInfo": "您有一个项目待确认", "createDate": "2026-12-15 09:30:00"},
                                 {"meaagseInfo": "您有一份保证金待缴纳", "createDate": "2026-12-14 15:00:00"}],
                 "secretaryList": [{"meaagseInfo": "欢迎使用移动端", "createDate": "2026-12-14 10:00:00"}]},
          "u2": {"secretaryList": [{"meaagseInfo": "请于本周完成专家培训", "createDate": "2026-12-13 09:00:00"}]},
          "u3": {"backlogList": [{"meaagseInfo": "有一个项目待审核", "createDate": "2026-12-15 11:00:00"}],
                 "superviseMsgList": [{"meaagseInfo": "项目开标时间异常预警", "createDate": "2026-12-15 08:00:00"}]}},
         "stamps": {"c1": [1]},
         "cas": {"c1": [{"certSn": "5A01C3", "userId": "u4", "deviceId": "device-1"}]}}
        """;
}
