/*
 * Drives the CertNetUtils singleton against a local MockWebServer, and in the last test against an
 * in-process AppBackendServer. It checks the result each call reports and the requests it sends,
 * using a Recorder that stands in as both the JS callback and the order handler. Each test
 * enqueues canned responses before making the call, because the mock server hands them out in that
 * order. It then spins the Robolectric main looper until the Recorder's success field is set, and
 * only after that reads the recorded requests with takeRequest. The last test runs a whole sign
 * session: upload, poll for hashes, sign each hash with a throwaway RSA key and certificate, and
 * post the signatures back.
 */
package cn.talrolor.lib.shca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alderel.umplus.model.Cert;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appbackend.AppBackendServer;
import cn.talrolor.lib.shca.core.OrderResultHandler;
import cn.talrolor.lib.shca.jsinterface.CaJSInterface;
import cn.talrolor.lib.shca.model.ApplyCertJSParameter;
import cn.talrolor.lib.shca.model.EnumCertFunctionType;
import cn.talrolor.lib.shca.model.OrderReturnBean;
import cn.talrolor.lib.shca.model.QrSignJSParameter;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.valvofen.lib.LocalApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** CertNetUtils' calls to the app backend. */
@RunWith(RobolectricTestRunner.class)
public class CertNetUtilsTest {

    /**
     * Started before each test and shut down after it, so queued responses and recorded requests
     * never carry over from one test to the next.
     */
    private MockWebServer server;

    /** Keeps the last answer a CertNetUtils call gives. */
    private static class Recorder extends CaJSInterface implements OrderResultHandler {
        /**
         * success stays null until a callback runs, and both await loops poll that null. Each
         * callback writes success last, so once it is non-null the message and order fields are
         * already in place.
         */
        volatile Boolean success;
        volatile String message;
        volatile OrderReturnBean order;

        /**
         * The token argument lands in message, so on a failed lookup the test reads the error text
         * from message.
         */
        @Override
        public void onGetCATokenComplete(OrderReturnBean orderBean, boolean success, String token) {
            this.order = orderBean;
            this.message = token;
            this.success = success;
        }

        @Override
        public void onApplyCertComplete(boolean success, String message, String data) {
            this.message = message;
            this.success = success;
        }

        @Override
        public void onQrcodeDataComplete(boolean success, String message, String data) {
            this.message = message;
            this.success = success;
        }

