/*
 * Robolectric tests of the certificate PIN: CreatePinActivity takes a PIN twice, posts it to the
 * backend and reports a CreatePinEvent on the default EventBus, while InputPinDialogFragment
 * fetches the stored PIN and accepts only input that matches it. The test instance subscribes to
 * EventBus in setUp and unsubscribes in tearDown, so onCreatePin keeps the event of the running
 * test. MockWebServer answers queued responses in order, except in the last test, which needs the
 * LocalApi.backend server to keep the first PIN.
 */
package cn.valvofen.lib.security.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import appbackend.AppBackendServer;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.security.R;
import cn.valvofen.lib.security.core.ResultHandlerAdapter;
import cn.valvofen.lib.security.model.CreatePinEvent;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PinFlowTest {
    private MockWebServer server;
    /**
     * Null until CreatePinActivity reports; waitFor polls it.
     */
    private CreatePinEvent event;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start("");
        UserSessionStore.setUserId("u1");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    @Subscribe
    public void onCreatePin(CreatePinEvent e) {
        event = e;
    }

    /**
     * Up to 300 rounds of a 10 ms sleep plus 10 ms of main looper time, about 3 s each way; it
     * returns quietly on timeout and leaves the assertions after it to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void createPinAsksTwiceThenPostsItAndReportsTheEvent() throws Exception {
        // A single answer: the mismatched pair must not use it, as the request count of 0 below
        // checks.
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
        CreatePinActivity activity = Robolectric.buildActivity(CreatePinActivity.class,
                new Intent().putExtra("eventId", 7L)).setup().get();
        PinView pin = activity.findViewById(R.id.lib_security_activity_create_pin_code);

        // Each setText fills all six digits at once; the first is the entry and the second is the
        // confirmation compared with it.
        pin.getEditText().setText("123456");
        pin.getEditText().setText("654321");
        assertEquals("两次输入的密码不一致，请重新设置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        pin.getEditText().setText("123456");
        pin.getEditText().setText("123456");
        // The event arrives asynchronously, so it is awaited before the recorded request is read.
        waitFor(() -> event != null);
        RecordedRequest request = server.takeRequest();
        assertEquals("/user/setUserCAPin", request.getPath());
        assertEquals("123456", JSON.parseObject(request.getBody().readUtf8()).getString("userPin"));
        assertNotNull(event);
        // eventId is the 7 passed as the intent extra, and code "0" goes with the successful post.
        assertEquals(7L, event.getEventId());
        assertEquals("0", event.getCode());
        assertEquals("123456", event.getPin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inputPinComparesWithTheServersPin() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":\"246810\"}"));
        server.enqueue(new MockResponse().setBody("{\"data\":\"246810\"}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        InputPinDialogFragment.newInstance(new ResultHandlerAdapter() {
            @Override
            public void onPinInputComplete(String code, String message, String p) {
                result.set(code + ":" + p);
            }
        })
                .show(host.getSupportFragmentManager(), "pin");
        // Runs the pending fragment transaction so the dialog exists before its PIN request and
        // view are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> server.getRequestCount() == 1);
        // The stored PIN is fetched by GET with the userId from setUp.
        assertEquals("/user/getUserCAPin?userId=u1", server.takeRequest().getPath());
        InputPinDialogFragment fragment = (InputPinDialogFragment) host.getSupportFragmentManager().findFragmentByTag("pin");
        PinView pin = fragment.getDialog().findViewById(R.id.lib_security_dialog_input_pin_code);
        // Waiting for storedPin makes the comparisons below run against the server's 246810.
        waitFor(() -> fragment.storedPin != null);

        // A wrong PIN only shows a toast; the handler is not called, so result stays null.
        pin.getEditText().setText("111111");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, result.get());

        // clearInput empties the view so the next setText is a fresh entry; the match reports code
        // 0 with the PIN before setText returns.
        pin.clearInput();
        pin.getEditText().setText("246810");
        assertEquals("0:246810", result.get());
    }

    @Test
    public void backendKeepsThePinSetOnceAndTheDialogChecksAgainstIt() throws Exception {
        // No answers are queued: the backend must keep the first PIN and refuse a second one.
        AppBackendServer backend = LocalApi.backend();
        try {
            CreatePinActivity create = Robolectric.buildActivity(CreatePinActivity.class).setup().get();
            PinView pin = create.findViewById(R.id.lib_security_activity_create_pin_code);
            pin.getEditText().setText("135790");
            pin.getEditText().setText("135790");
            waitFor(() -> event != null);
            assertEquals("0", event.getCode());

            // A second CreatePinActivity for the same user is refused with a toast, so 135790
            // stays stored.
            create = Robolectric.buildActivity(CreatePinActivity.class).setup().get();
            pin = create.findViewById(R.id.lib_security_activity_create_pin_code);
            pin.getEditText().setText("246810");
            pin.getEditText().setText("246810");
            waitFor(() -> "已经设置过证书密码".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("已经设置过证书密码", ShadowToast.getTextOfLatestToast());

            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            AtomicReference<String> result = new AtomicReference<>();
            InputPinDialogFragment.newInstance(new ResultHandlerAdapter() {
                @Override
                public void onPinInputComplete(String code, String message, String p) {
                    result.set(code + ":" + p);
                }
            }).show(host.getSupportFragmentManager(), "pin");
            shadowOf(Looper.getMainLooper()).idle();
            InputPinDialogFragment fragment = (InputPinDialogFragment) host.getSupportFragmentManager().findFragmentByTag("pin");
            waitFor(() -> fragment.storedPin != null);
            ((PinView) fragment.getDialog().findViewById(R.id.lib_security_dialog_input_pin_code)).getEditText().setText("135790");
            // The dialog accepts the first PIN, not the refused 246810.
            assertEquals("0:135790", result.get());
        } finally {
            backend.stop();
        }
    }
}
