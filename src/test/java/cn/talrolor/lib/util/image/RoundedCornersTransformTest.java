package cn.talrolor.lib.util.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.bumptech.glide.load.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import cn.talrolor.lib.util.banner.BannerTransformation;
import cn.talrolor.lib.util.icontransform.IconTransformation;

/**
 * Glide caches by these keys: the banner and icon transforms are equal only to their own kind
 * with the same radius, and their disk cache key is the class's id followed by the radius in px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class RoundedCornersTransformTest {

    @Test
    public void equalOnlyToTheSameKindWithTheSameRadius() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(new BannerTransformation(context, 6), new BannerTransformation(context, 6));
        assertEquals(new BannerTransformation(context, 6).hashCode(), new BannerTransformation(context, 6).hashCode());
        assertNotEquals(new BannerTransformation(context, 6), new BannerTransformation(context, 16));
        assertEquals(new IconTransformation(context), new IconTransformation(context));
        assertFalse(new BannerTransformation(context, 8).equals(new IconTransformation(context)));
        assertFalse(new IconTransformation(context).equals(new BannerTransformation(context, 8)));
        assertFalse(new IconTransformation(context).equals(null));
    }

    @Test
    public void diskCacheKeyIsTheIdAndTheRadiusInPixels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // xhdpi: 2 px to the dp.
        assertArrayEquals(digest("cn.talrolor.lib.util.banner.BannerTransformation12"),
                digest(new BannerTransformation(context, 6)));
        assertArrayEquals(digest("cn.talrolor.lib.util.icontransform.IconTransformation16"),
                digest(new IconTransformation(context)));
    }

    private static byte[] digest(Key key) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(md);
        return md.digest();
    }

    private static byte[] digest(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }
}
