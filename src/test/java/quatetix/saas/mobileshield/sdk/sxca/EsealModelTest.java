/*
 * Checks that EsealModelimpl.eseal sends its request with the given token and passes the reply
 * body to LoginReturnListener.onSuccess. call() resets the shared reference, runs the call, then
 * sleeps and idles the main looper until the listener has set a value or the rounds run out. A
 * MockWebServer with one queued reply stands in as the target URL, and the recorded request is
 * read back afterwards.
 */
package quatetix.saas.mobileshield.sdk.sxca;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import quatetix.saas.mobileshield.sdk.sxca.bean.SynchroInfo;
import quatetix.saas.mobileshield.sdk.sxca.define.EsealModelimpl;
import quatetix.saas.mobileshield.sdk.sxca.listener.LoginReturnListener;

/** The eseal post of the SXCA seal model. */
@RunWith(RobolectricTestRunner.class)
public class EsealModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<String> got = new AtomicReference<>();
    /**
     * Built with the test application and a null second argument, and shared by the tests of this
     * class.
     */
    private final EsealModelimpl model = new EsealModelimpl(app, null);

    /** Runs a call and waits for what its listener got. */
    private String call(Runnable call) throws InterruptedException {
        got.set(null);
        call.run();
        // Up to 1000 rounds of 10 ms. Idling the main looper lets a listener call posted there
        // run. If no callback ever arrives, the method returns null.
        for (int i = 0; i < 1000 && got.get() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get();
    }

    @Test
    public void esealPostCarriesTheTokenAndHandsBackTheReply() throws Exception {
        // The server starts on the first url() call, and the single enqueued body answers the
        // eseal request.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"user\":\"u\"}"));
        String reply = call(() -> model.eseal(server.url("/eseal").toString(), new SynchroInfo(), "tok", "u",
                new LoginReturnListener() {
                    @Override
                    public void onSuccess(String userInfo) {
                        got.set(userInfo);
                    }

                    @Override
                    public void onError(String errMsg) {
                        // An error is prefixed with "error ", so it cannot be mistaken for the
                        // expected body.
                        got.set("error " + errMsg);
                    }
                }));
        // onSuccess gets the response body unchanged.
        assertEquals("{\"user\":\"u\"}", reply);
        RecordedRequest request = server.takeRequest();
        // The token argument travels as the X-AUTH-TOKEN request header.
        assertEquals("tok", request.getHeader("X-AUTH-TOKEN"));
        server.shutdown();
    }
}
