/*
 * Builds HomeActivity under Robolectric and checks three things. Tab clicks must switch the static
 * currentTabType and the shown fragment, and run the matching tab callback in a page opened
 * beforehand. A new intent with type home must bring the home tab back. A notification summary
 * from a LocalApi mock server must fill the tab badge.
 */
package com.gardevik.appproduct.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.valvofen.lib.LocalApi;

import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.model.TabType;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's tabs and its message badge. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void tabClicksReachTheOpenPagesTabCallback() {
        // The page is opened before the home screen, so it is the open page the tab clicks reach.
        WebPageActivity page = WebPages.open("https://127.0.0.1/shuiview/#/news/list");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.home_tab_msg).performClick();
        // Idling the main looper runs what the click posted, including the script call checked
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TabType.MSG, HomeActivity.currentTabType);
        // The fragment manager lists the message tab's fragment second, at index 1.
        assertTrue(home.getSupportFragmentManager().getFragments().get(1).isVisible());
        assertEquals("lib.appTab.onMsgTabClickCallback();", WebPages.lastScript(page));

        home.findViewById(R.id.home_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("lib.appTab.onMeTabClickCallback();", WebPages.lastScript(page));
    }

    @Test
    public void aRepeatedStartWithTypeHomeShowsTheHomeTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.home_tab_mine).performClick();
        assertEquals(TabType.ME, HomeActivity.currentTabType);

        // The order pause, newIntent, resume is how an intent reaches an activity that is already
        // running.
        controller.pause().newIntent(new Intent(home, HomeActivity.class).putExtra("type", "home")).resume();
        assertEquals(TabType.HOME, HomeActivity.currentTabType);
        assertTrue(home.getSupportFragmentManager().getFragments().get(0).isVisible());
        assertTrue(home.findViewById(R.id.home_tab_home).isSelected());
    }

    @Test
    public void unreadMessagesReachTheBadge() throws Exception {
        // The summary's counts are 2, 1 and 0, so the badge is expected to show their sum, 3, and
        // the backlog item 2.
        MockWebServer backend = LocalApi.start(Collections.singletonMap("/notification/getNotificationSummary",
                "{\"success\":true,\"data\":{\"backlogList\":[{\"meaagseInfo\":\"待办\",\"createDate\":\"2026-12-15 09:30:00\"}],"
                        + "\"backlogNum\":2,\"secretaryList\":[],\"secretaryNum\":1,\"superviseMsgList\":[],\"superviseMsgNum\":0}}"));
        try {
            UserSessionStore.setUserId("u1");
            UserSessionStore.setAuthToken("token-1");
            // the home screen's resume asks for the summary (AppNode)
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TextView badge = home.findViewById(R.id.home_tab_msg_unread_tv);
            // Polls up to 50 times 100 ms for the badge to appear, idling the main looper so the
            // answer's posted update runs.
            for (int i = 0; i < 50 && badge.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, badge.getVisibility());
            assertEquals("3", badge.getText().toString());
            TextView backlog = home.findViewById(R.id.item_msg_notice_unread_tv);
            assertEquals("2", backlog.getText().toString());

            RecordedRequest request;
            // Other requests made during start may come first, so recorded requests are taken
            // until the summary path shows up.
            do {
                request = backend.takeRequest();
            } while (!request.getPath().contains("getNotificationSummary"));
            // The summary is asked for with the session's user id as a query parameter.
            assertEquals("/shapi/app/notification/getNotificationSummary?userId=u1", request.getPath());
        } finally {
            backend.shutdown();
        }
    }
}
