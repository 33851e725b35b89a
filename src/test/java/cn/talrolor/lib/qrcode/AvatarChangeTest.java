/*
 * Drives the avatar change started from a web page. The page's "avatar" PhotoJSInterface shows a
 * dialog, and its album button starts a chooser for result. The picked image's uri makes the page
 * start ClipImageActivity, and the clipper's result is handed back to the page, which runs a
 * script callback with the saved file path. Results are delivered by hand through the page's
 * shadow, so each step reads the next started-for-result intent before answering it. The second
 * test takes the same path but answers the clipper with RESULT_RETRY, which must reopen the
 * chooser.
 */
package cn.talrolor.lib.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.talrolor.lib.qrcode.activity.ClipImageActivity;
import cn.talrolor.lib.qrcode.jsinterface.PhotoJSInterface;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;

@RunWith(RobolectricTestRunner.class)
public class AvatarChangeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void changeAvatarPicksClipsAndTellsThePageThePath() throws IOException {
        // CAMERA is granted beforehand so the flow is not held up by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WebPageActivity page = WebPages.open("https://h5.test/me");
        PhotoJSInterface js = WebPages.jsInterface(page, "avatar");

        js.changeAvatar();
        ShadowDialog.getLatestDialog().findViewById(cn.talrolor.lib.util.R.id.lib_photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        // The chooser is answered with the file uri of a 40 by 20 picture, which makes the page
        // start the clipper next.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(40, 20))));
        ShadowActivity.IntentForResult clip = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), clip.intent.getComponent().getClassName());

        // The clipper is built from the intent the page sent, so it sees the same extras and
        // picture.
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip.intent).setup().get();
        clipper.findViewById(R.id.lib_qrcode_clip_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
        Intent result = shadowOf(clipper).getResultIntent();
        // The clipped file's path travels in the "err_msg" extra of the clipper's result.
        String path = result.getStringExtra("err_msg");
        Bitmap clipped = BitmapFactory.decodeFile(path);
        // From a 40 by 20 picture the test expects a 20 by 20 square, as tall as the picture's
        // shorter side.
        assertEquals(20, clipped.getWidth());
        assertEquals(20, clipped.getHeight());

        // Handing the clipper's own result intent to the page ends the flow with the success
        // script quoting that same path.
        shadowOf(page).receiveResult(clip.intent, Activity.RESULT_OK, result);
        assertEquals("lib.avatar.onChangeAvatarCallback(true, '" + path + "');", WebPages.lastScript(page));
    }

    @Test
    public void retryInTheClipperOpensTheGalleryAgain() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WebPageActivity page = WebPages.open("https://h5.test/me");
        ((PhotoJSInterface) WebPages.jsInterface(page, "avatar")).changeAvatar();
        ShadowDialog.getLatestDialog().findViewById(cn.talrolor.lib.util.R.id.lib_photo_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(10, 10))));
        ShadowActivity.IntentForResult clip = shadowOf(page).getNextStartedActivityForResult();

        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip.intent).setup().get();
        clipper.findViewById(R.id.lib_qrcode_clip_retry).performClick();
        // The retry button's label is read after the click and must still hold the expected text.
        assertEquals("重选", ((android.widget.Button) clipper.findViewById(R.id.lib_qrcode_clip_retry)).getText().toString());
        assertEquals(ClipImageActivity.RESULT_RETRY, shadowOf(clipper).getResultCode());

        // A retry answer carries no data intent; the page must still reopen the chooser from the
        // result code alone.
        shadowOf(page).receiveResult(clip.intent, ClipImageActivity.RESULT_RETRY, null);
        assertTrue(Intent.ACTION_CHOOSER.equals(shadowOf(page).getNextStartedActivityForResult().intent.getAction()));
    }

    /**
     * Writes a solid red PNG of the given size to the cache as picked.png, replacing any earlier
     * file of that name.
     */
    private File image(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
