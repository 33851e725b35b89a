/*
 * Robolectric tests of SecurityManager with the SANWEI platform: ordering a BJCA certificate,
 * issuing it, then signing, verifying, encrypting and decrypting, and how each failure ends the
 * chain with its message. Each test starts a MockWebServer as the app backend, which answers
 * queued responses in request order, and a MobileShieldServer whose URL goes into the static
 * AddressConfig.post_url. Results arrive through ResultHandlerAdapter callbacks kept in
 * AtomicReferences, and await polls them while running the main looper. The last test takes its
 * answers from the server LocalApi.backend returns, and its second order only succeeds once a PIN
 * has been set.
 */
package cn.valvofen.lib.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import appbackend.AppBackendServer;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.security.core.ResultHandlerAdapter;
import cn.valvofen.lib.security.model.ApplyOrderResult;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.pin.CreatePinActivity;
import cn.valvofen.lib.security.pin.PinView;
import cn.valvofen.lib.security.sanwei.SanWeiConfiguration;
import mobileshield.MobileShieldServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import quatetix.saas.mobileshield.sdk.AddressConfig;

@RunWith(RobolectricTestRunner.class)
public class SecurityManagerTest {
    private MockWebServer backend;
    private MobileShieldServer shield;
    private final SecurityManager manager = SecurityManager.getInstance();

    @Before
    public void setUp() throws Exception {
        backend = LocalApi.start("");
        shield = new MobileShieldServer(0).start();
        // post_url is a static field, so it must point at this test's shield before init and any
        // SDK call; tearDown resets it to null so no later test reaches a stopped server.
        AddressConfig.post_url = shield.getUrl();
        UserSessionStore.setAuthToken("tok");
        manager.init(EnumSecurityPlatform.SANWEI, new SanWeiConfiguration(""));
    }

    @After
    public void tearDown() throws Exception {
        AddressConfig.post_url = null;
        shield.stop();
        backend.shutdown();
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then idling the main looper for 10 ms, so a
     * callback gets about 5 s of wall time and 5 s of looper time; on timeout it returns null and
     * the assertion after it fails instead of hanging.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return ref.get();
    }

    /**
     * Fixed PIN 111111, caUserId cau1 and userId u1; envsn and envSnCode are spliced in as given,
     * empty while ordering and the order's own values when issuing, and userCAList is a JSON
     * string nested inside the JSON.
     */
    private static MockResponse caToken(String envsn, String envSnCode) {
        return new MockResponse().setBody("{\"data\":{\"pin\":\"111111\",\"caUserId\":\"cau1\",\"userId\":\"u1\","
                + "\"userName\":\"张三\",\"licenseNumber\":\"913100001\",\"companyName\":\"示例公司\",\"tradeNo\":\"T1\","
                + "\"envsn\":\"" + envsn + "\",\"envSnCode\":\"" + envSnCode + "\"},\"userCAList\":\"[{\\\"toTime\\\":1000}]\"}");
    }

    private String apply() throws InterruptedException {
        return apply("order1");
    }

