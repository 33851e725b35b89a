package cn.talrolor.lib.util.banner;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import cn.talrolor.lib.util.utils.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Banner images: cropped to fill the view, corners rounded by the given radius in dp.
 */
public class BannerTransformation extends BitmapTransformation {

    private static final String ID = "cn.talrolor.lib.util.banner.BannerTransformation";

    private final int radiusPx;

    public BannerTransformation(Context context, int radiusDp) {
        this.radiusPx = ScreenUtils.dpToPxForContext(context, radiusDp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BannerTransformation && ((BannerTransformation) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
