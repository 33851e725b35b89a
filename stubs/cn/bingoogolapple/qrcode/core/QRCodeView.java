package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for BGAQRCode's camera scanner view (cn.bingoogolapple.qrcode, served by no registry).
 * This build has no camera engine: opening the camera reports the open error to the delegate, and
 * no preview frame is ever decoded. Pictures are decoded by cn.bertsir.zbar.utils.QRUtils.
 */
public abstract class QRCodeView extends FrameLayout {

    /** What the scanning screen hears from the view. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Delegate delegate;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera: there is none here, so the delegate hears the open error. */
    public void d() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
            }
        });
    }

    /** Starts looking for codes in the preview and shows the scan frame: no preview here. */
    public void i() {
    }

    /** Stops the camera. */
    public void e() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Releases the view when its screen goes. */
    public void l() {
        e();
        delegate = null;
    }
}
