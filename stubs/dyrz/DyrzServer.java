package com.garlator.dyrz;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.garlator.dyrz.config.Config;
import com.garlator.dyrz.config.Constants;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONObject;
import org.robolectric.Shadows;

/**
 * Test side of the identity service on a MockWebServer: its key and certificate, the app's key,
 * answers sealed as the service seals them, and the SDK set up to talk to it. Results reaching
 * the SDK's listener are collected in {@link #results}.
 */
public class DyrzService {

    private static KeyPair serviceKeys;
    private static KeyPair appKeys;
    private static String serviceCert;

    public final MockWebServer server = new MockWebServer();
    public final List<String[]> results = new ArrayList<>();
    public final List<String> photos = new ArrayList<>();

    public void start() throws Exception {
        if (serviceKeys == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            serviceKeys = gen.generateKeyPair();
            appKeys = gen.generateKeyPair();
            X500Name dn = new X500Name("CN=dyrz test service");
            long now = System.currentTimeMillis();
            byte[] der = new JcaX509v3CertificateBuilder(dn, BigInteger.ONE, new Date(now - 3600000),
                    new Date(now + 86400000), dn, serviceKeys.getPublic())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(serviceKeys.getPrivate()))
                    .getEncoded();
            serviceCert = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(der)
                    + "\n-----END CERTIFICATE-----\n";
        }
        server.start();
        Constants.server_cert = serviceCert;
        Config.server_url = server.url("/sp").toString();
        String appKey = Base64.getEncoder().encodeToString(appKeys.getPrivate().getEncoded());
        DYRZSDK.getInstance().init("app-1", appKey, DYRZSDK.BUILD_RELEASE,
                (code, message, token, authType, photoData) ->
                {
                    results.add(new String[]{code, message, token, String.valueOf(authType)});
                    photos.add(photoData);
                });
    }

    public void stop() throws Exception {
        Config.server_url = null;
        Constants.server_cert = "";
        server.shutdown();
    }

    /** An answer with the biz JSON encrypted to the app and signed by the service. */
    public void answer(String bizJson) throws Exception {
        answer(bizJson, bizJson);
    }

    /** An answer carrying bizJson with the service's signature of signedJson. */
    public void answer(String bizJson, String signedJson) throws Exception {
        byte[] plain = URLEncoder.encode(bizJson, "UTF-8").getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, appKeys.getPublic());
        ByteArrayOutputStream enc = new ByteArrayOutputStream();
        for (int i = 0; i < plain.length; i += 245) {
            enc.write(cipher.doFinal(plain, i, Math.min(245, plain.length - i)));
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(serviceKeys.getPrivate());
        sig.update(URLEncoder.encode(signedJson, "UTF-8").getBytes("UTF-8"));
        JSONObject body = new JSONObject()
                .put("encrypted", true)
                .put("biz_response", Base64.getEncoder().encodeToString(enc.toByteArray()))
                .put("biz_response_sign", Base64.getEncoder().encodeToString(sig.sign()));
        server.enqueue(new MockResponse().setBody(URLEncoder.encode(body.toString(), "UTF-8")));
    }

    /** The service's plain error answer. */
    public void error(String code, String message) throws Exception {
        JSONObject biz = new JSONObject().put("error_code", code).put("error_message", message);
        JSONObject body = new JSONObject().put("encrypted", false).put("biz_response", biz.toString());
        server.enqueue(new MockResponse().setBody(URLEncoder.encode(body.toString(), "UTF-8")));
    }

    /** The next request's form, with "biz" holding its decrypted and signature-checked fields. */
    public Map<String, String> takeRequest() throws Exception {
        RecordedRequest request = server.takeRequest();
        Map<String, String> form = new HashMap<>();
        form.put("path", request.getPath());
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], URLDecoder.decode(URLDecoder.decode(kv[1], "UTF-8"), "UTF-8"));
        }
        byte[] enc = Base64.getMimeDecoder().decode(form.get("params"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, serviceKeys.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < enc.length; i += 256) {
            plain.write(cipher.doFinal(enc, i, Math.min(256, enc.length - i)));
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initVerify(appKeys.getPublic());
        sig.update(plain.toByteArray());
        assertTrue("request signed with the app key", sig.verify(Base64.getMimeDecoder().decode(form.get("sign"))));
        form.put("biz", URLDecoder.decode(plain.toString("UTF-8"), "UTF-8"));
        return form;
    }

    /** Runs the main looper until a result reaches the listener (10 s at most). */
    public String[] awaitResult() throws Exception {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("a result reached the listener", !results.isEmpty());
        return results.get(0);
    }
}
