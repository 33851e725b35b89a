package cn.talrolor.lib.qrcode;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test side: MediaStore.Images.Media.getBitmap reads the picture behind the uri, as the platform
 * does (Robolectric's own shadow answers a blank 100x100 bitmap whatever the uri).
 */
@Implements(MediaStore.Images.Media.class)
public class PlatformMediaImages {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
