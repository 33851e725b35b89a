/*
 * Replaces the scale step of RoundedCornersTransform with a centre crop and passes its own ID and
 * the dp radius to the parent.
 */
package cn.talrolor.lib.util.banner;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import cn.talrolor.lib.util.image.RoundedCornersTransform;

/**
 * Banner images: cropped to fill the view, corners rounded by the given radius in dp.
 */
public class BannerTransformation extends RoundedCornersTransform {

    /**
     * Passed to the parent as this transformation's identity, which keeps it apart from other
     * RoundedCornersTransform subclasses.
     */
    private static final String ID = "cn.talrolor.lib.util.banner.BannerTransformation";

    public BannerTransformation(Context context, int radiusDp) {
        super(ID, context, radiusDp);
    }

    @Override
    protected Bitmap scale(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Scales by the larger of the two ratios and crops the overflow evenly. For example,
        // 400x200 into 100x100 scales to 200x100, then drops 50 px on each side.
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }
}
