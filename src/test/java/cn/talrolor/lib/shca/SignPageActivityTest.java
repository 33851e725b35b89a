/*
 * Checks SignPageActivity's save flow under Robolectric with native graphics, so the pad's drawing
 * can be encoded into a real PNG. The test registers a Recorder as the static callback and opens
 * the page with webJson and type extras. It taps save once with an empty pad and again after
 * simulating a stroke with raw touch events.
 */
package cn.talrolor.lib.shca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.talrolor.lib.shca.activity.SignPageActivity;
import cn.talrolor.lib.shca.jsinterface.CaJSInterface;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignPageActivityTest {

    /** Keeps what the pad hands back. */
    private static class Recorder extends CaJSInterface {
        /**
         * These fields stay null until onMakeSealComplete runs.
         */
        String type;
        String data;
        String picture;

        @Override
        public void onMakeSealComplete(boolean success, String type, String data, String picData) {
            this.type = type;
            this.data = data;
            this.picture = picData;
        }
    }

    /**
     * Builds a single-pointer event at view-local coordinates, with the same down and event time,
     * and dispatches it straight to the view. The event is recycled afterwards because obtain
     * hands it out from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void saveAsksForAStrokeThenHandsTheDrawnSignatureBack() {
        Recorder recorder = new Recorder();
        SignPageActivity.setCallback(recorder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignPageActivity.class)
                .putExtra("webJson", "{\"certId\":\"1\"}").putExtra("type", "webSignPage");
        SignPageActivity page = Robolectric.buildActivity(SignPageActivity.class, intent).setup().get();
        View pad = page.findViewById(R.id.signature_pad);
        // A fixed 300 by 120 layout gives the pad a size that all the stroke coordinates below
        // fall inside.
        pad.layout(0, 0, 300, 120);

        // Saving an empty pad only shows a toast and leaves the page open.
        page.findViewById(R.id.save_button).performClick();
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        // Down, move and up across the pad form one stroke.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 60);
        touch(pad, MotionEvent.ACTION_MOVE, 150, 40);
        touch(pad, MotionEvent.ACTION_UP, 280, 80);
        page.findViewById(R.id.save_button).performClick();

        // The type comes back as "2", and the webJson extra comes back unchanged as data.
        assertEquals("2", recorder.type);
        assertEquals("{\"certId\":\"1\"}", recorder.data);
        byte[] png = Base64.decode(recorder.picture, Base64.DEFAULT);
        // The first four bytes of the decoded picture must be the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertTrue(page.isFinishing());
    }
}
