/*
 * Drives ApplicationManagerActivity against a MockWebServer from LocalApi whose dispatcher answers
 * the list and save requests. Each test sets the session, builds the activity, waits until its
 * four list requests are answered and the lists are shown, then taps views found by their text.
 * The first test checks the five-app home limit and the saved order; the second checks that a
 * removed app with no group in the list of others gets one, and that a failed save still hides the
 * loading view.
 */
package com.gardevik.appproduct.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.valvofen.lib.LocalApi;

import com.alibaba.fastjson.JSON;
import com.gardevik.appproduct.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app manager's edit mode: at most five home apps, taps move apps in and out, done saves. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerActivityTest {

    /**
     * Five home apps, so the home list starts full and one must be removed before another fits.
     */
    private static final String HOME = "{\"code\":200,\"data\":[" + app("交易公告") + "," + app("今日开标") + ","
            + app("新闻资讯") + "," + app("我的项目") + "," + app("更多") + "]}";
    /**
     * One group holding one app that is not on the home list.
     */
    private static final String GROUPS = "{\"code\":200,\"data\":[{\"title\":\"交易服务\",\"list\":[" + app("保证金") + "]}]}";

    private static String app(String name) {
        return "{\"appName\":\"" + name + "\",\"uiRouteUrl\":\"/x\",\"groupName\":\"交易服务\",\"sort\":1}";
    }

    /**
     * Saves are recorded in saved for the order check at the end.
     */
    @Test
    public void editModeKeepsFiveHomeAppsMovesTappedOnesAndSaves() throws Exception {
        MockWebServer backend = LocalApi.start();
        final List<String> saved = new ArrayList<>();
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is read once, before branching, because reading it consumes the buffer.
                String body = request.getBody().readUtf8();
                if (request.getPath().endsWith("/saveOrUpApp")) {
                    saved.add(body);
                    return new MockResponse().setBody("{\"code\":0,\"success\":true}");
                }
                // List requests are told apart by body: appType "0" asks for the home apps,
                // anything else for the groups.
                return new MockResponse().setBody(body.contains("\"appType\":\"0\"") ? HOME : GROUPS);
            }
        });
        try {
            // The session is set before the activity is built, since it requests its lists while
            // starting.
            UserSessionStore.setAuthToken("token-1");
            UserSessionStore.setUserId("u1");
            ApplicationManagerActivity manager = Robolectric.buildActivity(ApplicationManagerActivity.class).setup().get();
            RecyclerView home = manager.findViewById(R.id.me_noun_rv);
            // onCreate and onResume each ask for both lists
            LocalApi.await(() -> backend.getRequestCount() == 4 && withText(manager.getWindow().getDecorView(), "保证金") != null
                    && home.getAdapter() != null && home.getAdapter().getItemCount() == 5);

            // relativeLayout19 enters edit mode, which shows the home list.
            tap(manager.findViewById(R.id.relativeLayout19));
            assertTrue(home.isShown());
            // With five home apps, adding one more is refused with the limit toast and the count
            // stays 5.
            tap(withText(manager.getWindow().getDecorView(), "保证金"));
            assertEquals("首页最多可添加5个功能", ShadowToast.getTextOfLatestToast());
            assertEquals(5, home.getAdapter().getItemCount());
            // Tapping a home app moves it out, leaving 4, so the next add fits.
            tap(withText(home, "交易公告"));
            assertEquals(4, home.getAdapter().getItemCount());
            tap(withText(manager.getWindow().getDecorView(), "保证金"));
            assertEquals(5, home.getAdapter().getItemCount());

            tap(manager.findViewById(R.id.layout_toolbar_tv_editing));
            LocalApi.await(() -> "保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            List<String> names = new ArrayList<>();
            // homeLists from the first save carries the home apps in order: the removed app is
            // gone and the added one is last.
            for (Object app : JSON.parseObject(saved.get(0)).getJSONArray("homeLists")) {
                names.add(((com.alibaba.fastjson.JSONObject) app).getString("appName"));
            }
            assertEquals("[今日开标, 新闻资讯, 我的项目, 更多, 保证金]", names.toString());
        } finally {
            backend.shutdown();
        }
    }

    @Test
    public void aHomeAppWhoseGroupIsMissingMovesToMoreAndAFailedSaveClearsTheLoading() throws Exception {
        MockWebServer backend = LocalApi.start();
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith("/saveOrUpApp")) {
                    // Every save fails with a 502 and an HTML body, which is not the JSON a save
                    // answers with.
                    return new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>");
                }
                // An empty group list means the removed app's group is missing from the list of
                // others.
                return new MockResponse().setBody(request.getBody().readUtf8().contains("\"appType\":\"0\"") ? HOME : "{\"code\":200,\"data\":[]}");
            }
        });
        try {
            UserSessionStore.setAuthToken("token-1");
            UserSessionStore.setUserId("u1");
            ApplicationManagerActivity manager = Robolectric.buildActivity(ApplicationManagerActivity.class).setup().get();
            RecyclerView home = manager.findViewById(R.id.me_noun_rv);
            RecyclerView more = manager.findViewById(R.id.more_noun_rv);
            LocalApi.await(() -> backend.getRequestCount() == 4 && more.getAdapter() != null && home.getAdapter() != null
                    && home.getAdapter().getItemCount() == 5);

            tap(manager.findViewById(R.id.relativeLayout19));
            tap(withText(home, "交易公告"));
            assertEquals(4, home.getAdapter().getItemCount());
            // The removed app appears in the list of others under its own group title.
            assertTrue(withText(more, "交易服务") != null && withText(more, "交易公告") != null);

            tap(manager.findViewById(R.id.layout_toolbar_tv_editing));
            // Waits for the failure toast and for the loading view to be hidden again.
            LocalApi.await(() -> "保存失败，请稍后重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                    && manager.findViewById(R.id.noun_loading).getVisibility() == View.GONE);
        } finally {
            backend.shutdown();
        }
    }

    /** A tap after the screen's 300 ms guard against double taps and the answers that came in meanwhile. */
    private static void tap(View view) throws InterruptedException {
        // 310 ms clears the 300 ms guard by 10 ms.
        Thread.sleep(310);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the lists out
    }

    /** The shown view with this text, or the nearest of its parents that takes clicks. */
    private static View withText(View view, String text) {
        // Hidden views and all their children are skipped, so a matching text inside a hidden part
        // is never returned.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Climbs until a view has a click listener or its parent is not a View; at the root
            // the topmost view is returned even without a listener.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Children are searched depth-first in order, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
