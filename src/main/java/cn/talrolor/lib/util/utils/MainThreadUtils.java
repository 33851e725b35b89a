/*
 * Tells whether the caller runs on the main thread by comparing its Looper with the main Looper.
 */
package cn.talrolor.lib.util.utils;

import android.os.Looper;

public class MainThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
