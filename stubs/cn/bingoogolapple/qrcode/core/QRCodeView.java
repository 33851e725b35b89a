// Stand-in for BGAQRCode's camera scanner view (cn.bingoogolapple.qrcode, served by no registry).
// It opens the camera, shows its preview and decodes the preview frames (NV21) as
// com.alderel.umplus.activity.CaptureActivity does; the first code found goes to the delegate.
// Pictures are decoded by cn.bertsir.zbar.utils.QRUtils.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** What the scanning screen hears from the view. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private Camera camera;
    /** Read once the camera is open: the size of every frame. */
    private Camera.Size previewSize;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** The text of the code in one frame's luminance, null when it holds none. */
    protected abstract String decode(byte[] data, int width, int height);

    /** Opens the camera and starts its preview; a camera that cannot be opened is reported. */
    public void d() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            e();
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    /** Starts looking for codes in the preview. */
    public void i() {
        spotting = true;
    }

    /** Stops looking and releases the camera. */
    public void e() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Releases the view when its screen goes. */
    public void l() {
        e();
        delegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!spotting) {
            return;
        }
        String text = decode(data, previewSize.width, previewSize.height);
        if (text != null && delegate != null) {
            // one answer a start: looking again takes i()
            spotting = false;
            delegate.onScanQRCodeSuccess(text);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // the preview started before the surface existed: it may be set once now
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