    /**
     * Yields "ok N" with N certificates on success or the failure message otherwise, so one string
     * compares both outcomes.
     */
    private String apply(String path) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        manager.applyCert("bjca", path, new ResultHandlerAdapter() {
            @Override
            public void onApplyCertComplete(boolean success, String message, List<Cert> certs) {
                result.set(success ? "ok " + certs.size() : message);
            }
        });
        return await(result);
    }

    @Test
    public void orderThenCertificateFromTheCaThenSignVerifyAndEnvelope() throws Exception {
        // The order: CA token from the backend, BJCA order from the mobile shield, backend notified.
        backend.enqueue(caToken("", ""));
        // This answer serves the backend notification; responses are used in request order, so the
        // token answer has to be queued before it.
        backend.enqueue(new MockResponse().setBody("{\"code\":0}"));
        InvoiceTitle invoice = new InvoiceTitle();
        invoice.setCompanyName("示例公司");
        invoice.setEmail("a@example.com");
        AtomicReference<ApplyOrderResult> order = new AtomicReference<>();
        manager.createApplyCertOrder("bjca", EnumAlgorithm.SM2, "order1", invoice, new ResultHandlerAdapter() {
            @Override
            public void onCreateApplyCertOrderComplete(String retCode, String message, ApplyOrderResult result) {
                order.set(result);
            }
        });
        assertNotNull(await(order));
        // Requests come back in arrival order: the token request first, then the notification,
        // whose envsn must match the one the shield returned in the order result.
        RecordedRequest tokenRequest = backend.takeRequest();
        assertEquals("/ca/caToken", tokenRequest.getPath());
        assertEquals("tok", tokenRequest.getHeader("Authorization"));
        JSONObject notifyOrder = JSON.parseObject(backend.takeRequest().getBody().readUtf8());
        assertEquals(order.get().getEnvsn(), notifyOrder.getString("envsn"));

        // The certificate: key made on the device, certificate issued for it, backend notified.
        backend.enqueue(caToken(order.get().getEnvsn(), order.get().getEnvSnCode()));
        backend.enqueue(new MockResponse().setBody("{\"code\":0}"));
        assertEquals("ok 1", apply());
        backend.takeRequest();
        JSONObject notifyCA = JSON.parseObject(backend.takeRequest().getBody().readUtf8());
        assertEquals(3, notifyCA.getJSONArray("certInfos").getJSONObject(0).getIntValue("algorithmType"));

        // Signed with the device key, verified against the issued certificate.
        SecurityUser user = new SecurityUser("bjca");
        user.setCaUserId("cau1");
        AtomicReference<String> signature = new AtomicReference<>();
        // signature.get() is read without await, so the test expects the callback to run before
        // signature returns; verifySignature and encData below are read the same way.
        manager.signature(EnumAlgorithm.SM2, user, "hash-1", false, new ResultHandlerAdapter() {
            @Override
            public void onSignatureComplete(boolean success, String message, String sign) {
                signature.set(sign);
            }
        });
        assertNotNull(signature.get());
        AtomicReference<Boolean> valid = new AtomicReference<>();
        ResultHandlerAdapter verify = new ResultHandlerAdapter() {
            @Override
            public void onVerifySignatureComplete(boolean success, String message) {
                valid.set(success);
            }
        };
        // The handler is reused and valid is overwritten by each call, so the check against hash-2
        // must turn it false for a signature made over hash-1.
        manager.verifySignature(EnumAlgorithm.SM2, user, "hash-1", signature.get(), false, verify);
        assertTrue(valid.get());
        manager.verifySignature(EnumAlgorithm.SM2, user, "hash-2", signature.get(), false, verify);
        assertFalse(valid.get());

        // Encrypted to the encryption certificate, decrypted with the key opened from the CA's envelope.
        AtomicReference<String> cipher = new AtomicReference<>();
        manager.encData(EnumAlgorithm.SM2, user, "明文", new ResultHandlerAdapter() {
            @Override
            public void onEncDataComplete(boolean success, String message, String data) {
                cipher.set(data);
            }
        });
        AtomicReference<String> plain = new AtomicReference<>();
        // Unlike signing, verifying and encrypting, this result is awaited, so it may be delivered
        // after decryptData returns.
        manager.decryptData("bjca", EnumAlgorithm.SM2, user, cipher.get(), new ResultHandlerAdapter() {
            @Override
            public void onDecryptDataComplete(boolean success, String message, String txt) {
                plain.set(success ? txt : message);
            }
        });
        assertEquals("明文", await(plain));

        // The CA issues one certificate per order.
        backend.enqueue(caToken(order.get().getEnvsn(), order.get().getEnvSnCode()));
        // Only the token is queued for this second issue: the shield refuses another certificate
        // for the same order, so the chain stops before any notification.
        assertEquals("获取证书失败 [证书已存在]", apply());
    }

    @Test
    public void failuresStopTheChainWithTheirMessage() throws Exception {
        // The token carries no PIN, so applyCert fails at the token step and nothing more is
        // queued for it.
        backend.enqueue(new MockResponse().setBody("{\"data\":{\"caUserId\":\"cau2\"}}"));
        assertEquals("获取CAToken失败 [移动证书密码为空]", apply());

        // A complete token whose envsn the shield holds no order for, so the failure comes from
        // the public key upload.
        backend.enqueue(caToken("E-unknown", "x"));
        assertEquals("上传公钥失败 [ENVSN_NOT_FOUND]", apply());

        AtomicReference<String> result = new AtomicReference<>();
        // An unknown CA name fails on reading its configuration, and result is read without await,
        // so this failure is reported before applyCert returns.
        manager.applyCert("no-such-ca", "order2", new ResultHandlerAdapter() {
            @Override
            public void onApplyCertComplete(boolean success, String message, List<Cert> certs) {
                result.set(message);
            }
        });
        assertEquals("读取配置文件失败 [配置文件不存在]", result.get());

        SecurityUser stranger = new SecurityUser("bjca");
        stranger.setCaUserId("nobody");
        manager.signature(EnumAlgorithm.SM2, stranger, "hash", false, new ResultHandlerAdapter() {
            @Override
            public void onSignatureComplete(boolean success, String message, String sign) {
                result.set(message);
            }
        });
        assertEquals("签名失败 [设备中没有密钥]", result.get());
    }

    @Test
    public void backendOrderGivesTheTokenOnceThePinIsSetAndKeepsTheCertificate() throws Exception {
        // No responses are queued in this test; the finally block stops the backend even when an
        // assertion fails.
        AppBackendServer api = LocalApi.backend();
        try {
            AtomicReference<String> order = new AtomicReference<>();
            ResultHandlerAdapter ordered = new ResultHandlerAdapter() {
                @Override
                public void onCreateApplyCertOrderComplete(String retCode, String message, ApplyOrderResult result) {
                    order.set(retCode + " " + message);
                }
            };
            manager.createApplyCertOrder("bjca", EnumAlgorithm.SM2, "CA2026001", new InvoiceTitle(), ordered);
            assertEquals("1 获取CAToken失败 [移动证书密码为空]", await(order));

            // The order's user sets the PIN.
            UserSessionStore.setUserId("u1");
            CreatePinActivity pin = Robolectric.buildActivity(CreatePinActivity.class).setup().get();
            PinView digits = pin.findViewById(cn.valvofen.lib.security.R.id.lib_security_activity_create_pin_code);
            // The same six digits set twice, as entry and confirmation; the activity finishes once
            // the PIN is accepted.
            digits.getEditText().setText("135790");
            digits.getEditText().setText("135790");
            LocalApi.await(pin::isFinishing);

            // Cleared so await waits for the second callback instead of returning the first
            // failure at once.
            order.set(null);
            manager.createApplyCertOrder("bjca", EnumAlgorithm.SM2, "CA2026001", new InvoiceTitle(), ordered);
            // Success reports retCode 0 with an empty message, and issuing on the same order id
            // then yields one certificate.
            assertEquals("0 ", await(order));
            assertEquals("ok 1", apply("CA2026001"));
        } finally {
            api.stop();
        }
    }
}
