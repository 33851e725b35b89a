/*
 * Checks WebClientUtil's form POST and JSON POST against a MockWebServer started on loopback for
 * each test. One test checks the request method and body and the answer text; the other gives both
 * calls an HTTP 500 to show that postHttpClientJson answers empty while getHttpClientPost throws.
 */
package com.alderel.umplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WebClientUtilTest {

    private MockWebServer server;

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        // Port 0 binds a free port; server.url builds request URLs with it.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void formPostReturnsTheServiceAnswer() throws Exception {
        // returnCode comes as a JSON string, as getUMSPRetMsg takes it.
        server.enqueue(new MockResponse().setBody("{\"returnCode\":\"10012\",\"returnMsg\":\"请重新登录\",\"result\":\"\"}"));

        // The body goes out exactly as given, with no re-encoding.
        String answer = WebClientUtil.getHttpClientPost(server.url("/UMSP/LoginEx").toString(), "appID=a1&certSN=0f", 5000);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("appID=a1&certSN=0f", request.getBody().readUtf8());
        org.json.JSONObject json = new org.json.JSONObject(answer);
        // For this code the service's message comes back unchanged.
        assertEquals("请重新登录", WebClientUtil.getUMSPRetMsg(json.getString("returnCode"), json.getString("returnMsg")));
    }

    @Test
    public void failedPostsThrowOrAnswerEmpty() throws Exception {
        // MockWebServer serves queued answers in order, one per request, so each post below gets a
        // 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setResponseCode(500));

        // Answers an empty string on HTTP 500 and sends its last argument as the deviceID header.
        assertEquals("", WebClientUtil.postHttpClientJson(server.url("/scan").toString(), "bizSN=1", 5000, "dev"));
        assertEquals("dev", server.takeRequest().getHeader("deviceID"));
        // The same status makes getHttpClientPost throw IOException instead.
        try {
            WebClientUtil.getHttpClientPost(server.url("/scan").toString(), "bizSN=1", 5000);
            fail("HTTP 500 must throw");
        } catch (java.io.IOException expected) {
        }
    }
}
