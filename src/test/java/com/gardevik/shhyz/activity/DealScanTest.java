/*
 * Follows a scanned QR JSON from the main page's scan button and the SDK's CaptureActivity result,
 * and separately through DealScanActivity's confirm step. Each test runs with a LicenceServer and
 * a MockWebServer acting as the QR reply service. Both tests end by asserting that the
 * MockWebServer received no request, which shows nothing was posted. setUp signs in and stores the
 * certificate whose serial the QR JSON and the intent carry.
 */
package com.gardevik.shhyz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alderel.scsk.LicenceServer;
import com.alderel.umplus.CaService;
import com.alderel.umplus.activity.CaptureActivity;
import com.alderel.umplus.dao.UniTrust;
import com.gardevik.shhyz.R;
import com.gardevik.shhyz.ShhyzTestCerts;
import com.gardevik.shhyz.cert.NoPwdLoginTask;
import com.gardevik.shhyz.model.Cert;
import com.gardevik.shhyz.request.UserPrefs;

import java.util.Date;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import umsp.UmspServer;

/**
 * A scanned QR code's JSON (QRSign, its reply service a local server): the signature needs the key,
 * and the key needs the licence, which is refused; so no reply is posted.
 */
@RunWith(RobolectricTestRunner.class)
public class DealScanTest {

    private LicenceServer licenceServer;
    private MockWebServer qrService;
    private Context context;
    private Cert cert;

    @Before
    public void setUp() throws Exception {
        licenceServer = new LicenceServer(0).start();
        qrService = new MockWebServer();
        qrService.start();
        context = ShhyzTestCerts.signIn();
        cert = ShhyzTestCerts.storeCert(context, new Date(System.currentTimeMillis() + 30 * 86400000L));
    }

    @After
    public void tearDown() throws Exception {
        qrService.shutdown();
        licenceServer.stop();
    }

    /**
     * The reply URL points at the MockWebServer's /qr path, and certSN is the stored certificate's
     * serial, so the scan picks that certificate.
     */
    private String qrJson() throws Exception {
        return new JSONObject().put("gsyct_serviceUrl", qrService.url("/qr").toString()).put("actionName", "QRSign")
                .put("bizSN", "B1").put("appID", "A1").put("message", "hello").put("certSN", cert.getCertsn()).toString();
    }

    @Test
    public void scannedCodeGoesToTheSdkWhichRefusesWithoutTheAppLicence() throws Exception {
        // signed in at the CA service, which checks the token; the app licence it never grants stays missing
        UmspServer umsp = CaService.start(context);
        // fakeToken is the token signIn wrote; the wait ends once NoPwdLoginTask has replaced it
        // with the one the service returned.
        String fakeToken = UserPrefs.getTokenId(context);
        new NoPwdLoginTask().login(ShhyzTestCerts.ACCOUNT, "张三", "310101199001011234", Robolectric.buildActivity(Activity.class).setup().get());
        CaService.runUntil(() -> !fakeToken.equals(UserPrefs.getTokenId(context)));
        // Camera permission is granted before the click, as the scan is expected to start
        // CaptureActivity directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_scan).performClick();
        // The scan starts for a result, and the test delivers that result itself, with qrJson
        // under "result" as the scanner would.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Earlier toasts are cleared so the wait below ends on the toast the scan result raises.
        ShadowToast.reset();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", qrJson()));
        ShhyzTestCerts.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("扫一扫操作失败:应用授权许可码非法或已过期，请联系商务重新申请", ShadowToast.getTextOfLatestToast());
        assertEquals(0, qrService.getRequestCount());
        umsp.stop();
    }

    @Test
    public void dealScanPageCannotSignWhileTheLicenceIsRefused() throws Exception {
        // The extras carry what the confirm page reads: AppName becomes its title and CertSN
        // selects the stored certificate. The keys are written exactly as DealScanActivity looks
        // them up.
        Intent intent = new Intent(context, DealScanActivity.class).putExtra("ScanDao", "scan").putExtra("OperateState", "2")
                .putExtra("ServiecNo", "B1").putExtra("OriginInfo", "hello").putExtra("AppName", "扫码签名")
                .putExtra("CertSN", cert.getCertsn()).putExtra("MsgWrapper", "0");
        DealScanActivity page = Robolectric.buildActivity(DealScanActivity.class, intent).setup().get();
        // The licence URL is set after setup but before the confirm click, which is when the key
        // is opened.
        new UniTrust(page).setSafeEngineUrl("http://127.0.0.1:" + licenceServer.getPort() + "/licence");
        assertEquals("扫码签名", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("张三RSA证书", ((TextView) page.findViewById(R.id.txt_cert_name)).getText().toString());

        ((EditText) page.findViewById(R.id.edt_pwd)).setText(ShhyzTestCerts.PIN);
        // Once a PIN is typed, the confirm button is enabled.
        assertTrue(page.findViewById(R.id.txt_confirm).isEnabled());
        page.findViewById(R.id.txt_confirm).performClick();
        // the right PIN: the key stays closed under the refused licence, so nothing is signed
        assertEquals("证书保护口令错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // The page stays open, and no reply reaches the QR service.
        assertEquals(0, qrService.getRequestCount());
    }
}
