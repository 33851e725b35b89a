/*
 * Runs pay.pay from a page through to the script the page gets back, lib.pay.onPayCompleteCallback
 * with a success flag and a message. Each test gets a MockWebServer from LocalApi as the API
 * domain and a page opened by PageRouter. Answers are queued in the order the app asks for them,
 * and recorded requests are then checked in that same order. One test uses the app backend server
 * instead. awaitScript runs the main looper until the last script equals the expected one, which
 * also waits out the network calls.
 */
package cn.valvofen.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import appbackend.AppBackendServer;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.valvofen.android.wxapi.WXPayEntryActivity;
import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.pay.jsinterface.PayJSInterface;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** pay.pay(json) from a page, through PayManager and the platform, to lib.pay.onPayCompleteCallback. */
@RunWith(RobolectricTestRunner.class)
public class PayJSInterfaceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server is started for each test in setUp and shut down in tearDown.
     */
    private MockWebServer server;
    /**
     * The controller is kept instead of the activity so that a test can pause and resume the page.
     */
    private ActivityController<WebPageActivity> page;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        PageRouter.getInstance().openUrl(app, "https://h5.test/order");
        page = Robolectric.buildActivity(WebPageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private PayJSInterface pay() {
        return WebPages.jsInterface(page.get(), "pay");
    }

    private String script() {
        return WebPages.lastScript(page.get());
    }

    private void awaitScript(String expected) throws InterruptedException {
        LocalApi.await(() -> expected.equals(script()));
    }

    @Test
    public void alipayComesBackUnpaidAndTheOrderCheckSaysFail() throws Exception {
        // Two answers for two requests, in order: the order submission, then the order status
        // check.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"orderInfo\":\"app_id=1&biz_content=o1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"status\":\"FAIL\"}}"));

        pay().pay("{\"orderId\":\"o1\",\"payType\":1,\"goodsType\":1}");

        // The callback arrives only after the status check has answered FAIL.
        awaitScript("lib.pay.onPayCompleteCallback(false, '用户中途取消');");
        RecordedRequest order = server.takeRequest();
        assertEquals("/shapi/app/shecapay/submitPay", order.getPath());
        // The bodies are compared as parsed JSON so that key order does not matter. payType is
        // sent as the string "1", and goodsType is not sent.
        assertEquals(JSON.parseObject("{\"orderId\":\"o1\",\"payType\":\"1\"}"), JSON.parseObject(order.getBody().readUtf8()));
        assertEquals("GET /shapi/app/shecapay/seachPay?orderId=o1 HTTP/1.1", server.takeRequest().getRequestLine());
    }

    @Test
    public void wechatComesBackCancelledThroughTheEntryActivity() throws Exception {
        // Installing the com.tencent.mm package makes the WeChat app count as present.
        // refusalsReachThePage leaves it out and is refused for that reason.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"appId\":\"wx1\",\"prepayId\":\"p1\","
                + "\"nonceStr\":\"n\",\"packageValue\":\"Sign=WXPay\",\"partnerId\":\"m1\",\"sign\":\"s\",\"timeStamp\":\"1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"status\":\"FAIL\"}}"));

        pay().pay("{\"orderId\":\"o5\",\"payType\":2}");

        Intent[] answer = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found. Each poll takes the
        // next started activity.
        LocalApi.await(() -> (answer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.gardevik.shhyz.wxapi.WXPayEntryActivity", answer[0].getComponent().getClassName());
        // Creating the entry activity with the intent the app started runs its answer handling,
        // which the page's cancelled callback then follows.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer[0]).create();
        awaitScript("lib.pay.onPayCompleteCallback(false, '用户取消');");
        // Takes the order submission off the queue so the next request read is the status check.
        server.takeRequest();
        assertEquals("/shapi/app/shecapay/seachPay?orderId=o5", server.takeRequest().getPath());
    }

    @Test
    public void browserPayOpensThePayUrlAndPollsTheOrderWhenThePageIsBack() throws Exception {
        // Four answers, in order: a submission with a pay url, status PAYING, a first query
        // refused as unpaid, and then a query that succeeds.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"payUrl\":\"https://pay.test/cashier?o=o2\"}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"status\":\"PAYING\"}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"unpaid\"}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));

        // payType 3 opens the pay url in an external browser through ACTION_VIEW.
        pay().pay("{\"orderId\":\"o2\",\"payType\":3,\"goodsType\":0}");

        Intent[] browser = new Intent[1];
        LocalApi.await(() -> (browser[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        assertEquals("https://pay.test/cashier?o=o2", browser[0].getDataString());

        // Back from the browser: PayNode queries the pending order a second after the page resumes.
        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        awaitScript("lib.pay.onPayCompleteCallback(true, '支付成功');");
        assertEquals("/shapi/app/shecapay/submitPay", server.takeRequest().getPath());
        assertEquals("/shapi/app/shecapay/seachPay?orderId=o2", server.takeRequest().getPath());
        // Both pending-order queries are POSTs that carry the order id in the query and in a JSON
        // body. The first is refused and the second accepted, so the success callback follows the
        // second.
        for (int i = 0; i < 2; i++) {
            RecordedRequest query = server.takeRequest();
            assertEquals("POST /shapi/app/shecapay/queryPay?orderId=o2 HTTP/1.1", query.getRequestLine());
            assertEquals("{\"orderId\":\"o2\"}", query.getBody().readUtf8());
        }
    }

    @Test
    public void ordersAtTheBackendKeepTheirStateThroughAPayment() throws Exception {
        // backend() points the API domain and the trusted certificate at the backend, replacing
        // the server that setUp started.
        AppBackendServer backend = LocalApi.backend();
        try {
            // The pay platform answers unpaid: an unpaid order stays so, one this test marks paid reads paid.
            pay().pay("{\"orderId\":\"P2026001\",\"payType\":1,\"goodsType\":1}");
            awaitScript("lib.pay.onPayCompleteCallback(false, '用户中途取消');");
            // A second passes on the looper clock before the next payment starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            backend.markPaid("P2026003");
            pay().pay("{\"orderId\":\"P2026003\",\"payType\":1,\"goodsType\":1}");
            awaitScript("lib.pay.onPayCompleteCallback(true, '支付成功');");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The backend refuses order P1, and its message reaches the page as shown below.
            pay().pay("{\"orderId\":\"P1\",\"payType\":3}");
            awaitScript("lib.pay.onPayCompleteCallback(false, '订单不存在');");
        } finally {
            backend.stop();
        }
    }

    @Test
    public void anOrderAnsweredWithAnEmptyBodyFailsOnThePage() throws Exception {
        // The order submission is answered with an empty body.
        server.enqueue(new MockResponse().setBody(""));

        pay().pay("{\"orderId\":\"o6\",\"payType\":1,\"goodsType\":1}");

        // The page gets the failure text followed by a reason in brackets.
        awaitScript("lib.pay.onPayCompleteCallback(false, '支付失败 [创建第三方支付订单失败]');");
        assertEquals("/shapi/app/shecapay/submitPay", server.takeRequest().getPath());
    }

    @Test
    public void refusalsReachThePage() throws Exception {
        // A payment without an orderId is refused at once. The script is therefore read without
        // waiting.
        pay().pay("{\"payType\":1}");
        assertEquals("lib.pay.onPayCompleteCallback(false, '参数不合法');", script());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A refusal from the API passes its message to the page unchanged.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"订单已关闭\"}"));
        pay().pay("{\"orderId\":\"o3\",\"payType\":1}");
        awaitScript("lib.pay.onPayCompleteCallback(false, '订单已关闭');");

        // No WeChat app on the device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The answer has the same shape as a WeChat order, but no such package is installed, so
        // the app refuses with "支付平台未安装".
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"appId\":\"wx1\",\"prepayId\":\"p1\"}}"));
        pay().pay("{\"orderId\":\"o4\",\"payType\":2}");
        awaitScript("lib.pay.onPayCompleteCallback(false, '支付平台未安装');");
    }
}