        /**
         * Gives up after 500 rounds of about 10 ms (roughly 5 s) without failing; a timed-out test
         * then fails on its own assertions while success is still null. idle runs only main-looper
         * tasks that are already due and never advances the clock, so this suits calls that answer
         * without a delayed poll.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && success == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // The requests CertNetUtils sends arrive on this server, which the takeRequest checks
        // below rely on.
        server = LocalApi.start("");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void orderInfoGivesOrderNoAndMerchIdOrTheError() throws Exception {
        // A success body whose data holds orderNo and merchId, both of which must come back in the
        // OrderReturnBean.
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"orderNo\":\"N7\",\"merchId\":\"M3\"}}"));
        Recorder recorder = new Recorder();
        CertNetUtils.getInstance().getCAToken("o1", recorder);
        recorder.await();
        assertTrue(recorder.success);
        assertEquals("N7", recorder.order.getOrderNo());
        assertEquals("M3", recorder.order.getMerchId());
        // takeRequest returns requests in arrival order, so this is the request getCAToken("o1")
        // sent, with the order id as a query parameter.
        assertEquals("/order/getOrderInfo?orderId=o1", server.takeRequest().getPath());

        // An HTTP 500 with no body must end in failure, with no order and a message that begins
        // with the bracketed failure prefix.
        server.enqueue(new MockResponse().setResponseCode(500));
        recorder = new Recorder();
        CertNetUtils.getInstance().getCAToken("o2", recorder);
        recorder.await();
        assertEquals(Boolean.FALSE, recorder.success);
        assertNull(recorder.order);
        assertTrue(recorder.message, recorder.message.startsWith("获取订单信息失败 ["));
    }

    @Test
    public void createdCertificateIsReportedAndMarksTheCertStatus() throws Exception {
        // The user id set here is the preference key under which a successful notification stores
        // "1", which is checked below.
        UserSessionStore.setUserId("u1");
        UserSessionStore.setDeviceId("d1");
        Cert cert = new Cert();
        cert.setId(5);
        cert.setCertsn("SN5");
        cert.setCertificate("MIIB");
        ApplyCertJSParameter order = new ApplyCertJSParameter();
        order.setOrderId("o1");

        // A bare success body is enough for notifyCreateCA to report success and mark the cert
        // status.
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        Recorder recorder = new Recorder();
        CertNetUtils.getInstance().notifyCreateCA(order, EnumCertFunctionType.APPLICERT, cert, recorder);
        recorder.await();
        assertEquals("领取成功", recorder.message);
        assertEquals("1", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "u1", ""));
        RecordedRequest sent = server.takeRequest();
        assertEquals("/ca/createCA", sent.getPath());
        // The request body is JSON whose certInfos array carries an entry built from the Cert
        // fields and the session's device id.
        JSONObject info = JSON.parseObject(sent.getBody().readUtf8()).getJSONArray("certInfos").getJSONObject(0);
        assertEquals("5", info.getString("certId"));
        assertEquals("MIIB", info.getString("signCert"));
        assertEquals("d1", info.getString("deviceId"));
        assertEquals(256, info.getIntValue("algorithmLength"));

        // A body with success false puts the server's message inside the brackets of the failure
        // text.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"refused\"}"));
        recorder = new Recorder();
        CertNetUtils.getInstance().notifyCreateCA(order, EnumCertFunctionType.APPLICERT, cert, recorder);
        recorder.await();
        assertEquals(Boolean.FALSE, recorder.success);
        assertEquals("通知Server创建CA失败 [refused]", recorder.message);
    }

    @Test
    public void aServerReasonWithPercentAndAnEmptyUploadAnswerReachTheCaller() throws Exception {
        Cert cert = new Cert();
        cert.setCertsn("SN5");
        // A server message containing a percent sign must reach the caller verbatim inside the
        // brackets.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"额度不足50%\"}"));
        Recorder recorder = new Recorder();
        CertNetUtils.getInstance().notifyCreateCA(new ApplyCertJSParameter(), EnumCertFunctionType.APPLICERT, cert, recorder);
        recorder.await();
        assertEquals("通知Server创建CA失败 [额度不足50%]", recorder.message);

        // An empty body cannot be parsed as JSON, and uploadCert reports that parse failure inside
        // its own bracketed prefix.
        server.enqueue(new MockResponse().setBody(""));
        recorder = new Recorder();
        CertNetUtils.getInstance().uploadCert(new QrSignJSParameter(), recorder);
        recorder.await();
        assertEquals(Boolean.FALSE, recorder.success);
        assertEquals("上传证书及印章信息失败 [解析数据失败]", recorder.message);
    }

    @Test
    public void qrSealSignUploadsThePicturesThenPollsUntilTheServerEndsIt() throws Exception {
        // Three answers in order: the picture upload succeeds, the first poll gets a plain refusal
        // and polling goes on, and the second poll's code 2 ends the session with its message as
        // the failure text.
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"not yet\"}"));
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"code\":2,\"message\":\"ended\"}"));
        QrSignJSParameter parameter = new QrSignJSParameter();
        parameter.setBizSn("B1");
        parameter.setActionName("act");
        Recorder recorder = new Recorder();

        CertNetUtils.getInstance().uploadCert(parameter, recorder);
        // idleFor moves the main-looper clock 100 ms ahead each round so the delayed poll becomes
        // due; plain idle would never reach it.
        for (int i = 0; i < 500 && recorder.success == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(Boolean.FALSE, recorder.success);
        assertEquals("ended", recorder.message);
        assertEquals("/signStamp/uploadPic", server.takeRequest().getPath());
        assertEquals("/signStamp/getSignData", server.takeRequest().getPath());
        // The third request is the second poll; its JSON body must repeat the parameter's
        // actionName and bizSn.
        RecordedRequest poll = server.takeRequest();
        JSONObject asked = JSON.parseObject(poll.getBody().readUtf8());
        assertEquals("act", asked.getString("actionName"));
        assertEquals("B1", asked.getString("bizSn"));
    }

    @Test
    public void backendSignSessionHandsOutEachHashAndChecksItsSignatureWithTheUploadedCertificate() throws Exception {
        // An in-process backend replaces canned responses, so the hashes and signature checks come
        // from its own logic. It is stopped in the finally block even when an assertion fails.
        AppBackendServer backend = LocalApi.backend();
        try {
            // A fresh 2048-bit RSA key and a self-signed certificate valid for 86400000 ms (one
            // day) serve as the user's certificate, which is uploaded as Base64-encoded DER.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair key = generator.generateKeyPair();
            X500Name name = new X500Name("CN=张三");
            X509CertificateHolder cert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L),
                    name, key.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(key.getPrivate()));
            QrSignJSParameter parameter = new QrSignJSParameter();
            parameter.setBizSn("BZ2026001");
            parameter.setActionName("投标文件签章");
            parameter.setCert(Base64.getEncoder().encodeToString(cert.getEncoded()));
            Recorder recorder = new Recorder();

            // Each hash handed out reaches the signing, which needs the user's CA session (none here).
            CertNetUtils.getInstance().uploadCert(parameter, recorder);
            awaitPolls(recorder);
            assertEquals("扫码签章失败[获取用户信息失败]", recorder.message);
            // The first hash handed out is kept, so it can be signed correctly after the wrong
            // signature below.
            String first = parameter.getHash();

            // success is reset to null so awaitPolls waits for the next answer instead of
            // returning at once on the old one.
            recorder.success = null;
            // A signature over text other than the hash must fail the backend's check against the
            // uploaded certificate.
            CertNetUtils.getInstance().uploadSealSign(parameter.getCount(), sign(key, "another text"), parameter, recorder);
            awaitPolls(recorder);
            assertEquals("上传签章数据失败 [签名验证失败]", recorder.message);

            recorder.success = null;
            // A correct signature of the first hash is accepted and the session moves on to a new
            // hash, whose signing again fails without a CA session.
            CertNetUtils.getInstance().uploadSealSign(parameter.getCount(), sign(key, first), parameter, recorder);
            awaitPolls(recorder);
            assertEquals("扫码签章失败[获取用户信息失败]", recorder.message);
            assertNotEquals(first, parameter.getHash());

            recorder.success = null;
            // Signing the hash now current brings the completion message.
            CertNetUtils.getInstance().uploadSealSign(parameter.getCount(), sign(key, parameter.getHash()), parameter, recorder);
            awaitPolls(recorder);
            assertEquals("本次签署已完成", recorder.message);

            // The next session polls again (the busy flag was left set after an ended one).
            Recorder again = new Recorder();
            // The new Recorder reuses the same parameter, so bizSn still names the session that
            // has already completed.
            CertNetUtils.getInstance().uploadCert(parameter, again);
            awaitPolls(again);
            assertEquals("本次签署已完成", again.message);
        } finally {
            backend.stop();
        }
    }

    /**
     * Signs the UTF-8 bytes of text with SHA256withRSA and returns the signature Base64-encoded,
     * the form passed to uploadSealSign.
     */
    private static String sign(KeyPair key, String text) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key.getPrivate());
        signature.update(text.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** Runs the main looper with its clock going on (polls come 2 s apart) until the recorder has an answer. */
    private static void awaitPolls(Recorder recorder) throws InterruptedException {
        for (int i = 0; i < 500 && recorder.success == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
