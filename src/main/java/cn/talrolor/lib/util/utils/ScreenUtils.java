/*
 * Caches display metrics once and converts dp and design sizes to pixels. init must run before
 * dpToPx, designToPx and setPaddingDp, which read the cached static density and width. The other
 * methods query the context or DevicesUtils on each call.
 */
package cn.talrolor.lib.util.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.talrolor.lib.util.system.DevicesUtils;

/**
 * 屏幕工具类，兼容不同分辨率的机型。
 */
public class ScreenUtils {

    /**
     * Set by the first init call that has a non-null context; later calls return at once, so the
     * cached values stay those of the first call.
     */
    private static boolean initialized = false;
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static float density;

    public static int screenWidthDp = 0;
    public static int screenHeightDp = 0;

    public static void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        density = dm.density;

        // Truncated to whole dp, e.g. 1080 px at density 3.0 gives 360.
        screenWidthDp = (int) (screenWidth / dm.density);
        screenHeightDp = (int) (screenHeight / dm.density);
    }

    /**
     * dp转成px
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; before init, density is 0, so
        // the result is 0.
        return (int) (dpValue * density + 0.5F);
    }

    /**
     * 以320dp屏幕宽度标注的尺寸，按当前屏幕宽度线性缩放后转成px。
     */
    public static int designToPx(float designSize) {
        // Example: on a 360 dp wide screen, 10 design units become 10*360/320 = 11.25 dp, then 34
        // px at density 3 (11.25*3+0.5 = 34.25). Before init, screenWidthDp is 0, so every size
        // scales to 0.
        if (screenWidthDp != 320) { // 如果手机宽度不是320，UI上的尺寸必须按比例处理
            designSize = designSize * screenWidthDp / 320f;
        }
        return dpToPx(designSize);
    }

    /**
     * 重设View的Padding值
     */
    public static void setPaddingDp(View view, float left, float top, float right, float bottom) {
        // Horizontal padding scales with the screen width; vertical padding is converted as plain
        // dp.
        view.setPadding(designToPx(left), dpToPx(top), designToPx(right), dpToPx(bottom));
    }

    /**
     * dp转成px
     */
    public static int dpToPxForContext(Context context, float dpValue) {
        // Uses the same rounding as dpToPx but reads density from the given context, so it works
        // before init.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 作用: 计算item的宽度
     */
    public static int calcItemWidth(Context context, int layoutPadding, int gapCount, int gapSize) {
        // Divides the screen width, minus both side paddings and the gaps between items, into
        // gapCount equal columns. Example: 1080 px, padding 30, 3 items, gap 15 gives (1080 - (60
        // + 30)) / 3 = 330 after integer division. gapCount 0 throws ArithmeticException.
        return (DevicesUtils.getScreenWidth(context) - ((2 * layoutPadding) + (gapCount - 1) * gapSize)) / gapCount;
    }


    /**
     * 判断dpi是否大于320
     */
    public static boolean isXhdpi(Context context) {
        boolean isXhdpi = false;
        if (context != null) {
            // Density times 160 gives dpi, and only more than 320 dpi counts, so a density of
            // exactly 2.0 returns false.
            int dpi = (int) (context.getResources().getDisplayMetrics().density * DisplayMetrics.DENSITY_DEFAULT);
            if (dpi > DisplayMetrics.DENSITY_XHIGH) {
                isXhdpi = true;
            }
        }
        return isXhdpi;
    }

    /**
     * Scales a 1080 by 379 reference box to the device width, e.g. 720 px wide gives 720*379/1080
     * = 252 after truncation, then adds the status bar height when asked.
     */
    public static int getRatioHeight(Activity activity, boolean hasStatusBar) {
        final int width = 1080;
        final int contentHeight = 379;

        int deviceWidth = DevicesUtils.getScreenWidth((Context) activity);

        int height = (int) (deviceWidth * (contentHeight * 1.0f) / width);

        if (hasStatusBar) {
            height += DevicesUtils.getStatusBarHeight(activity);
        }

        return height;
    }
}
