/*
 * Feeds Message objects straight into MessageDispatcher for a CameraSession built on the test
 * application, then checks the session's state, its preview view and the SessionCallback calls.
 * The callback turns each call into a string such as "init -400001 null", so the order and codes
 * of all calls can be compared at once. Without the camera engine, the init and session-start
 * messages fail through the callback, and a timeout message moves a running session to status 4.
 */
package com.tencent.turingcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import com.tencent.turingcam.view.PreviewContainer;
import com.tencent.turingcam.view.PreviewSurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
    private final List<String> results = new ArrayList<>();

    /**
     * A null response array is rendered as "null" by string concatenation, which is why every
     * expected string ends in null.
     */
    private final SessionCallback callback = new SessionCallback() {
        @Override
        public void onInitResult(long code, byte[] response) {
            results.add("init " + code + " " + response);
        }

        @Override
        public void onCheckResult(long code, byte[] response) {
            results.add("check " + code + " " + response);
        }
    };

    private CameraSession session(boolean useTextureView) {
        CameraSession.Options options = new CameraSession.Options();
        options.context = RuntimeEnvironment.getApplication();
        options.useTextureView = useTextureView;
        // The second constructor argument is null, and the callback receives every result.
        return new CameraSession(options, null, callback);
    }

    private static Message message(int what, Object obj) {
        // The message has no target handler. The tests call dispatchMessage directly, so handling
        // runs on the test thread.
        return Message.obtain(null, what, obj);
    }

    @Test
    public void withoutTheEngineInitAndSessionStartFailAndTimeoutEndsTheSession() {
        CameraSession session = session(false);
        MessageDispatcher dispatcher = new MessageDispatcher(session);

        // init: no device token without the engine -> engine error - 400000
        dispatcher.dispatchMessage(message(5, "token"));
        // session start: the session text cannot be decrypted without the engine
        dispatcher.dispatchMessage(message(6, "c2Vzc2lvbg=="));
        // Both failed messages leave the session state unset.
        assertNull(session.state);

        // A state with status 3 is installed by hand, so that message 4 has a session to end.
        session.state = new CameraSession.State();
        session.state.status = 3;
        dispatcher.dispatchMessage(message(4, null));

        // Message 4 sets the status to 4 and reports check -301005 as the third callback.
        assertEquals(4, session.state.status);
        assertEquals(List.of("init -400001 null", "check -601007 null", "check -301005 null"), results);
    }

    @Test
    public void previewViewIsAttachedToTheContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewContainer container = new PreviewContainer(activity);
        activity.setContentView(container);
        CameraSession session = session(false);

        // Message 7 carries an array whose second element is the container to attach the preview
        // view to.
        new MessageDispatcher(session).dispatchMessage(message(7, new Object[]{null, container}));
        // The idle runs anything posted to the main looper before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof PreviewSurfaceView);
        // The session keeps a reference to the same view that was added to the container.
        assertSame(container.getChildAt(0), session.previewViewRef.get());
    }
}
