// Stand-in for the mobile-shield service (the post_url setting, AddressConfig.post_url), over HTTP
// on 127.0.0.1 only. Each request is {command, msInfo, data}; all it knows is kept in memory, by
// company id and user name (loginid, or msInfo's username), with certificates by key type ("SM2",
// "RSA1024", "RSA2048": msInfo's keyType with its algLength when not SM2).
// - The post models' commands answer {errCode, msg} and the fields of their bean at the top level:
//   verifyUser (free to register?), register / regSecretKey (the account: data as sent, and a
//   secret key made for it, secretKey1), login, getSecretKey, changePass (oldPwd to passwd; both
//   answer secretKey1), getInfo (account's comname, email, phone and the public key of the type's
//   signing certificate), updateCert (stores what operType names: 0 all three, 1 signCert,
//   2 encCert, 3 encPrivate, 4 sign+enc, 5 sign+private, 6 enc+private), getCert (info: the
//   three), certinfo (cert: the fields read from the signing certificate), signinfo (signs: the
//   user's seal jobs below, each with its result), delKey (forgets the type's certificates).
// - The SXCA seal jobs answer {result, msg, data} with data as text: SXCAgenerateCert makes a key
//   pair on the service and a signing certificate for the user, kept under the PIN given
//   (data: the certificate); SXCAdelayCert re-issues it for the same key, a year past its end;
//   SXCAchangeCert issues it for a new key; SXCArevokeCert revokes it (data: its serial, hex).
//   SXCAGetServerRandom: 16 random bytes, hex. SXCAGetBusinessData (no msInfo): the record of the
//   certificate that one of data's values holds (user, company, type, serial, validity, status).
// - The BJCA commands answer {result, msg, data} with data an object: BJCAnewCert opens an order
//   (trade sn, envelope sn and code); BJCAuploadKey takes the device's public key for an order
//   whose envelope code matches; BJCAobtainCert issues, once per order, an SM2 signing certificate
//   for that key and an encryption key pair with its certificate, the private key enveloped
//   (SM2-encrypted) to the signing key, and keeps the three as the user's (a second call answers
//   0X00000057, already exists); BJCAupdateBusStatus records the order's status push.
// Certificates are signed by a CA key made at start. Error codes: 0X00000001 unknown command,
// 0X00000002 bad parameter, 0X00000010 no such user, 0X00000011 user exists, 0X00000012 wrong
// password, 0X00000013 wrong PIN, 0X00000020 no certificate, 0X00000021 certificate revoked,
// 0X00000057 certificate exists, 0X00520000 any other failure.
package mobileshield;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public class MobileShieldServer {
    public static final String PATH = "/MobileShield/mobileshield.do";
    private static final Provider BC = new BouncyCastleProvider();
    private static final long YEAR = 365L * 86400000L;
    /** The post models' commands: their replies carry errCode, and the bean's fields at the top. */
    private static final Set<String> POST = Set.of("verifyUser", "register", "regSecretKey", "login", "getSecretKey",
            "changePass", "getInfo", "updateCert", "getCert", "certinfo", "signinfo", "delKey");
    private static final Set<String> SXCA = Set.of("SXCAgenerateCert", "SXCAdelayCert", "SXCAchangeCert",
            "SXCArevokeCert", "SXCAGetServerRandom", "SXCAGetBusinessData");

    private final HttpServer server;
    private final KeyPair caKey;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();

    static class Order {
        String tradeSn;
        String envSnCode;
        String publicKey;
        boolean issued;
        String busStatus;
    }

    /** A user of a company: the account (data of register, null until then) and what is kept for it. */
    static class User {
        String companyId;
        String name;
        JsonObject account;
        String secretKey;
        final Map<String, Certs> certs = new ConcurrentHashMap<>();
        final JsonArray signs = new JsonArray();
    }

    /** The certificates of one key type; pin and revoked belong to a seal the service made. */
    static class Certs {
        String signCert;
        String encCert;
        String encPrivate;
        String pin;
        boolean revoked;
    }

    /** A request the service turns down: its error code and message. */
    static class Refused extends Exception {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Port 0 picks a free port. */
    public MobileShieldServer(int port) throws Exception {
        caKey = sm2KeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
    }

    public MobileShieldServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to give the SDK (AddressConfig.post_url). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String command = "";
        JsonObject reply;
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            command = String.valueOf(text(body, "command"));
            reply = reply(command, "0", "", answer(command, object(body, "msInfo"), object(body, "data")));
        } catch (Refused e) {
            reply = reply(command, e.code, e.getMessage(), null);
        } catch (Exception e) {
            reply = reply(command, "0X00520000", String.valueOf(e.getMessage()), null);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String command, JsonObject msInfo, JsonObject data) throws Exception {
        if (POST.contains(command)) {
            return post(command, data);
        }
        if (SXCA.contains(command)) {
            return new JsonPrimitive(sxca(command, msInfo, data));
        }
        if (command.startsWith("BJCA")) {
            return bjca(command, msInfo, data);
        }
        throw new Refused("0X00000001", "未知命令");
    }

    private JsonObject post(String command, JsonObject data) throws Exception {
        String loginid = text(data, "loginid");
        if (loginid == null || loginid.isEmpty()) {
            throw new Refused("0X00000002", "参数错误");
        }
        User user = user(text(data, "companyId"), loginid);
        String type = text(data, "type");
        JsonObject answer = new JsonObject();
        switch (command) {
            case "verifyUser":
            case "register":
            case "regSecretKey":
                if (user.account != null) {
                    throw new Refused("0X00000011", "用户已存在");
                }
                if (!"verifyUser".equals(command)) {
                    user.account = data;
                    user.secretKey = UUID.randomUUID().toString().replace("-", "");
                }
                if ("regSecretKey".equals(command)) {
                    answer.addProperty("secretKey1", user.secretKey);
                }
                return answer;
            case "login":
            case "getSecretKey":
            case "changePass":
                if (user.account == null) {
                    throw new Refused("0X00000010", "用户不存在");
                }
                String given = text(data, "changePass".equals(command) ? "oldPwd" : "passwd");
                if (given == null || !given.equals(text(user.account, "passwd"))) {
                    throw new Refused("0X00000012", "密码错误");
                }
                if ("changePass".equals(command)) {
                    user.account.addProperty("passwd", text(data, "passwd"));
                }
                if (!"login".equals(command)) {
                    answer.addProperty("secretKey1", user.secretKey);
                }
                return answer;
            case "getInfo":
                if (user.account == null) {
                    throw new Refused("0X00000010", "用户不存在");
                }
                JsonObject info = new JsonObject();
                for (String name : new String[]{"comname", "email", "phone"}) {
                    info.addProperty(name, text(user.account, name));
                }
                Certs kept = user.certs.get(String.valueOf(type));
                info.addProperty("publicKey", kept == null || kept.signCert == null ? null
                        : Base64.getEncoder().encodeToString(parse(kept.signCert).getPublicKey().getEncoded()));
                answer.add("info", info);
                return answer;
            case "updateCert":
                if (type == null) {
                    throw new Refused("0X00000002", "参数错误");
                }
                // bits: 1 signCert, 2 encCert, 4 encPrivate, by operType 0..6
                int names = new int[]{7, 1, 2, 4, 3, 5, 6}[Integer.parseInt(text(data, "operType"))];
                String signCert = (names & 1) != 0 ? given(data, "signCert") : null;
                String encCert = (names & 2) != 0 ? given(data, "encCert") : null;
                String encPrivate = (names & 4) != 0 ? given(data, "encPrivate") : null;
                Certs certs = user.certs.computeIfAbsent(type, t -> new Certs());
                if (signCert != null) {
                    parse(signCert);
                    certs.signCert = signCert;
                    certs.revoked = false;
                }
                if (encCert != null) {
                    parse(encCert);
                    certs.encCert = encCert;
                }
                if (encPrivate != null) {
                    certs.encPrivate = encPrivate;
                }
                return answer;
            case "getCert":
                Certs got = certs(user, type);
                JsonObject three = new JsonObject();
                three.addProperty("signCert", got.signCert);
                three.addProperty("encCert", got.encCert);
                three.addProperty("encPrivate", got.encPrivate);
                answer.add("info", three);
                return answer;
            case "certinfo":
                X509Certificate cert = parse(certs(user, type).signCert);
                String alg = cert.getSigAlgName();
                JsonObject fields = new JsonObject();
                fields.addProperty("country", part(cert.getSubjectX500Principal().getEncoded(), BCStyle.C));
                fields.addProperty("from", time(cert.getNotBefore()));
                fields.addProperty("to", time(cert.getNotAfter()));
                fields.addProperty("hashAlg", alg.substring(0, alg.toUpperCase().indexOf("WITH")));
                fields.addProperty("signAlg", alg);
                fields.addProperty("issuer", cert.getIssuerX500Principal().getName());
                fields.addProperty("pubKey", Base64.getEncoder().encodeToString(cert.getPublicKey().getEncoded()));
                fields.addProperty("seriealNum", cert.getSerialNumber().toString(16));
                fields.addProperty("user", part(cert.getSubjectX500Principal().getEncoded(), BCStyle.CN));
                fields.addProperty("version", String.valueOf(cert.getVersion()));
                answer.add("cert", fields);
                return answer;
            case "signinfo":
                answer.add("signs", user.signs);
                return answer;
            default: // delKey
                if (type == null || user.certs.remove(type) == null) {
                    throw new Refused("0X00000020", "证书不存在");
                }
                return answer;
        }
    }

    private String sxca(String command, JsonObject msInfo, JsonObject data) throws Exception {
        if ("SXCAGetServerRandom".equals(command)) {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            return String.format("%032x", new BigInteger(1, bytes));
        }
        if ("SXCAGetBusinessData".equals(command)) {
            return business(data);
        }
        String name = text(msInfo, "username");
        String pin = text(msInfo, "pin");
        String type = type(msInfo);
        if (name == null || pin == null || pin.isEmpty() || type == null) {
            throw new Refused("0X00000002", "参数错误");
        }
        User user = user(text(msInfo, "companyId"), name);
        JsonObject sign = new JsonObject();
        sign.addProperty("result", "0X00520000");
        sign.addProperty("username", name);
        sign.addProperty("signtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        sign.addProperty("clientType", command);
        user.signs.add(sign);
        try {
            String answer = seal(command, user, type, pin, msInfo.get("algLength").getAsInt());
            sign.addProperty("result", "0");
            sign.addProperty("signstr", answer);
            return answer;
        } catch (Refused e) {
            sign.addProperty("result", e.code);
            throw e;
        }
    }

    private String seal(String command, User user, String type, String pin, int algLength) throws Exception {
        Certs certs = user.certs.get(type);
        long now = System.currentTimeMillis();
        if ("SXCAgenerateCert".equals(command)) {
            if (certs != null && certs.signCert != null && !certs.revoked) {
                throw new Refused("0X00000057", "证书已存在");
            }
            certs = new Certs();
            certs.pin = pin;
            certs.signCert = issue(user.name, keyPair(type, algLength).getPublic(), now + YEAR);
            user.certs.put(type, certs);
            return certs.signCert;
        }
        if (certs == null || certs.signCert == null) {
            throw new Refused("0X00000020", "证书不存在");
        }
        if (certs.revoked) {
            throw new Refused("0X00000021", "证书已注销");
        }
        if (!pin.equals(certs.pin)) {
            throw new Refused("0X00000013", "PIN码错误");
        }
        X509Certificate cert = parse(certs.signCert);
        switch (command) {
            case "SXCAdelayCert":
                certs.signCert = issue(user.name, cert.getPublicKey(), cert.getNotAfter().getTime() + YEAR);
                return certs.signCert;
            case "SXCAchangeCert":
                certs.signCert = issue(user.name, keyPair(type, algLength).getPublic(), now + YEAR);
                return certs.signCert;
            default: // SXCArevokeCert
                certs.revoked = true;
                return cert.getSerialNumber().toString(16);
        }
    }

    /** The record of the certificate that one of data's values holds. */
    private String business(JsonObject data) throws Exception {
        for (Map.Entry<String, JsonElement> value : (data == null ? new JsonObject() : data).entrySet()) {
            String held = value.getValue().isJsonPrimitive() ? value.getValue().getAsString() : "";
            for (User user : users.values()) {
                for (Map.Entry<String, Certs> kept : user.certs.entrySet()) {
                    if (held.equals(kept.getValue().signCert)) {
                        X509Certificate cert = parse(held);
                        JsonObject record = new JsonObject();
                        record.addProperty("username", user.name);
                        record.addProperty("companyId", user.companyId);
                        record.addProperty("type", kept.getKey());
                        record.addProperty("serialNumber", cert.getSerialNumber().toString(16));
                        record.addProperty("notBefore", time(cert.getNotBefore()));
                        record.addProperty("notAfter", time(cert.getNotAfter()));
                        record.addProperty("status", kept.getValue().revoked ? "revoked" : "valid");
                        return record.toString();
                    }
                }
            }
        }
        throw new Refused("0X00000020", "证书不存在");
    }

    private JsonObject bjca(String command, JsonObject msInfo, JsonObject data) throws Exception {
        JsonObject result = new JsonObject();
        if ("BJCAnewCert".equals(command)) {
            Order order = new Order();
            order.tradeSn = "T" + serial.incrementAndGet();
            order.envSnCode = UUID.randomUUID().toString().substring(0, 8);
            String envSn = "E" + serial.incrementAndGet();
            orders.put(envSn, order);
            result.addProperty("success", true);
            result.addProperty("tradeSn", order.tradeSn);
            result.addProperty("envSn", envSn);
            result.addProperty("envSnCode", order.envSnCode);
            return result;
        }
        Order order = orders.get(String.valueOf(text(data, "envSn")));
        if (order == null) {
            result.addProperty("success", false);
            result.addProperty("errorCode", "ENVSN_NOT_FOUND");
            return result;
        }
        switch (command) {
            case "BJCAuploadKey":
                if (!order.envSnCode.equals(text(data, "envSnCode"))) {
                    result.addProperty("success", false);
                    result.addProperty("errorCode", "ENVSN_CODE_ERROR");
                } else {
                    order.publicKey = text(data, "publicKey");
                    result.addProperty("success", true);
                }
                return result;
            case "BJCAobtainCert":
                if (order.issued) {
                    throw new Refused("0X00000057", "证书已存在");
                }
                if (order.publicKey == null) {
                    result.addProperty("success", false);
                    result.addProperty("errorCode", "KEY_NOT_UPLOADED");
                    return result;
                }
                String user = text(msInfo, "username");
                PublicKey signKey = KeyFactory.getInstance("EC", BC)
                        .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(order.publicKey)));
                KeyPair encKey = sm2KeyPair();
                Cipher cipher = Cipher.getInstance("SM2", BC);
                cipher.init(Cipher.ENCRYPT_MODE, signKey);
                Certs certs = new Certs();
                certs.signCert = issue(user, signKey, System.currentTimeMillis() + YEAR);
                certs.encCert = issue(user, encKey.getPublic(), System.currentTimeMillis() + YEAR);
                certs.encPrivate = Base64.getEncoder().encodeToString(cipher.doFinal(encKey.getPrivate().getEncoded()));
                user(text(msInfo, "companyId"), user).certs.put(String.valueOf(type(msInfo)), certs);
                result.addProperty("success", true);
                result.addProperty("signCert", certs.signCert);
                result.addProperty("encCert", certs.encCert);
                result.addProperty("privateKey", certs.encPrivate);
                order.issued = true;
                return result;
            case "BJCAupdateBusStatus":
                order.busStatus = text(data, "ext2");
                result.addProperty("success", true);
                return result;
            default:
                throw new Refused("0X00000001", "未知命令");
        }
    }

    private User user(String companyId, String name) {
        return users.computeIfAbsent(companyId + "\n" + name, k -> {
            User user = new User();
            user.companyId = companyId;
            user.name = name;
            return user;
        });
    }

    private static Certs certs(User user, String type) throws Refused {
        Certs certs = type == null ? null : user.certs.get(type);
        if (certs == null || certs.signCert == null && certs.encCert == null) {
            throw new Refused("0X00000020", "证书不存在");
        }
        return certs;
    }

    /** msInfo's key type: "SM2", else keyType followed by algLength (RSA1024, RSA2048). */
    private static String type(JsonObject msInfo) {
        String keyType = text(msInfo, "keyType");
        return keyType == null || "SM2".equals(keyType) ? keyType : keyType + msInfo.get("algLength").getAsInt();
    }

    private static KeyPair keyPair(String type, int algLength) throws Exception {
        if ("SM2".equals(type)) {
            return sm2KeyPair();
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", BC);
        generator.initialize(algLength);
        return generator.generateKeyPair();
    }

    private String issue(String user, PublicKey key, long notAfter) throws Exception {
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=MobileShield Stand-in CA"),
                BigInteger.valueOf(serial.incrementAndGet()), new Date(System.currentTimeMillis() - 60000),
                new Date(notAfter), new X500Name("CN=" + user), key);
        return Base64.getEncoder().encodeToString(
                builder.build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(caKey.getPrivate())).getEncoded());
    }

    private static X509Certificate parse(String cert) throws Refused {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                    .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert)));
        } catch (Exception e) {
            throw new Refused("0X00000002", "证书格式错误");
        }
    }

    private static String part(byte[] name, ASN1ObjectIdentifier oid) {
        RDN[] rdns = X500Name.getInstance(name).getRDNs(oid);
        return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static KeyPair sm2KeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        return generator.generateKeyPair();
    }

    /** data's value of that name, which must be given. */
    private static String given(JsonObject data, String name) throws Refused {
        String value = text(data, name);
        if (value == null || value.isEmpty()) {
            throw new Refused("0X00000002", "参数错误");
        }
        return value;
    }

    private static JsonObject object(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonObject() ? body.getAsJsonObject(name) : null;
    }

    private static String text(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? null : object.get(name).getAsString();
    }

    /** A post-model reply: errCode and msg beside the bean's fields; else result, msg and data. */
    private static JsonObject reply(String command, String result, String msg, JsonElement data) {
        boolean post = POST.contains(command);
        JsonObject reply = post && data != null ? data.getAsJsonObject() : new JsonObject();
        reply.addProperty(post ? "errCode" : "result", result);
        reply.addProperty("msg", msg);
        if (!post && data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
