/*
 * Drives HomeActivity's mine tab under Robolectric. One test clicks the header's settings view and
 * reads the url extra of the page it starts. The other answers the user lookups from a LocalApi
 * mock server and reads every shown text after each resume. UserSessionStore holds the token and
 * user id the tab reads, and each pause and resume makes the tab show the user again, with a
 * changed answer or no token.
 */
package com.gardevik.appproduct.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.valvofen.lib.LocalApi;

import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.main.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The mine tab: its header and the menus of each login system and role. */
@RunWith(RobolectricTestRunner.class)
public class MineFramentTest {

    @Test
    public void theHeadersSettingsEntryOpensTheSettingsPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_mine).performClick();
        View settings = home.findViewById(R.id.tvcertorgcode);
        assertTrue(settings.isShown());
        Thread.sleep(310); // the tabs' guard against double taps
        settings.performClick();
        Intent page;
        // Started intents are taken in order until one carries a url extra, skipping any started
        // before the settings page.
        do {
            page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (page.getStringExtra("url") == null);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/setting?type=setting"));
    }

    @Test
    public void theMenusFollowTheUsersLoginSystemAndRole() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The jump-url lookup answers with empty data. The user lookup answers loginSys ZJ,
        // roleType PBZJ and userCertStatus false.
        answers.put("/complex/queryExpertJumpUrl", "{\"success\":true,\"data\":\"\"}");
        answers.put("/cuser/getMyUserById", "{\"success\":true,\"data\":{\"realName\":\"李四\",\"loginSys\":\"ZJ\","
                + "\"roleType\":\"PBZJ\",\"userName\":\"lisi\",\"userCertStatus\":false}}");
        MockWebServer backend = LocalApi.start(answers);
        try {
            UserSessionStore.setAuthToken("token-1");
            UserSessionStore.setUserId("u2");
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity home = controller.get();
            home.findViewById(R.id.home_tab_mine).performClick();
            List<String> expert = shownTexts(home, "项目请假");
            assertTrue(expert.toString(), expert.contains("未实名认证") && expert.contains("实名认证"));

            // With the token cleared, the resumed tab must show the login prompt and no
            // certification entry. The token is set back before the next lookup.
            UserSessionStore.setAuthToken("");
            controller.pause().resume();
            List<String> loggedOut = shownTexts(home, "进场人员实名认证");
            assertTrue(loggedOut.toString(), loggedOut.contains("点击登录") && !loggedOut.contains("实名认证"));
            UserSessionStore.setAuthToken("token-1");

            // Replacing the answer before the next resume changes what that lookup gets: loginSys
            // JG, two roles and a certified user. The resulting menu must lack the expert entries,
            // and the session must record JG.
            answers.put("/cuser/getMyUserById", "{\"success\":true,\"data\":{\"realName\":\"王五\",\"loginSys\":\"JG\","
                    + "\"roleType\":\"PR,DV\",\"userName\":\"wangwu\",\"userCertStatus\":true}}");
            controller.pause().resume();
            List<String> supervisor = shownTexts(home, "数据看板");
            assertTrue(supervisor.toString(), supervisor.contains("项目待办事项"));
            assertFalse(supervisor.toString(), supervisor.contains("项目请假") || supervisor.contains("专家行为预警"));
            assertEquals("JG", UserSessionStore.getLoginSysCode());
        } finally {
            backend.shutdown();
        }
    }

    /** The texts shown on the screen once one of them is the given text. */
    private static List<String> shownTexts(HomeActivity home, String awaited) throws InterruptedException {
        // The loop runs up to 100 rounds of 50 ms real sleep plus 100 ms of looper time. texts is
        // rebuilt every round, so it holds one snapshot. If the awaited text never shows, the last
        // snapshot is returned to serve as the assertion message.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains(awaited); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collect(home.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown needs the view and every ancestor visible, so texts of hidden tabs are skipped.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
