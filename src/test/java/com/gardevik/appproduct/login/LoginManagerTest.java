package com.gardevik.appproduct.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.valvofen.lib.LocalApi;

import com.gardevik.appproduct.android.R;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** LoginManager's single-device check: the backend names the device the account is bound to. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private static final String BOUND_TO = "{\"success\":true,\"data\":{\"bindingDate\":\"2026-12-15\",\"phoneName\":\"Pixel\","
            + "\"isUpPhone\":false,\"isDelete\":false,\"deviceId\":\"%s\",\"modifyType\":0}}";

    private FragmentActivity loggedIn() {
        UserSessionStore.setUserId("u1");
        UserSessionStore.setAuthToken("token-1");
        UserSessionStore.setLoginFlag("1");
        UserSessionStore.setDeviceId("device-1");
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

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
            assertEquals("/shapi/app/single/singlePortVerify?userId=u1", backend.takeRequest().getPath());
            assertEquals("", UserSessionStore.getAuthToken());
            assertEquals("", UserSessionStore.getUserId());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            String text = ((TextView) dialog.findViewById(R.id.login_out_content)).getText().toString();
            assertTrue(text, text.contains("另一台Pixel登录"));
        } finally {
            backend.shutdown();
        }
    }

    @Test
    public void theBoundDeviceKeepsTheSession() throws Exception {
        MockWebServer backend = LocalApi.start(Collections.singletonMap("/single/singlePortVerify", String.format(BOUND_TO, "device-1")));
        try {
            FragmentActivity activity = loggedIn();
            LoginManager.getInstance().requestIsLogin("0", activity);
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
