/*
 * Drives the scanner screen's preview callback with handmade NV21 frames. A blank frame must leave
 * the screen open. A frame holding a QR code must finish it with RESULT_OK and the decoded text
 * under the result extra.
 */
package com.alderel.umplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The camera's preview frames (NV21) are decoded until one holds a QR code, whose text is returned. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void framesAreDecodedUntilOneHoldsACode() throws Exception {
        CaptureActivity page = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The preview SurfaceView is expected to be the first child of the content view.
        SurfaceView preview = (SurfaceView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Called by hand so the screen opens the camera, which the next line reads back from its
        // camera field by reflection.
        page.surfaceCreated(preview.getHolder());
        Camera camera = ReflectionHelpers.getField(page, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // NV21 holds a full-size luma plane followed by interleaved chroma at half that size, so a
        // frame is width*height*3/2 bytes. For 640x480 that is 307200 + 153600 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Chroma 128 is neutral and luma 255 is white, so this frame is plain white and holds no
        // code.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(page.isFinishing());

        // The QR matrix is made at the preview's size, so each matrix cell maps to exactly one
        // luma byte. Dark cells become 0, the rest stay 255, and the chroma bytes keep 128.
        BitMatrix code = new QRCodeWriter().encode("{\"qrCodeSN\":\"Q1\"}", BarcodeFormat.QR_CODE, size.width, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("{\"qrCodeSN\":\"Q1\"}", shadowOf(page).getResultIntent().getStringExtra("result"));
    }
}
