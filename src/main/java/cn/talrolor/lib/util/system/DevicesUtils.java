/*
 * Static helpers for an Activity's window and for the device. setupWindow is the one place the
 * common look is set, and each alias only calls it, so changing it changes every page. The status
 * bar helpers change window flags or decor system UI flags and keep the other bits. The remaining
 * methods read resources, display metrics, runtime or package data.
 */
package cn.talrolor.lib.util.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.talrolor.lib.util.utils.ScreenUtils;

/**
 * Screen, status bar and device facts.
 */
public class DevicesUtils {

    /**
     * The pages' common window look: a white status bar with dark icons. Each page calls it under
     * its own name (setupWindow, initWindow, prepareActivity, ...).
     */
    public static void setupWindow(Activity activity) {
        setStatusBarColor(activity, Color.WHITE);
        // Both steps are needed: a white bar with the default light icons would hide the icons.
        enableStatusBarWhite(activity);
    }

    public static void setupActivityWindow(Activity activity) {
        setupWindow(activity);
    }

    public static void setWindowStyle(Activity activity) {
        setupWindow(activity);
    }

    public static void setResultWindowStyle(Activity activity) {
        setupWindow(activity);
    }

    public static void initWindow(Activity activity) {
        setupWindow(activity);
    }

    public static void initWindowStyle(Activity activity) {
        setupWindow(activity);
    }

    public static void init(Activity activity) {
        setupWindow(activity);
    }

    public static void prepareActivity(Activity activity) {
        setupWindow(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setupWindow(activity);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the
        // flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Dark status bar icons, for a light (white) status bar. */
    public static void enableStatusBarWhite(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // ORs the flag into the current visibility bits so the other flags stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void disableStatusBarWhite(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clears only that bit with & ~, which turns the icons light again.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideStatusBar(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar; showStatusBar clears it to bring the bar back.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            hideStatusBar(activity);
        } else {
            showStatusBar(activity);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means there is
        // no such resource, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        // The current width in pixels, which follows rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dpToPxForContext(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The app's version name, or "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none, hence the "" fallback.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
