/*
 * Robolectric tests of the web auth screen opened through CaAuthUi. Each test starts the screen
 * from a plain host activity and builds WebActivity from the intent the host recorded. It then
 * calls the JavaScript bridge object registered under the name android directly, the way page
 * script would. Replies are JSON texts carrying a code and the request's callbackId. An auth
 * completion hands a result bean to the callback list, and a back message finishes the screen.
 */
package com.alderel.auth.h5.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alderel.auth.h5.util.AuthResultBean;
import com.alderel.auth.h5.util.CaAuthUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The auth page opened by CaAuthUi answers the page's messages on its JavaScript interface. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Collects each AuthResultBean the screen hands back through the results::add callback.
     */
    private final List<AuthResultBean> results = new ArrayList<>();

    /**
     * Robolectric records started intents instead of launching them, so the intent the host asked
     * for is taken from its shadow and used to build WebActivity by hand. withMode picks the
     * overload with the extra boolean and passes a URL that already has a query.
     */
    private WebActivity open(boolean withMode) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if (withMode) {
            CaAuthUi.startAuthActivity(host, "https://auth.example/page?x=1", true, results::add);
        } else {
            CaAuthUi.startAuthActivity(host, "https://auth.example/page", results::add);
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static WebView find(WebActivity page) {
        // The screen's WebView is expected to be the first child of the content view.
        ViewGroup content = page.findViewById(android.R.id.content);
        return (WebView) content.getChildAt(0);
    }

    private static String post(WebActivity page, String message) {
        // The bridge is fetched by its interface name and called on the test thread. Idling the
        // main looper afterwards runs whatever the call posted, such as finishing the screen or
        // evaluating script, before the reply is checked.
        WebActivity.JavascriptBridge bridge = (WebActivity.JavascriptBridge) shadowOf(find(page)).getJavascriptInterface("android");
        String reply = bridge.postMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void authCompletionHandsThePageResultToTheHostAndBackCloses() throws Exception {
        WebActivity page = open(false);
        // Without the mode flag, the URL is loaded unchanged.
        assertEquals("https://auth.example/page", shadowOf(find(page)).getLastLoadedUrl());
        // The params object becomes the result bean: code and msg become fields, and data is kept
        // as its JSON text.
        JSONObject reply = new JSONObject(post(page, "{\"action\":\"authCompletion\",\"callbackId\":\"c1\","
                + "\"params\":{\"code\":0,\"msg\":\"认证成功\",\"data\":{\"authCode\":\"a-9\"}}}"));
        assertEquals(0, reply.getInt("code"));
        assertEquals("c1", reply.getString("callbackId"));
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getCode());
        assertEquals("认证成功", results.get(0).getMsg());
        assertEquals("{\"authCode\":\"a-9\"}", results.get(0).getData());
        // Completion alone leaves the screen open; only the back message below finishes it.
        assertFalse(page.isFinishing());

        post(page, "{\"action\":\"back\"}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void actionsAnswerOnTheirCallbackAndSdksNotInTheBuildSaySo() throws Exception {
        WebActivity page = open(true);
        // With the flag, the URL gains mode=true, joined with & because the URL already has a
        // query.
        assertEquals("https://auth.example/page?x=1&mode=true", shadowOf(find(page)).getLastLoadedUrl());

        JSONObject info = new JSONObject(post(page, "{\"action\":\"deviceInfo\"}"));
        assertEquals(0, info.getInt("code"));
        assertEquals("个人多源SDK", info.getJSONObject("data").getString("appName"));
        assertEquals("android", info.getJSONObject("data").getString("os"));

        // An SDK that is not in this build answers code 1. Because the message names a callback
        // function, the same reply is also passed to the page as onAuth('reply').
        String reply = post(page, "{\"action\":\"localMobileAuth\",\"callback\":\"onAuth\",\"callbackId\":\"7\"}");
        JSONObject json = new JSONObject(reply);
        assertEquals(1, json.getInt("code"));
        assertEquals("7", json.getString("callbackId"));
        assertEquals("onAuth('" + reply + "')", shadowOf(find(page)).getLastEvaluatedJavascript());

        // The scan action and text that is not JSON also answer code 1. None of these messages
        // adds a result or closes the screen.
        assertEquals(1, new JSONObject(post(page, "{\"action\":\"scan\"}")).getInt("code"));
        assertEquals(1, new JSONObject(post(page, "not json")).getInt("code"));
        assertTrue(results.isEmpty());
        assertFalse(page.isFinishing());
    }
}
