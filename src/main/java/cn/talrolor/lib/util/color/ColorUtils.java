/*
 * Blends two colours by linear interpolation of each ARGB channel, either from packed int values
 * or from colour resource ids resolved through a Context.
 */
package cn.talrolor.lib.util.color;

import android.content.Context;

public class ColorUtils {

    public static int blendResourceColors(Context context, float ratio, int colorId1, int colorId2) {
        int color1 = context.getResources().getColor(colorId1);
        int color2 = context.getResources().getColor(colorId2);
        return blendColors(ratio, color1, color2);
    }

    /**
     * ratio 0 gives color1 and 1 gives color2; each channel moves by its difference times ratio,
     * cast to int, so alpha 0 towards 255 at 0.5 becomes 127.
     */
    public static int blendColors(float ratio, int color1, int color2) {
        int a = color1 >> 24 & 255;
        int r = color1 >> 16 & 255;
        int g = color1 >> 8 & 255;
        int b = color1 & 255;
        a += (int)((float)((color2 >> 24 & 255) - a) * ratio);
        r += (int)((float)((color2 >> 16 & 255) - r) * ratio);
        g += (int)((float)((color2 >> 8 & 255) - g) * ratio);
        b += (int)((float)((color2 & 255) - b) * ratio);
        return a << 24 | r << 16 | g << 8 | b;
    }
}
