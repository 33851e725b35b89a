package cn.talrolor.lib.util.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import cn.talrolor.lib.util.utils.ScreenUtils;

/**
 * Scales the image to the view (as the subclass says), then rounds its corners by a radius in dp.
 * Two instances are equal, and share a cache key, when they are of one class and one radius.
 */
public abstract class RoundedCornersTransform extends BitmapTransformation {

    private final String id;
    private final int radiusPx;

    protected RoundedCornersTransform(String id, Context context, int radiusDp) {
        this.id = id;
        this.radiusPx = ScreenUtils.dpToPxForContext(context, radiusDp);
    }

    /** The image scaled to outWidth x outHeight, before its corners are rounded. */
    protected abstract Bitmap scale(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, scale(pool, toTransform, outWidth, outHeight), radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((RoundedCornersTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return id.hashCode() * 31 + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((id + radiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
