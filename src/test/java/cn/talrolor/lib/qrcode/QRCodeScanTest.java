package cn.talrolor.lib.qrcode;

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
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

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

import cn.talrolor.lib.qrcode.activity.QRCodeScanActivity;
import cn.talrolor.lib.qrcode.jsinterface.QRCodeJSInterface;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.valvofen.lib.LocalApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import umsp.UmspServer;

/** The QR scan: the page opens the scanner, an album picture is decoded and its code routed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PlatformMediaImages.class)
public class QRCodeScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A picture file of the QR code of text, or a blank one for null. */
    private File picture(String text) throws Exception {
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
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the scanner and picks the picture in the album, as the user would. */
    private QRCodeScanActivity scanPicture(File picture) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        scanner.getWindow().getDecorView().findViewsWithText(found, "相册", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return scanner;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    @Test
    public void pageScanOpensTheScannerWhichHasNoCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        WebPageActivity page = WebPages.open("https://h5.test/home");
        QRCodeJSInterface js = WebPages.jsInterface(page, "qrcode");

        js.scan("{\"actionType\":2}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("actionType", 0));
        assertTrue(intent.getBooleanExtra("finishClosingPage", false));

        Robolectric.buildActivity(QRCodeScanActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("打开相机失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signatureCodeInAPictureIsSentAndOpensItsH5Page() throws Exception {
        MockWebServer server = LocalApi.start("");
        try {
            server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"actionName\":\"act\",\"appId\":\"a1\",\"bizSn\":\"B1\",\"platformName\":\"P\"}}"));
            UserSessionStore.setAuthToken("t1");
            String code = "{\"actionName\":\"act\",\"bizSn\":\"B1\"}";

            QRCodeScanActivity scanner = scanPicture(picture(code));
            Intent opened = null;
            for (int i = 0; i < 300 && opened == null; i++) {
                idle();
                for (Intent next; (next = shadowOf(scanner).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null && WebPageActivity.class.getName().equals(next.getComponent().getClassName())) {
                        opened = next;
                    }
                }
            }
            assertEquals(code, server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
            assertEquals(DomainManager.getH5Url("/qrCode/scanGraph?actionName=act&appId=a1&bizSn=B1&systemInfo=P&qrCodeType=3&qrCode="
                    + URLEncoder.encode(code)), opened.getStringExtra("url"));
            shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
            assertTrue(scanner.isFinishing());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void caCodeGoesToTheCaAndAPictureWithoutCodeCloses() throws Exception {
        UserSessionStore.setAuthToken("t1");
        // the CA refuses the app its licence (no appID is issued to this build): the answer is shown
        UmspServer service = CaService.start(app);
        QRCodeScanActivity scanner = scanPicture(picture("{\"appID\":\"x\",\"qrCodeSN\":\"s1\"}"));
        CaService.runUntil(scanner::isFinishing);
        service.stop();
        assertEquals("初始化应用失败", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        scanner = scanPicture(picture(null));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }
}
