/*
 * Tests the QR scan from start to routing. It checks how the page opens the scanner, how camera
 * preview frames and album pictures are decoded, and how a decoded code is sent to a local mock
 * server, backend or CA service. Pictures and frames are generated from real QR encodings, and
 * native graphics are used so their pixels survive. PlatformMediaImages replaces the bitmap lookup
 * so the picked file's pixels reach the decoder. Because decoding and network calls run off the
 * main thread, the helpers alternate idling the main looper with short real sleeps and poll for
 * the resulting activity start, toast or finish.
 */
package cn.talrolor.lib.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alderel.umplus.CaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import appbackend.AppBackendServer;
import cn.talrolor.lib.qrcode.activity.QRCodeScanActivity;
import cn.talrolor.lib.qrcode.jsinterface.QRCodeJSInterface;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.valvofen.lib.LocalApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import umsp.UmspServer;

/** The QR scan: the page opens the scanner, a camera frame or an album picture is decoded and its code routed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PlatformMediaImages.class)
public class QRCodeScanTest {

    /**
     * The application shadow is used to grant CAMERA and as the cache directory for generated
     * pictures.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A picture file of the QR code of text, or a blank one for null. */
    private File picture(String text) throws Exception {
        // The white 240 by 240 canvas is the no-code picture when text is null; otherwise the
        // matrix is encoded at the same size so every module maps to exactly one pixel.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
        }
        // Every call writes the same qr.png, so each picture replaces the previous one before it
        // is picked.
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the scanner and picks the picture in the album, as the user would. */
    private QRCodeScanActivity scanPicture(File picture) {
        // Gives any MediaPlayer the scanner sets up an empty media info for its source, so the
        // shadow can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // The album button is located by its visible text and must exist, since get(0) fails on an
        // empty list.
        scanner.getWindow().getDecorView().findViewsWithText(found, "相册", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answering the pick synchronously starts decoding the picture; callers then poll for what
        // the scanner does.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return scanner;
    }

    /**
     * The looper step runs queued main-thread work and timers, and the real sleep gives background
     * decoding and network threads time to post back.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    @Test
    public void pageScanOpensTheScanner() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WebPageActivity page = WebPages.open("https://h5.test/home");
        QRCodeJSInterface js = WebPages.jsInterface(page, "qrcode");

        // The JSON argument's actionType must reach the scanner intent unchanged, and the page
        // must ask to be closed once the scan ends.
        js.scan("{\"actionType\":2}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("actionType", 0));
        assertTrue(intent.getBooleanExtra("finishClosingPage", false));
    }

    /** A camera preview frame (NV21) of the size, holding the QR code of text, or none for null. */
    private static byte[] frame(Camera.Size size, String text) throws Exception {
        // NV21 stores a full-size luminance plane followed by interleaved chroma at a quarter
        // resolution each, so a 320 by 240 preview needs 76800 plus 38400, or 115200 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Chroma 128 is neutral, and the luminance plane is then filled with 255, so the blank
        // frame is plain white.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    if (code.get(x, y)) {
                        // Setting only luminance to 0 turns each code module black, which is all
                        // the decoder reads.
                        frame[y * size.width + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    /** The H5 page the scanner opens, after the main looper ran. */
    private static Intent openedPage(Activity scanner) throws InterruptedException {
        // Polls up to 300 rounds, roughly six seconds of real sleep plus looper time, and returns
        // null if no page was started.
        Intent opened = null;
        for (int i = 0; i < 300 && opened == null; i++) {
            idle();
            // Drains every started activity each round and keeps only a WebPageActivity start, so
            // other intents the scanner fires are skipped.
            for (Intent next; (next = shadowOf(scanner).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && WebPageActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened = next;
                }
            }
        }
        return opened;
    }

    @Test
    public void cameraFramesAreDecodedUntilOneHoldsACodeWhichIsSent() throws Exception {
        MockWebServer server = LocalApi.start("");
        try {
            server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"systemInfo\":\"S\",\"entname\":\"E\",\"qrCodeType\":\"1\"}}"));
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
            UserSessionStore.setAuthToken("t1");
            QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
            // The camera is read from the scan view's field so the test can push preview frames
            // into its callback.
            Camera camera = ReflectionHelpers.getField(scanner.findViewById(R.id.lib_qrcode_scan_view), "camera");
            Camera.Size size = camera.getParameters().getPreviewSize();

            // A frame without a code must neither finish the scanner nor reach the server.
            shadowOf(camera).invokePreviewCallback(frame(size, null));
            idle();
            assertFalse(scanner.isFinishing());
            assertEquals(0, server.getRequestCount());

            String code = "{\"APP_ANGEL\":\"s1\",\"qrCodeSN\":\"Q1\"}";
            shadowOf(camera).invokePreviewCallback(frame(size, code));
            Intent opened = openedPage(scanner);
            RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/user-scan-join/scanService", sent.getPath());
            // The scanned text is posted in the qrCode field of a JSON body.
            assertEquals(code, JSON.parseObject(sent.getBody().readUtf8()).getString("qrCode"));
            // The server's systemInfo, qrCodeType and entname become query parameters of the H5
            // page, followed by the URL-encoded scanned code.
            assertEquals(DomainManager.getH5Url("/qrCode/scanLogin?systemInfo=S&qrCodeType=1&entname=E&qrCode="
                    + URLEncoder.encode(code)), opened.getStringExtra("url"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void signatureCodeInAPictureIsSentAndOpensItsH5Page() throws Exception {
        MockWebServer server = LocalApi.start("");
        try {
            server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"actionName\":\"act\",\"appId\":\"a1\",\"bizSn\":\"B1\",\"platformName\":\"P\"}}"));
            UserSessionStore.setAuthToken("t1");
            String code = "{\"actionName\":\"act\",\"bizSn\":\"B1\"}";

            QRCodeScanActivity scanner = scanPicture(picture(code));
            Intent opened = openedPage(scanner);
            // For this code type the scanned text itself is the request body, not wrapped in a
            // JSON field.
            assertEquals(code, server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
            // Here the answer's platformName supplies systemInfo and the type is fixed at 3.
            assertEquals(DomainManager.getH5Url("/qrCode/scanGraph?actionName=act&appId=a1&bizSn=B1&systemInfo=P&qrCodeType=3&qrCode="
                    + URLEncoder.encode(code)), opened.getStringExtra("url"));
            // The scanner finishes only after a delay, so the looper is advanced 300 ms before
            // checking.
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            assertTrue(scanner.isFinishing());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void loggedInServiceScanIsRoutedByTheBackendsAnswer() throws Exception {
        AppBackendServer backend = LocalApi.backend();
        try {
            UserSessionStore.setAuthToken("t1");
            UserSessionStore.setUserId("u1");
            String code = "{\"type\":\"APP_ANGEL\",\"uuid\":\"L2026001\"}";
            QRCodeScanActivity scanner = scanPicture(picture(code));
            Intent opened = null;
            // Unlike openedPage, this loop keeps the latest started intent and stops at the first
            // one that names a component.
            for (int i = 0; i < 300 && (opened == null || opened.getComponent() == null); i++) {
                idle();
                opened = shadowOf(scanner).getNextStartedActivity();
            }
            // The systemInfo and entname values here come from the local backend's answer for this
            // uuid.
            assertEquals(DomainManager.getH5Url("/qrCode/scanLogin?systemInfo=电子招投标平台&qrCodeType=1&entname=示例建设有限公司&qrCode="
                    + URLEncoder.encode(code)), opened.getStringExtra("url"));

            // A second scanner with an unknown uuid must finish and show the backend's refusal as
            // a toast.
            scanner = scanPicture(picture("{\"type\":\"APP_ANGEL\",\"uuid\":\"gone\"}"));
            for (int i = 0; i < 300 && !scanner.isFinishing(); i++) {
                idle();
            }
            assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void caCodeGoesToTheCaAndAPictureWithoutCodeCloses() throws Exception {
        UserSessionStore.setAuthToken("t1");
        // the CA refuses the app its licence (no appID is issued to this build): the answer is shown
        UmspServer service = CaService.start(app);
        // The code's appID and qrCodeSN fields send it to the CA service, whose refusal ends the
        // scan.
        QRCodeScanActivity scanner = scanPicture(picture("{\"appID\":\"x\",\"qrCodeSN\":\"s1\"}"));
        CaService.runUntil(scanner::isFinishing);
        service.stop();
        assertEquals("初始化应用失败", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        // A blank picture finishes the scanner at once with a toast, with no idling needed.
        scanner = scanPicture(picture(null));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void caCodeScannedLoggedOutGoesToTheCaAfterTheLogin() throws Exception {
        QRCodeScanActivity scanner = scanPicture(picture("{\"appID\":\"x\",\"qrCodeSN\":\"s1\"}"));
        // Without an auth token the CA code first sends the user to the H5 login page.
        assertEquals(DomainManager.getH5LoginUrl(), shadowOf(scanner).getNextStartedActivity().getStringExtra("url"));

        // the user logs in on the H5 page and comes back to the scanner
        UserSessionStore.setAuthToken("t1");
        UmspServer service = CaService.start(app);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the scanner with a token now set resumes the pending CA code.
        instrumentation.callActivityOnPause(scanner);
        instrumentation.callActivityOnResume(scanner);
        CaService.runUntil(scanner::isFinishing);
        service.stop();
        assertEquals("初始化应用失败", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }
}
