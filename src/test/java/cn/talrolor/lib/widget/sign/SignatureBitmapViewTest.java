/*
 * Checks the signature view. Touch strokes set its signed flag and come out of getBase64 as a PNG
 * of the view's size, and clear empties both. Native graphics mode draws real pixels, so the
 * decoded image can be checked pixel by pixel.
 */
package cn.talrolor.lib.widget.sign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureBitmapViewTest {

    /**
     * Builds one event whose down time and event time are the same and which has no meta state. It
     * hands the event straight to onTouchEvent, then recycles it.
     */
    private static void touch(SignatureBitmapView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void strokesBecomeBase64PngAndClearResets() {
        SignatureBitmapView view = new SignatureBitmapView(RuntimeEnvironment.getApplication());
        // The 200 by 100 layout gives the view its size before any stroke is drawn.
        view.layout(0, 0, 200, 100);
        assertFalse(view.getSigstatus());

        // Draws one horizontal stroke along y = 50, from x = 20 to x = 180.
        touch(view, MotionEvent.ACTION_DOWN, 20, 50);
        touch(view, MotionEvent.ACTION_MOVE, 100, 50);
        touch(view, MotionEvent.ACTION_MOVE, 180, 50);
        touch(view, MotionEvent.ACTION_UP, 180, 50);
        assertTrue(view.getSigstatus());

        byte[] png = Base64.decode(view.getBase64(), Base64.DEFAULT);
        // The first four decoded bytes must be the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(200, bitmap.getWidth());
        // (60, 50) lies on the stroke and is black. (60, 5) is 45 pixels above it and stays
        // transparent.
        assertEquals(Color.BLACK, bitmap.getPixel(60, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(60, 5));

        view.clear();
        assertFalse(view.getSigstatus());
        png = Base64.decode(view.getBase64(), Base64.DEFAULT);
        assertEquals(Color.TRANSPARENT, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(60, 50));
    }
}
