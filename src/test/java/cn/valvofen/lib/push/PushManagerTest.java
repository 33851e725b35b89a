/*
 * Sets a recording listener on the PushManager singleton, initialises push, and then broadcasts
 * MiPush intents of the arrived and clicked types. It checks which message fields each type passes
 * on to the listener. The listener is set before init, and the main looper is idled after init
 * before regId is checked. deliver idles the main looper after each broadcast, so the receiver has
 * run before the assertions read the listener.
 */
package cn.valvofen.lib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valvofen.lib.push.model.PushMessage;
import cn.valvofen.lib.push.receiver.PushListener;

/** PushManager.init (as the splash calls it) and MessageReceiver handing messages to the app's PushListener. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps the last value from each callback; a field stays null until its callback runs. Arrival
     * is recorded by onRegisterTextView, a click by onReceivePush.
     */
    private static class Listener implements PushListener {
        String regId;
        PushMessage arrived;
        PushMessage clicked;

        @Override
        public void onRegisterSuccess(String regId) {
            this.regId = regId;
        }

        @Override
        public void onRegisterTextView(PushMessage msg) {
            arrived = msg;
        }

        @Override
        public void onReceivePush(PushMessage msg) {
            clicked = msg;
        }
    }

    private void deliver(String type, MiPushMessage message) {
        // Setting the package limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_TYPE, type).putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initRegistersAndMessagesReachTheListener() {
        Listener listener = new Listener();
        PushManager.getInstance().setReceiver(listener);
        PushManager.getInstance().init(new PushConfig());
        PushManager.getInstance().setDebugMode(true);
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null regId shows that registration reported success to the listener.
        assertNotNull(listener.regId);

        MiPushMessage message = new MiPushMessage();
        message.setContent("证书即将到期");
        message.setTopic("cert");
        // The extras carry the page path the message refers to.
        message.setExtra(Collections.singletonMap("url", "/cert/list"));

        // Arrival hands on the extras only.
        deliver(PushMessageReceiver.TYPE_ARRIVED, message);
        assertEquals("/cert/list", listener.arrived.getExtraMap().get("url"));
        // On arrival only the extras are passed on; the content stays null.
        assertNull(listener.arrived.getContent());

        // A click passes on content, topic and extras.
        deliver(PushMessageReceiver.TYPE_CLICKED, message);
        assertEquals("证书即将到期", listener.clicked.getContent());
        assertEquals("cert", listener.clicked.getTopic());
        assertEquals("/cert/list", listener.clicked.getExtraMap().get("url"));
    }
}
