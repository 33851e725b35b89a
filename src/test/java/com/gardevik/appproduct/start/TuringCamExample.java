package com.gardevik.appproduct.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tencent.turingcam.CameraSession;
import com.tencent.turingcam.HandlerRegistry;
import com.tencent.turingcam.MessageDispatcher;
import com.tencent.turingcam.SessionCallback;
import com.tencent.turingcam.view.PreviewContainer;

import java.util.Arrays;

/**
 * A camera risk-check session (com.tencent.turingcam) on the host's screen: its preview, init,
 * session start and timeout messages through the session's handler, with the answers its callback
 * gets. Without the Turing engine (see README) init and session start fail.
 */
final class TuringCamExample {

    private TuringCamExample() {
    }

    static void run(Activity host, JSONObject in) throws Exception {
        PreviewContainer container = new PreviewContainer(host);
        host.setContentView(container);
        CameraSession.Options options = new CameraSession.Options();
        options.context = host;
        options.useTextureView = in.getBooleanValue("textureView");
        Camera camera = Camera.open();
        CameraSession session = new CameraSession(options, camera, new SessionCallback() {
            @Override
            public void onInitResult(long code, byte[] response) {
                Examples.answer("onInitResult " + code + " " + Arrays.toString(response));
            }

            @Override
            public void onCheckResult(long code, byte[] response) {
                Examples.answer("onCheckResult " + code + " " + Arrays.toString(response));
            }
        });
        Handler handler = new HandlerRegistry.SessionHandler(Looper.getMainLooper(), new MessageDispatcher(session));
        session.handlerRegistry.handlers.put(session.sessionKey, handler);

        Examples.sync("preview (7)", () -> {
            handler.obtainMessage(7, new Object[]{camera, container}).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
            return container.getChildAt(0).getClass().getName();
        });
        Examples.async("init (5)", () -> handler.obtainMessage(5, in.getString("token")).sendToTarget());
        Examples.async("session start (6)", () -> handler.obtainMessage(6, in.getString("session")).sendToTarget());
        // a session whose preview frames are being checked (status 3); none starts without the engine
        session.state = new CameraSession.State();
        session.state.status = 3;
        Examples.async("timeout (4)", () -> handler.sendEmptyMessage(4));
        Examples.print("session status", session.state.status);
    }
}
