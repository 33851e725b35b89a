// Stand-in for the mobile-shield service's BJCA certificate commands (the post_url setting,
// AddressConfig.post_url), over HTTP on 127.0.0.1 only. It answers {result, msg, data} as the SDK
// reads it and keeps its orders in memory: BJCAnewCert opens an order (trade sn, envelope sn and
// code); BJCAuploadKey takes the device's public key for an order whose envelope code matches;
// BJCAobtainCert issues, once per order, an SM2 signing certificate for that key and an encryption
// key pair with its certificate, the private key enveloped (SM2-encrypted) to the signing key,
// both signed by a CA key made at start (a second call answers 0X00000057, already exists);
// BJCAupdateBusStatus records the order's status push.
package mobileshield;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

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
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public class MobileShieldServer {
    public static final String PATH = "/MobileShield/mobileshield.do";
    private static final Provider BC = new BouncyCastleProvider();

    private final HttpServer server;
    private final KeyPair caKey;
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());
    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    static class Order {
        String tradeSn;
        String envSnCode;
        String publicKey;
        boolean issued;
        String busStatus;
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
        JsonObject reply;
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            reply = answer(body.get("command").getAsString(), body.getAsJsonObject("msInfo"), body.getAsJsonObject("data"));
        } catch (Exception e) {
            reply = reply("0X00520000", String.valueOf(e.getMessage()), null);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String command, JsonObject msInfo, JsonObject data) throws Exception {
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
            return reply("0", "", result);
        }
        if (!command.startsWith("BJCA")) {
            return reply("0X00000001", "未知命令", null);
        }
        Order order = orders.get(text(data, "envSn"));
        if (order == null) {
            result.addProperty("success", false);
            result.addProperty("errorCode", "ENVSN_NOT_FOUND");
            return reply("0", "", result);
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
                return reply("0", "", result);
            case "BJCAobtainCert":
                if (order.issued) {
                    return reply("0X00000057", "证书已存在", null);
                }
                if (order.publicKey == null) {
                    result.addProperty("success", false);
                    result.addProperty("errorCode", "KEY_NOT_UPLOADED");
                    return reply("0", "", result);
                }
                String user = text(msInfo, "username");
                PublicKey signKey = KeyFactory.getInstance("EC", BC)
                        .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(order.publicKey)));
                KeyPair encKey = sm2KeyPair();
                Cipher cipher = Cipher.getInstance("SM2", BC);
                cipher.init(Cipher.ENCRYPT_MODE, signKey);
                result.addProperty("success", true);
                result.addProperty("signCert", issue(user, signKey));
                result.addProperty("encCert", issue(user, encKey.getPublic()));
                result.addProperty("privateKey",
                        Base64.getEncoder().encodeToString(cipher.doFinal(encKey.getPrivate().getEncoded())));
                order.issued = true;
                return reply("0", "", result);
            case "BJCAupdateBusStatus":
                order.busStatus = text(data, "ext2");
                result.addProperty("success", true);
                return reply("0", "", result);
            default:
                return reply("0X00000001", "未知命令", null);
        }
    }

    private String issue(String user, PublicKey key) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=MobileShield Stand-in CA"),
                BigInteger.valueOf(serial.incrementAndGet()), new Date(now - 60000), new Date(now + 365L * 86400000L),
                new X500Name("CN=" + user), key);
        return Base64.getEncoder().encodeToString(
                builder.build(new JcaContentSignerBuilder("SM3withSM2").setProvider(BC).build(caKey.getPrivate())).getEncoded());
    }

    private static KeyPair sm2KeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        return generator.generateKeyPair();
    }

    private static String text(JsonObject object, String name) {
        return object == null || !object.has(name) || object.get(name).isJsonNull() ? null : object.get(name).getAsString();
    }

    private static JsonObject reply(String result, String msg, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
