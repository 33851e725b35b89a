/*
 * Each test starts a LocalApi mock server answering the given paths and either sets a session in
 * UserSessionStore or gets one from the login page. It then reads back the recorded requests, the
 * session fields and the dialogs, toasts and intents Robolectric captured. requestIsLogin with "0"
 * runs the device check. Work off the main thread is waited for by sleeping and idling the main
 * looper, and each server is shut down in finally.
 */
package com.gardevik.appproduct.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.talrolor.lib.webview.core.jsinterface.login.LoginJSInterface;
import cn.valvofen.lib.LocalApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.main.HomeActivity;
import com.gardevik.appproduct.push.AppPushReceiver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login: the login page's answer is reported with the push id, then LoginManager's
 * single-device check (the backend names the device the account is bound to).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    /**
     * The %s is filled with the bound device id, so device-1 matches the session loggedIn sets and
     * device-2 stands for another device.
     */
    private static final String BOUND_TO = "{\"success\":true,\"data\":{\"bindingDate\":\"2026-12-15\",\"phoneName\":\"Pixel\","
            + "\"isUpPhone\":false,\"isDelete\":false,\"deviceId\":\"%s\",\"modifyType\":0}}";

    /**
     * Puts a full session with device id device-1 into UserSessionStore, then sets up a plain
     * FragmentActivity to host dialogs.
     */
    private FragmentActivity loggedIn() {
        UserSessionStore.setUserId("u1");
        UserSessionStore.setAuthToken("token-1");
        UserSessionStore.setLoginFlag("1");
        UserSessionStore.setDeviceId("device-1");
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Polls up to 50 times 100 ms for the check's answer to show a dialog, idling the main looper
     * each round so posted results run. It returns without a dialog if none appears.
     */
    private static void check(FragmentActivity activity) throws InterruptedException {
        LoginManager.getInstance().requestIsLogin("0", activity);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                break;
            }
        }
    }

    @Test
    public void anotherDeviceEndsTheSessionWithTheConflictDialog() throws Exception {
        MockWebServer backend = LocalApi.start(Collections.singletonMap("/single/singlePortVerify", String.format(BOUND_TO, "device-2")));
        try {
            check(loggedIn());
            // The check sends the session's user id as a query parameter.
            assertEquals("/shapi/app/single/singlePortVerify?userId=u1", backend.takeRequest().getPath());
            // A bound device other than the session's clears the token and the user id.
            assertEquals("", UserSessionStore.getAuthToken());
            assertEquals("", UserSessionStore.getUserId());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            String text = ((TextView) dialog.findViewById(R.id.login_out_content)).getText().toString();
            assertTrue(text, text.contains("另一台Pixel登录"));

            // leaving the dialog goes back to the home tab, logged out
            dialog.findViewById(R.id.ok_cancle).performClick();
            Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertEquals("home", home.getStringExtra("type"));
            assertEquals("", UserSessionStore.getLoginFlag());
        } finally {
            backend.shutdown();
        }
    }

    @Test
    public void theLoginPagesAnswerIsReportedWithThePushIdAndThenChecked() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/mi-push/saveMiRegId", "{\"success\":true}");
        answers.put("/single/singlePortVerify", String.format(BOUND_TO, "device-2"));
        MockWebServer backend = LocalApi.start(answers);
        try {
            // Registering the push id first gives the report made after login a regId to send.
            new AppPushReceiver().onRegisterSuccess("reg-1");
            login("{\"token\":\"token-1\",\"userId\":\"u1\",\"userInfo\":{\"realName\":\"张三\",\"loginSys\":\"FW\"}}");
            assertEquals("token-1", UserSessionStore.getAuthToken());
            assertEquals("FW", UserSessionStore.getLoginSysCode());
            Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

            // reported, flagged, then checked: the account is bound to another device
            LocalApi.await(() -> UserSessionStore.getAuthToken().isEmpty());
            // The first recorded request is the push report. Its Authorization header is the
            // token, and its JSON body holds regId, userId and the session's device id under usp.
            RecordedRequest upload = backend.takeRequest();
            assertEquals("/shapi/app/mi-push/saveMiRegId", upload.getPath());
            assertEquals("token-1", upload.getHeader("Authorization"));
            JSONObject body = JSON.parseObject(upload.getBody().readUtf8());
            assertEquals("reg-1", body.getString("regId"));
            assertEquals("u1", body.getString("userId"));
            assertEquals(UserSessionStore.getDeviceId(), body.getString("usp"));
            RecordedRequest check;
            // Other requests may come between the report and the check, so recorded requests are
            // taken until the verify path shows up.
            do {
                check = backend.takeRequest();
            } while (!check.getPath().contains("singlePortVerify"));
            assertEquals("/shapi/app/single/singlePortVerify?userId=u1", check.getPath());
        } finally {
            backend.shutdown();
        }
    }

    @Test
    public void aRefusedReportLeavesTheLoginUnflaggedAndUnchecked() throws Exception {
        MockWebServer backend = LocalApi.start(Collections.singletonMap("/mi-push/saveMiRegId", "{\"success\":false,\"message\":\"用户不存在\"}"));
        try {
            login("{\"token\":\"token-1\",\"userId\":\"u9\"}");
            // String.valueOf turns a missing toast into "null", so the comparison never throws
            // while waiting for the failure toast.
            LocalApi.await(() -> "上传唯一标示失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            assertEquals("", UserSessionStore.getLoginFlag());
            // Gives any check that would follow time to be sent before the requests are counted.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // each application of the test run reports the login; none is checked
            for (int i = backend.getRequestCount(); i > 0; i--) {
                assertEquals("/shapi/app/mi-push/saveMiRegId", backend.takeRequest().getPath());
            }
        } finally {
            backend.shutdown();
        }
    }

    @Test
    public void aTappedPushWithoutLoginHandsTheTokenToTheOpenPages() {
        UserSessionStore.setAuthToken("token-2");
        // The page opened here can report the scripts run in it. Code "2" makes requestIsLogin
        // hand the stored token to that page.
        WebPageActivity page = WebPages.open("https://127.0.0.1/shuiview/#/news/list");
        LoginManager.getInstance().requestIsLogin("2", page);
        assertEquals("lib.login.onUpdateTokenCallback('token-2');", WebPages.lastScript(page));
    }

    /** The login page hands its answer to the app. */
    private static void login(String answer) {
        // Opens a page at the H5 login url and calls the interface it registers under "login", as
        // the page's script would.
        WebPageActivity page = WebPages.open(DomainManager.getH5LoginUrl());
        ((LoginJSInterface) WebPages.jsInterface(page, "login")).loginComplete(answer);
    }

    @Test
    public void theBoundDeviceOrAnAnswerWithoutOneKeepsTheSession() throws Exception {
        // Both answers must keep the session: one names the session's own device, and the other
        // has no data at all.
        for (String answer : new String[] {String.format(BOUND_TO, "device-1"), "{\"success\":true}"}) {
            keepsTheSession(answer);
        }
    }

    private void keepsTheSession(String answer) throws Exception {
        MockWebServer backend = LocalApi.start(Collections.singletonMap("/single/singlePortVerify", answer));
        try {
            FragmentActivity activity = loggedIn();
            LoginManager.getInstance().requestIsLogin("0", activity);
            // takeRequest blocks until the check arrives. The sleep and idle then let its answer
            // be handled on the main thread before the session is read.
            backend.takeRequest();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("token-1", UserSessionStore.getAuthToken());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            backend.shutdown();
        }
    }
}
