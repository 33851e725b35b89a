/*
 * Robolectric tests of VerifyNetUtils.getNetPersonInfo: it fetches the CA user's name and ID
 * number by code, checks the number with the backend, then certifies the user, and ends by calling
 * onPersonalVerifyComplete on the given PersonalVerifyJSInterface. Queued MockWebServer answers
 * are used in request order, so each test queues only as many as the chain gets through before it
 * stops. The last test drives the same flow through a web page's JS interface against the
 * LocalApi.backend server.
 */
package cn.valvofen.lib.verify.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import java.util.concurrent.atomic.AtomicReference;

import appbackend.AppBackendServer;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.verify.personal.jsinterface.PersonalVerifyJSInterface;
import cn.valvofen.lib.verify.personal.model.js.CertVerifyJSParameter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The personal verification through VerifyNetUtils: user info, ID check, certification. */
@RunWith(RobolectricTestRunner.class)
public class VerifyNetUtilsTest {
    private MockWebServer server;
    /**
     * Written by the page callback as cancel, ok and message, and polled by run; tests that call
     * run twice reset it to null in between.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    private final PersonalVerifyJSInterface page = new PersonalVerifyJSInterface() {
        @Override
        public void onPersonalVerifyComplete(boolean isCancel, boolean ok, String errMsg) {
            result.set(isCancel + " " + ok + " " + errMsg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start("");
        UserSessionStore.setUserId("u1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void run() throws InterruptedException {
        run(null);
    }

    /**
     * Polls up to 500 times for 10 ms with main looper idling, about 5 s; current is the identity
     * the fetched one is compared with, null in most tests.
     */
    private void run(CertVerifyJSParameter current) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // c0de comes back as the code query of the user-info request.
        VerifyNetUtils.getInstance().getNetPersonInfo(null, current, activity, "2", "c0de", page);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void verifiedPersonIsCertified() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"name\":\"张三\",\"id_no\":\"110101199003070011\"}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        run();
        assertEquals("false true 个人实名认证成功", result.get());
        assertEquals("/user/getCAUserInfo?code=c0de", server.takeRequest().getPath());
        RecordedRequest check = server.takeRequest();
        // The name is sent percent-encoded as UTF-8 in the query.
        assertEquals("/user/checkIdNumberExist?idNumber=110101199003070011&realName=%E5%BC%A0%E4%B8%89", check.getPath());
        JSONObject body = JSON.parseObject(server.takeRequest().getBody().readUtf8());
        assertEquals("110101199003070011", body.getString("idNumber"));
        // The certify body carries the number from the user info and the userId from setUp.
        assertEquals("u1", body.getString("userId"));
    }

    @Test
    public void failuresReachTheCallback() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"name\":\"张三\",\"id_no\":\"110101199003070011\"}}"));
        // The check's own failure message reaches the callback unchanged, and no certify answer is
        // needed.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"该身份证号已被认证\"}"));
        run();
        assertEquals("false false 该身份证号已被认证", result.get());

        result.set(null);
        // User info without name and number ends the chain at once with an error naming the
        // endpoint.
        server.enqueue(new MockResponse().setBody("{\"data\":{}}"));
        run();
        assertEquals("false false 获取认证信息接口报错/user/getCAUserInfo", result.get());
    }

    @Test
    public void anotherIdNumberThanTheCurrentOneFailsTheVerify() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":{\"name\":\"张三\",\"id_no\":\"110101199003070011\"}}"));
        CertVerifyJSParameter current = new CertVerifyJSParameter();
        current.setName("张三");
        // The fetched number differs from this one, so the chain stops before the check; only the
        // user-info answer is queued.
        current.setCardNum("110101199003070012");
        run(current);
        assertEquals("false false 身份证号与当前用户信息不符，无法变更证书", result.get());
    }

    @Test
    public void pageVerifiesThePersonOfTheCaCodeAtTheBackend() throws Exception {
        AppBackendServer backend = LocalApi.backend();
        try {
            WebPageActivity page = WebPages.open("https://h5.test/cert");
            PersonalVerifyJSInterface js = WebPages.jsInterface(page, "verify_personal");
            // Without authCode the parameters are refused, and the callback script is already the
            // last one when personalVerify returns.
            js.personalVerify("{\"serviceType\":\"2\"}");
            assertEquals("lib.verify_personal.onPersonalVerifyCallback(false, false, '参数不合法');", WebPages.lastScript(page));

            String certified = "lib.verify_personal.onPersonalVerifyCallback(false, true, '个人实名认证成功');";
            // Advances the main looper clock by a second before each verify call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            js.personalVerify("{\"authCode\":\"AUTH-ZS\",\"serviceType\":\"2\"}");
            LocalApi.await(() -> certified.equals(WebPages.lastScript(page)));

            // The same person again: already verified.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            js.personalVerify("{\"authCode\":\"AUTH-ZS\",\"serviceType\":\"2\"}");
            // Waits until the script differs from the success one, then expects the
            // already-verified callback for the same authCode.
            LocalApi.await(() -> !certified.equals(WebPages.lastScript(page)));
            assertEquals("lib.verify_personal.onPersonalVerifyCallback(false, false, '该身份证号已认证');", WebPages.lastScript(page));
        } finally {
            backend.stop();
        }
    }
}
