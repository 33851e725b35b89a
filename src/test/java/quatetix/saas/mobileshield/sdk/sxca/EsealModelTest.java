package quatetix.saas.mobileshield.sdk.sxca;

import static org.junit.Assert.assertEquals;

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
import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertRequestData;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseStr;
import quatetix.saas.mobileshield.sdk.sxca.bean.SynchroInfo;
import quatetix.saas.mobileshield.sdk.sxca.define.EsealModelimpl;
import quatetix.saas.mobileshield.sdk.sxca.listener.LoginReturnListener;
import quatetix.saas.mobileshield.sdk.sxca.listener.SXCACertBaseListener;

@RunWith(RobolectricTestRunner.class)
public class EsealModelTest {
    private MockWebServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<String> got = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AddressConfig.post_url = server.url("/MobileShield/mobileshield.do").toString();
    }

    @After
    public void tearDown() throws Exception {
        AddressConfig.post_url = null;
        server.shutdown();
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && got.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private final SXCACertBaseListener certListener = new SXCACertBaseListener() {
        @Override
        public void onReqSuccess(SXCACertResponseStr response) {
            got.set("ok " + response.data);
        }

        @Override
        public void onReqError(CertResponse response) {
            got.set("error " + response.getResult() + " " + response.getMsg());
        }
    };

    @Test
    public void certificateCallsReachTheListener() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"result\":\"0\",\"data\":\"CERT\"}"));
        server.enqueue(new MockResponse().setBody("{\"result\":\"0x00b40001\",\"msg\":\"revoked\"}"));
        EsealModelimpl model = new EsealModelimpl(app, null);
        BaseMSInfo info = new BaseMSInfo();
        info.username = "user1";

        model.SXCAgenerateCert(info, new SXCACertRequestData(), certListener);
        await();
        assertEquals("ok CERT", got.get());
        JSONObject body = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals("SXCAgenerateCert", body.getString("command"));
        assertEquals("user1", body.getJSONObject("msInfo").getString("username"));

        got.set(null);
        model.SXCArevokeCert(info, new SXCACertRequestData(), certListener);
        await();
        assertEquals("error 0x00b40001 revoked", got.get());
    }

    @Test
    public void esealPostCarriesTheTokenAndHandsBackTheReply() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"user\":\"u\"}"));
        new EsealModelimpl(app, null).eseal(server.url("/eseal").toString(), new SynchroInfo(), "tok", "u",
                new LoginReturnListener() {
                    @Override
                    public void onSuccess(String userInfo) {
                        got.set(userInfo);
                    }

                    @Override
                    public void onError(String errMsg) {
                        got.set("error " + errMsg);
                    }
                });
        await();
        assertEquals("{\"user\":\"u\"}", got.get());
        RecordedRequest request = server.takeRequest();
        assertEquals("tok", request.getHeader("X-AUTH-TOKEN"));
    }
}
