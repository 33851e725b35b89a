/*
 * Opens the camera once the preview surface exists and decodes each preview frame as a QR code. On
 * the first success it releases the camera and returns the text. The surface callbacks, the frame
 * callback and onPause all share the camera field. releaseCamera nulls it, so a second release
 * does nothing. Leaving the screen or failing to open the camera finishes without setting a
 * result, which Android reports as RESULT_CANCELED.
 */
package com.alderel.umplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code with the camera's preview and returns its text under the extra "result"
 * (RESULT_OK); a camera that cannot be opened ends the screen with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    /** Read once the preview starts: the size of every frame. */
    private Camera.Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // This rotates only the on-screen preview; the frame bytes keep the sensor orientation
            // that previewSize describes.
            camera.setDisplayOrientation(90);
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = previewSize;
        try {
            // Only the first width times height bytes are read, which is the luminance plane of
            // the default NV21 preview format; QR decoding needs no colour.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // Releasing first clears the preview callback, so no later frame can deliver a second
            // result; finish then leads to onPause, whose release finds camera already null.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        } finally {
            // Clears the reader's state after every attempt, whether a code was found or not,
            // before the next frame arrives.
            reader.reset();
        }
    }

    @Override
    protected void onPause() {
        releaseCamera();
        super.onPause();
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
