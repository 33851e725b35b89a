package cn.talrolor.lib.util.toast;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import cn.talrolor.lib.util.thread.ThreadHelper;

/**
 * Toasts from any thread, and a guard against double clicks.
 */
public class ToastUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    public static void show(Context context, CharSequence message) {
        show(context, message, false);
    }

    /** A long toast when isLong is true. A null context or message shows nothing. */
    public static void show(final Context context, final CharSequence message, final boolean isLong) {
        if (context == null || message == null) {
            return;
        }
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), message,
                        isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message, false);
    }

    public static void showToast(Context context, CharSequence message, boolean isLong) {
        show(context, message, isLong);
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, true);
    }

    public static void showMessage(Context context, CharSequence message) {
        show(context, message, false);
    }

    public static void showSimple(Context context, CharSequence message) {
        show(context, message, false);
    }

    /** True when called again within 500 ms of the last call that returned false. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
