package cn.talrolor.lib.util.icontransform;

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
 * App icons: scaled to fit the view whole, corners rounded (8 dp).
 */
public class IconTransformation extends BitmapTransformation {

    private static final String ID = "cn.talrolor.lib.util.icontransform.IconTransformation";
    private static final int RADIUS_DP = 8;

    private final int radiusPx;

    public IconTransformation(Context context) {
        this.radiusPx = ScreenUtils.dpToPxForContext(context, RADIUS_DP);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap fitted = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, fitted, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IconTransformation && ((IconTransformation) o).radiusPx == radiusPx;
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
