package quatetix.saas.mobileshield.sdk.postinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import quatetix.saas.mobileshield.sdk.AddressConfig;
import quatetix.saas.mobileshield.sdk.business.sync.util.SyncMobileShieldException;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertInfoDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.define.PostModelimpl;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ICertInfoReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ILoginReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.sync.define.SyncPostModelimpl;

@RunWith(RobolectricTestRunner.class)
public class PostModelTest {
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AddressConfig.post_url = server.url("/MobileShield/mobileshield.do").toString();
    }

    @After
    public void tearDown() throws Exception {
        AddressConfig.post_url = null;
        server.shutdown();
    }

    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginAndGetCertReachTheirListeners() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errCode\":\"0\",\"msg\":\"ok\"}"));
        server.enqueue(new MockResponse().setBody(
                "{\"errCode\":\"0x00000000\",\"info\":{\"signCert\":\"S\",\"encCert\":\"E\",\"encPrivate\":\"P\"}}"));
        PostModelimpl model = new PostModelimpl(app, "company1", "secret1");

        AtomicReference<String> login = new AtomicReference<>();
        model.login("user1", "pwd1", new ILoginReturnListener() {
            @Override public void onError(String tips) { login.set("error " + tips); }
            @Override public void onSuccess() { login.set("ok"); }
        });
        await(login);
        assertEquals("ok", login.get());
        RecordedRequest request = server.takeRequest();
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("login", body.getString("command"));
        assertEquals("user1", body.getJSONObject("data").getString("loginid"));
        assertEquals("company1", body.getJSONObject("data").getString("companyId"));
        assertEquals(app.getPackageName(), body.getJSONObject("data").getString("appId"));

        AtomicReference<Object> cert = new AtomicReference<>();
        model.getCert("user1", 256, "SM2", new ICertInfoReturnListener() {
            @Override public void onError(String tips) { cert.set("error " + tips); }
            @Override public void onSuccess(CertInfoDataBean certInfo) { cert.set(certInfo); }
        });
        await(cert);
        assertEquals("S", ((CertInfoDataBean) cert.get()).info.signCert);
        assertEquals("SM2", new JSONObject(server.takeRequest().getBody().readUtf8())
                .getJSONObject("data").getString("type"));
    }

    @Test
    public void serviceErrorCodeReachesOnError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"errCode\":\"0x00a10003\",\"msg\":\"bad password\"}"));
        AtomicReference<String> login = new AtomicReference<>();
        new PostModelimpl(app, "company1", "secret1").login("user1", "bad", new ILoginReturnListener() {
            @Override public void onError(String tips) { login.set("error " + tips); }
            @Override public void onSuccess() { login.set("ok"); }
        });
        await(login);
        assertEquals("error 0x00a10003", login.get());
    }

    @Test
    public void syncModelReturnsTheBeanOrThrowsTheCode() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"info\":{\"signCert\":\"S2\"}}"));
        server.enqueue(new MockResponse().setBody("{\"errCode\":\"5\"}"));
        SyncPostModelimpl model = new SyncPostModelimpl(app, "company1", "secret1");
        assertEquals("S2", model.getCert("user1", 2048, "RSA").info.signCert);
        assertEquals("RSA2048", new JSONObject(server.takeRequest().getBody().readUtf8())
                .getJSONObject("data").getString("type"));
        try {
            model.canRegisterUser("user1");
            assertTrue("no exception", false);
        } catch (SyncMobileShieldException e) {
            assertEquals("5", e.getMessage());
        }
    }
}
