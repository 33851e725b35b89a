package quatetix.saas.mobileshield.sdk.sxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import mobileshield.MobileShieldServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;
import quatetix.saas.mobileshield.sdk.postinfo.bean.SignInfoBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.sync.define.SyncPostModelimpl;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertRequestData;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseCert;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseStr;
import quatetix.saas.mobileshield.sdk.sxca.bean.SynchroInfo;
import quatetix.saas.mobileshield.sdk.sxca.define.EsealModelimpl;
import quatetix.saas.mobileshield.sdk.sxca.listener.LoginReturnListener;
import quatetix.saas.mobileshield.sdk.sxca.listener.SXCACertBaseListener;

/** The SXCA seal jobs against the mobile-shield stand-in (stubs/mobileshield); the eseal post. */
@RunWith(RobolectricTestRunner.class)
public class EsealModelTest {
    private MobileShieldServer shield;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<String> got = new AtomicReference<>();
    private final EsealModelimpl model = new EsealModelimpl(app, null);

    /** The certificate a caller holds, as the business-data request sends it. */
    static class HeldCert extends SXCACertResponseCert {
        String cert;
    }

    @Before
    public void setUp() throws Exception {
        shield = new MobileShieldServer(0).start();
        AddressConfig.post_url = shield.getUrl();
    }

    @After
    public void tearDown() {
        AddressConfig.post_url = null;
        shield.stop();
    }

    private final SXCACertBaseListener certListener = new SXCACertBaseListener() {
        @Override
        public void onReqSuccess(SXCACertResponseStr response) {
            got.set(response.data);
        }

        @Override
        public void onReqError(CertResponse response) {
            got.set("error " + response.getResult() + " " + response.getMsg());
        }
    };

    /** Runs a call and waits for what its listener got. */
    private String call(Runnable call) throws InterruptedException {
        got.set(null);
        call.run();
        for (int i = 0; i < 1000 && got.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    private static X509Certificate parse(String cert) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509", new BouncyCastleProvider())
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert)));
    }

    private static BaseMSInfo info(String user, String pin) {
        BaseMSInfo info = new BaseMSInfo();
        info.username = user;
        info.pin = pin;
        info.keyType = "SM2";
        info.algLength = 256;
        info.companyId = "company1";
        return info;
    }

    @Test
    public void sealJobsKeepTheCertificateUnderItsPin() throws Exception {
        SXCACertRequestData data = new SXCACertRequestData();
        X509Certificate made = parse(call(() -> model.SXCAgenerateCert(info("user1", "1234"), data, certListener)));
        assertEquals("CN=user1", made.getSubjectX500Principal().getName());
        assertEquals("error 0X00000057 证书已存在",
                call(() -> model.SXCAgenerateCert(info("user1", "1234"), data, certListener)));
        assertEquals("error 0X00000013 PIN码错误", call(() -> model.SXCAdelayCert(info("user1", "0000"), data, certListener)));

        X509Certificate delayed = parse(call(() -> model.SXCAdelayCert(info("user1", "1234"), data, certListener)));
        assertEquals(made.getPublicKey(), delayed.getPublicKey());
        assertTrue(delayed.getNotAfter().after(made.getNotAfter()));
        X509Certificate changed = parse(call(() -> model.SXCAchangeCert(info("user1", "1234"), data, certListener)));
        assertNotEquals(made.getPublicKey(), changed.getPublicKey());
        assertEquals(changed.getSerialNumber().toString(16),
                call(() -> model.SXCArevokeCert(info("user1", "1234"), data, certListener)));
        assertEquals("error 0X00000021 证书已注销", call(() -> model.SXCArevokeCert(info("user1", "1234"), data, certListener)));

        List<String> results = new ArrayList<>();
        for (SignInfoBaseDataBean sign : new SyncPostModelimpl(app, "company1", "secret1").getSignInfoList("user1").signs) {
            results.add(sign.clientType + " " + sign.result);
        }
        assertEquals("[SXCAgenerateCert 0, SXCAgenerateCert 0X00000057, SXCAdelayCert 0X00000013, SXCAdelayCert 0, "
                + "SXCAchangeCert 0, SXCArevokeCert 0, SXCArevokeCert 0X00000021]", results.toString());
    }

    @Test
    public void randomAndBusinessDataNeedNoUser() throws Exception {
        String random = call(() -> model.SXCAGetServerRandom(certListener));
        assertTrue(random, random.matches("[0-9a-f]{32}"));
        assertNotEquals(random, call(() -> model.SXCAGetServerRandom(certListener)));

        HeldCert held = new HeldCert();
        held.cert = call(() -> model.SXCAgenerateCert(info("user2", "1234"), new SXCACertRequestData(), certListener));
        JSONObject record = new JSONObject(call(() -> model.SXCAGetBusinessData(held, certListener)));
        assertEquals("user2", record.getString("username"));
        assertEquals(parse(held.cert).getSerialNumber().toString(16), record.getString("serialNumber"));
        assertEquals("valid", record.getString("status"));
        held.cert = "unknown";
        assertEquals("error 0X00000020 证书不存在", call(() -> model.SXCAGetBusinessData(held, certListener)));
    }

    @Test
    public void esealPostCarriesTheTokenAndHandsBackTheReply() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"user\":\"u\"}"));
        String reply = call(() -> model.eseal(server.url("/eseal").toString(), new SynchroInfo(), "tok", "u",
                new LoginReturnListener() {
                    @Override
                    public void onSuccess(String userInfo) {
                        got.set(userInfo);
                    }

                    @Override
                    public void onError(String errMsg) {
                        got.set("error " + errMsg);
                    }
                }));
        assertEquals("{\"user\":\"u\"}", reply);
        RecordedRequest request = server.takeRequest();
        assertEquals("tok", request.getHeader("X-AUTH-TOKEN"));
        server.shutdown();
    }
}
