/*
 * A Glide transformation for icons: the base class rounds the corners after scaling, and this
 * subclass supplies the scaling step as fit-center.
 */
package cn.talrolor.lib.util.icontransform;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import cn.talrolor.lib.util.image.RoundedCornersTransform;

/**
 * App icons: scaled to fit the view whole, corners rounded (8 dp).
 */
public class IconTransformation extends RoundedCornersTransform {

    private static final String ID = "cn.talrolor.lib.util.icontransform.IconTransformation";
    private static final int RADIUS_DP = 8;

    public IconTransformation(Context context) {
        // The ID feeds the hash and the disk cache key together with the radius, so it must stay
        // unique to this class.
        super(ID, context, RADIUS_DP);
    }

    @Override
    protected Bitmap scale(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // fitCenter keeps the aspect ratio, so the result can be smaller than outWidth x outHeight
        // on one side; the corners are rounded on that bitmap.
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }
}
