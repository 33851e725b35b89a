/*
 * Tests drive the page's appPhoto interface: picking or shooting an image, then answering the
 * started activity through the shadow activity. They check the requests that reach LocalApi's mock
 * server, an access-token request followed by a multipart upload, and the callback script the page
 * last ran. Responses are enqueued in the order the requests are made. One test instead uses the
 * local backend, to check that the returned URL serves the uploaded bytes. The last test covers
 * the refusal paths: invalid parameters, a cancelled pick and a failed upload.
 */
package cn.valvofen.lib.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import appbackend.AppBackendServer;
import cn.talrolor.lib.util.file.FileUtils;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.photo.jsinterface.PhotoJSInterface;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** appPhoto.selectPicture/takePhoto through PhotoManager and FileUploader to lib.appPhoto.onSelectPictureCallback. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJSInterfaceTest {

    /**
     * A successful token reply with one resource whose path holds a space, plus the upload root
     * URL and security token.
     */
    private static final String TOKEN = "{\"success\":true,\"data\":{\"ossType\":1,\"resources\":[{\"resourceId\":\"r1\","
            + "\"resourceUrl\":\"avatar/u1/a b.jpg\"}],\"localOSSResult\":{\"securityToken\":\"tok\",\"rootUrl\":\"https://files.test\"}}}";
    private static final String DONE = "lib.appPhoto.onSelectPictureCallback(true, '', 'https://files.test/avatar/u1/a%20b.jpg');";

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private WebPageActivity page;

    @Before
    public void setUp() throws Exception {
        // The mock server LocalApi points the requests at; it is shut down after each test.
        server = LocalApi.start();
        page = WebPages.open("https://h5.test/profile");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private PhotoJSInterface photo() {
        return WebPages.jsInterface(page, "appPhoto");
    }

    /**
     * Writes an 8 by 8 solid blue PNG to the given file and returns that file.
     */
    private File image(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void selectPictureUploadsThePickedImageAndTellsThePageItsUrl() throws Exception {
        // The first reply answers the token request, the second answers the upload.
        server.enqueue(new MockResponse().setBody(TOKEN));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));

        // ownerType 1 is accepted here; the same call with ownerType 2 is refused with 参数不合法 in
        // the last test.
        photo().selectPicture("{\"actionType\":2,\"ownerType\":1,\"userId\":\"u1\",\"businessType\":\"avatar\",\"resourceType\":2}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the picked image as a file URI, as a gallery pick would.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(new File(app.getCacheDir(), "picked.png")))));

        // Waits until the page has run exactly the success callback, so both requests have been
        // made.
        LocalApi.await(() -> DONE.equals(WebPages.lastScript(page)));
        RecordedRequest token = server.takeRequest();
        assertEquals("/shapi/app/resource/getAccessToken", token.getPath());
        JSONObject ask = JSON.parseObject(token.getBody().readUtf8());
        assertEquals("u1", ask.getString("userId"));
        assertEquals(2, ask.getIntValue("resourceType"));
        // The uploaded file is named by its content hash plus .jpg, not by the picked name.
        String hash = ask.getJSONArray("files").getJSONObject(0).getString("fileHash");
        assertEquals(hash + ".jpg", ask.getJSONArray("files").getJSONObject(0).getString("fileName"));

        RecordedRequest upload = server.takeRequest();
        assertEquals("/shapi/app/resource/upload", upload.getPath());
        String form = upload.getBody().readUtf8();
        // Each multipart part carries a Content-Length header: the path avatar/u1/a b.jpg is 17
        // characters, type 2 is 1, and token tok is 3.
        assertTrue(form, form.contains("name=\"path\"\r\nContent-Length: 17\r\n\r\navatar/u1/a b.jpg"));
        assertTrue(form, form.contains("name=\"type\"\r\nContent-Length: 1\r\n\r\n2"));
        assertTrue(form, form.contains("name=\"token\"\r\nContent-Length: 3\r\n\r\ntok"));
        // The JFIF marker shows the PNG was re-encoded as JPEG before the upload.
        assertTrue("the picked PNG goes out as JPEG", form.contains("JFIF"));
    }

    @Test
    public void backendKeepsEachUploadAndServesItAtTheUrlGiven() throws Exception {
        AppBackendServer backend = LocalApi.backend();
        try {
            photo().selectPicture("{\"actionType\":2,\"ownerType\":1,\"userId\":\"u1\",\"businessType\":\"avatar\",\"resourceType\":2}");
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(image(new File(app.getCacheDir(), "mine.png")))));
            LocalApi.await(() -> WebPages.lastScript(page).startsWith("lib.appPhoto.onSelectPictureCallback(true"));
            // Splitting callback(true, '', 'url'); on single quotes gives the prefix, the empty
            // message, the comma between them, the url and the tail, so index 3 is the url.
            String url = WebPages.lastScript(page).split("'")[3];
            assertTrue(url, url.startsWith("https://" + backend.getApiDomain() + "/resource/file?path=/avatar/u1/"));
            try (InputStream served = new URL(url).openStream()) {
                // The served bytes must match the converted copy kept in the file_upload folder,
                // named upload_, then the picked name, then .jpg.
                assertArrayEquals(Files.readAllBytes(new File(FileUtils.getDirectory(app, "file_upload"), "upload_mine.png.jpg").toPath()),
                        served.readAllBytes());
            }
        } finally {
            backend.stop();
        }
    }

    @Test
    public void takePhotoOffersTheSheetAndUploadsTheCameraShot() throws Exception {
        // With camera permission granted, choosing 拍照 goes straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        server.enqueue(new MockResponse().setBody(TOKEN));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));

        photo().takePhoto();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> camera = new ArrayList<>();
        // takePhoto first shows a sheet; the test finds its 拍照 entry in the latest dialog and
        // clicks it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(camera, "拍照", View.FIND_VIEWS_WITH_TEXT);
        camera.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult shot = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Writes an image at the path the capture intent asked for, inside the file_upload folder
        // under its last path segment, as a camera would.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(new File(FileUtils.getDirectory(app, "file_upload"), output.getLastPathSegment()));
        // The result carries no data; the image is read from the output file requested earlier.
        shadowOf(page).receiveResult(shot.intent, Activity.RESULT_OK, null);

        LocalApi.await(() -> DONE.equals(WebPages.lastScript(page)));
        assertEquals("/shapi/app/resource/getAccessToken", server.takeRequest().getPath());
        assertEquals("/shapi/app/resource/upload", server.takeRequest().getPath());
    }

    @Test
    public void refusalsAndCancelsReachThePage() throws Exception {
        photo().selectPicture("{\"actionType\":2,\"ownerType\":2,\"userId\":\"u1\",\"businessType\":\"avatar\",\"resourceType\":2}");
        // Invalid parameters are answered at once, without starting any activity.
        assertEquals("lib.appPhoto.onSelectPictureCallback(false, '参数不合法', '');", WebPages.lastScript(page));

        // Advances simulated time by a second, so work posted by the previous call has run before
        // the next call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo().selectPicture("{\"actionType\":2,\"ownerType\":1,\"userId\":\"u1\",\"businessType\":\"avatar\",\"resourceType\":2}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick is reported as 用户取消 straight away.
        assertEquals("lib.appPhoto.onSelectPictureCallback(false, '用户取消', '');", WebPages.lastScript(page));

        // The resource service refuses the upload.
        server.enqueue(new MockResponse().setBody("{\"success\":false,\"message\":\"no quota\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo().selectPicture("{\"actionType\":2,\"ownerType\":1,\"userId\":\"u1\",\"businessType\":\"avatar\",\"resourceType\":2}");
        pick = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image(new File(app.getCacheDir(), "picked.png")))));
        // Only the first request, the token request, is answered, and with success false; the page
        // receives 上传失败.
        LocalApi.await(() -> "lib.appPhoto.onSelectPictureCallback(false, '上传失败', '');".equals(WebPages.lastScript(page)));
    }
}
