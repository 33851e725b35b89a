// Stand-in for the identity verification service of com.garlator.dyrz (its settings
// config.Config.server_url and config.Constants.server_cert / server_cert_t), over HTTP on
// 127.0.0.1 only. Its RSA key and self-signed certificate are made at start. It stores merchants
// (app id, the public half of the app key it issues them, status, name, trusted, contracted auth
// types), people (name, ID number, mobile, bank card) and the one-time codes of passed checks.
// A request is a form POST whose params are RSA-encrypted to the certificate and signed
// (SHA256withRSA) with the merchant's app key; an answer is encrypted to the merchant and signed
// by the service, or a plain {error_code, error_message}. A check compares the request with the
// person of its ID number: verify 1 pass, 14 ID number format, 2 no such person, 0 name or mobile
// differs, 5 bank card differs, 4 the card's mobile differs. There is no face engine: a face photo
// passes when it is a JPEG (else 17), and the face SDK's liveness result (detectinfo) never comes.
// At start it holds the merchant APP_ID (contracts 1, 6, 7, 8, 36; not trusted) and one person.
package dyrz;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class DyrzServer {
    public static final String APP_ID = "dyrz-app";
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    private final HttpServer server;
    private final KeyPair serviceKeys;
    private final String certificate;
    private final String appKey;
    private final Map<String, Merchant> merchants = new ConcurrentHashMap<>();
    /** ID number -> name, mobile, bank card. */
    private final Map<String, String[]> people = new ConcurrentHashMap<>();
    /** Code of a passed check -> the merchant's app id. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    static class Merchant {
        PublicKey key;
        String name;
        int status;
        boolean trusted;
        String authTypes;
    }

    /** Port 0 picks a free port. */
    public DyrzServer(int port) throws Exception {
        serviceKeys = rsaKeyPair();
        X500Name dn = new X500Name("CN=Identity Service Stand-in");
        long now = System.currentTimeMillis();
        byte[] der = new JcaX509v3CertificateBuilder(dn, BigInteger.ONE, new Date(now - 3600000),
                new Date(now + 365L * 86400000L), dn, serviceKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(serviceKeys.getPrivate()))
                .getEncoded();
        certificate = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(der)
                + "\n-----END CERTIFICATE-----\n";
        appKey = addMerchant(APP_ID, "示例商户", 1, false, "[{\"id\":1,\"name\":\"人脸识别\"},"
                + "{\"id\":6,\"name\":\"手机号认证\"},{\"id\":7,\"name\":\"银行卡认证\"},"
                + "{\"id\":8,\"name\":\"支付宝认证\"},{\"id\":36,\"name\":\"人像比对\"}]");
        addPerson("张三", "110101199003070011", "13800000000", "6222020000000000001");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sp/v1/", this::handle);
    }

    public DyrzServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the SDK (Config.server_url). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/sp";
    }

    /** The service's certificate (PEM), for Constants.server_cert and server_cert_t. */
    public String getCertificate() {
        return certificate;
    }

    /** The app key (base64 PKCS#8) of the merchant APP_ID. */
    public String getAppKey() {
        return appKey;
    }

    /**
     * Stores a merchant; authTypes is the JSON array [{id, name}] of its contracts. Returns the
     * app key issued to it (base64 PKCS#8).
     */
    public String addMerchant(String appId, String name, int status, boolean trusted, String authTypes) throws Exception {
        KeyPair keys = rsaKeyPair();
        Merchant merchant = new Merchant();
        merchant.key = keys.getPublic();
        merchant.name = name;
        merchant.status = status;
        merchant.trusted = trusted;
        merchant.authTypes = authTypes;
        merchants.put(appId, merchant);
        return Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
    }

    public void addPerson(String name, String idCard, String mobile, String bankCard) {
        people.put(idCard, new String[]{name, mobile, bankCard});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(URLDecoder.decode(kv[1], "UTF-8"), "UTF-8"));
            }
            body = answer(exchange.getRequestURI().getPath().substring("/sp/v1".length()), form);
        } catch (Exception e) {
            body = error("SYS_UNKNOW_ERROR", String.valueOf(e.getMessage()));
        }
        byte[] out = URLEncoder.encode(body, "UTF-8").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String path, Map<String, String> form) throws Exception {
        Merchant merchant = merchants.get(form.getOrDefault("app_id", ""));
        if (merchant == null) {
            return error("SYS_INVALID_APPID_PARAM", "无效的app_id");
        }
        byte[] plain;
        try {
            plain = rsa(Cipher.DECRYPT_MODE, serviceKeys.getPrivate(), Base64.getMimeDecoder().decode(form.get("params")));
        } catch (Exception e) {
            return error("SYS_DECODE_PRIVATE_KEY_ERROR", "参数解密失败");
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(merchant.key);
        signature.update(plain);
        if (!signature.verify(Base64.getMimeDecoder().decode(form.getOrDefault("sign", "")))) {
            return error("SYS_VERIFY_SIGN_APP_PUBLIC_KEY_ERROR", "签名验证失败");
        }
        Map<String, String> biz = new HashMap<>();
        for (String pair : URLDecoder.decode(new String(plain, StandardCharsets.UTF_8), "UTF-8").split("&")) {
            String[] kv = pair.split("=", 2);
            biz.put(kv[0], kv.length < 2 ? "" : kv[1]);
        }
        JsonObject reply = new JsonObject();
        switch (path) {
            case "/app/init":
                JsonObject data = new JsonObject();
                data.addProperty("status", merchant.status);
                data.addProperty("name", merchant.name);
                data.addProperty("trusted", merchant.trusted);
                data.add("auth_types", JsonParser.parseString(merchant.authTypes));
                reply.addProperty("success", true);
                reply.add("data", data);
                reply.addProperty("logo", "");
                return sealed(merchant, reply);
            case "/auth/mobile":
            case "/auth/bankcard":
            case "/auth/facethreeele":
            case "/auth/tencent":
                int verify = verify(biz, path.equals("/auth/bankcard"));
                if (verify == 1 && path.equals("/auth/facethreeele")) {
                    byte[] photo = Base64.getMimeDecoder().decode(biz.getOrDefault("face_photo", ""));
                    verify = photo.length > 2 && (photo[0] & 0xff) == 0xff && (photo[1] & 0xff) == 0xd8 ? 1 : 17;
                }
                reply.addProperty("verify", verify);
                reply.addProperty("success", verify == 1);
                if (verify == 1) {
                    String code = UUID.randomUUID().toString().replace("-", "");
                    if (path.equals("/auth/tencent")) {
                        reply.addProperty("biz_token", code);
                    } else {
                        codes.put(code, form.get("app_id"));
                        reply.addProperty("code", code);
                    }
                }
                return sealed(merchant, reply);
            case "/auth/token":
                if (!form.get("app_id").equals(codes.remove(biz.getOrDefault("code", "")))) {
                    return error("SYS_TOKEN_INVALID", "授权码无效或已使用");
                }
                reply.addProperty("success", true);
                reply.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
                return sealed(merchant, reply);
            default:
                return error("SYS_MISSING_INTERFACECONFIG", "接口不存在");
        }
    }

    private int verify(Map<String, String> biz, boolean bankcard) {
        String idCard = biz.getOrDefault("id_card", "");
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return 14;
        }
        String[] person = people.get(idCard);
        if (person == null) {
            return 2;
        }
        String mobile = biz.get("mobile_num");
        if (!person[0].equals(biz.get("name")) || !bankcard && mobile != null && !person[1].equals(mobile)) {
            return 0;
        }
        if (bankcard && !person[2].equals(biz.get("bank_card"))) {
            return 5;
        }
        return bankcard && mobile != null && !person[1].equals(mobile) ? 4 : 1;
    }

    /** The answer encrypted to the merchant and signed by the service. */
    private String sealed(Merchant merchant, JsonObject reply) throws Exception {
        byte[] plain = URLEncoder.encode(reply.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(serviceKeys.getPrivate());
        signature.update(plain);
        JsonObject body = new JsonObject();
        body.addProperty("encrypted", true);
        body.addProperty("biz_response", Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, merchant.key, plain)));
        body.addProperty("biz_response_sign", Base64.getEncoder().encodeToString(signature.sign()));
        return body.toString();
    }

    private static String error(String code, String message) {
        JsonObject biz = new JsonObject();
        biz.addProperty("error_code", code);
        biz.addProperty("error_message", message);
        JsonObject body = new JsonObject();
        body.addProperty("encrypted", false);
        body.addProperty("biz_response", biz.toString());
        return body.toString();
    }

    /** RSA in blocks as long as the key allows. */
    private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, key);
        int size = (((RSAKey) key).getModulus().bitLength() + 7) / 8 - (mode == Cipher.ENCRYPT_MODE ? 11 : 0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += size) {
            out.write(cipher.doFinal(data, i, Math.min(size, data.length - i)));
        }
        return out.toByteArray();
    }

    private static KeyPair rsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }
}
