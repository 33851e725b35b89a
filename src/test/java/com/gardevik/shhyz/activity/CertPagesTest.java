/*
 * Checks what the main, certificate management, detail and seal pages show for a user signed in
 * through ShhyzTestCerts. Certificates and seals go straight into the local database rather than
 * being applied for. Each test sets up its data before building the activity it asserts on. When
 * data changes, a new MainActivity is built instead of reusing the old one.
 */
package com.gardevik.shhyz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardevik.shhyz.R;
import com.gardevik.shhyz.ShhyzTestCerts;
import com.gardevik.shhyz.dao.SealInfoDao;
import com.gardevik.shhyz.model.Cert;
import com.gardevik.shhyz.model.SealInfo;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main page's counts and the certificate pages, from the local database. */
@RunWith(RobolectricTestRunner.class)
public class CertPagesTest {

    /**
     * Reads the text of the TextView with the given id as a String.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainPageCountsTheStoredCertificateAndSeal() throws Exception {
        Context context = ShhyzTestCerts.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing stored, the count is "0" and the add-certificate icon shows.
        assertEquals("0", text(main, R.id.txt_num_cert));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_add_cert).getVisibility());

        // A certificate valid for 30 more days, so it counts as current.
        Cert cert = ShhyzTestCerts.storeCert(context, new Date(System.currentTimeMillis() + 30 * 86400000L));
        SealInfo seal = new SealInfo();
        // The seal is tied to the certificate by its serial and stored under the same account.
        seal.setCertsn(cert.getCertsn());
        seal.setSealname("张三的印章");
        new SealInfoDao(context).addSeal(seal, ShhyzTestCerts.ACCOUNT);
        // A fresh MainActivity is built so the counts reflect the stored rows; the first instance
        // is not asserted again.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1", text(main, R.id.txt_num_cert));
        assertEquals("1", text(main, R.id.txt_num_seal));
        assertEquals(View.GONE, main.findViewById(R.id.img_add_cert).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.img_add_seal).getVisibility());
    }

    @Test
    public void anExpiredCertificateIsShownExpiredAndNotUsedForScanning() throws Exception {
        Context context = ShhyzTestCerts.signIn();
        // notAfter is one hour in the past, so the certificate has just expired.
        ShhyzTestCerts.storeCert(context, new Date(System.currentTimeMillis() - 3600000L));

        CertManageActivity manage = Robolectric.buildActivity(CertManageActivity.class).setup().get();
        // For an expired certificate, txt_day_num shows the expired text and the txt_day label is
        // hidden.
        assertEquals("已过期", text(manage, R.id.txt_day_num));
        assertEquals(View.GONE, manage.findViewById(R.id.txt_day).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_scan).performClick();
        assertEquals("证书已过期", ShadowToast.getTextOfLatestToast());
        // Scanning stops at the toast, and no activity is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void manageAndDetailShowTheCertificatesFields() throws Exception {
        Context context = ShhyzTestCerts.signIn();
        Calendar end = Calendar.getInstance();
        // The end is set to noon 11 days ahead, and the page is expected to report 10 days left.
        end.add(Calendar.DAY_OF_MONTH, 11);
        end.set(Calendar.HOUR_OF_DAY, 12);
        ShhyzTestCerts.storeCert(context, end.getTime());

        CertManageActivity manage = Robolectric.buildActivity(CertManageActivity.class).setup().get();
        assertEquals("张三RSA证书", text(manage, R.id.txt_name));
        assertEquals("10", text(manage, R.id.txt_day_num));

        CertDetailActivity detail = Robolectric.buildActivity(CertDetailActivity.class).setup().get();
        // Version 3 comes from the v3 builder, the issuer shows the values of CN, O and C joined
        // by commas, and the serial appears in hex.
        assertEquals("3", text(detail, R.id.tvversion));
        assertEquals("张三", text(detail, R.id.tvsubject));
        assertEquals("Test CA,Test Org,CN", text(detail, R.id.tvissue));
        assertEquals("1234", text(detail, R.id.tvcertsn));
        assertEquals("移动设备", text(detail, R.id.tvsavetype));
        assertEquals("2048位", text(detail, R.id.tvcertKeySize));
        assertEquals("310101199001011234", text(detail, R.id.tvcertunicode));
        // rl_subjectUID shows because the certificate carries the identity extension.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_subjectUID).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.relativeLayout12).getVisibility());
    }

    @Test
    public void theDrawnSignatureHandedOverOnTheBridgeThreadOpensThePreview() throws Exception {
        SealApplyActivity apply = Robolectric.buildActivity(SealApplyActivity.class).setup().get();
        // The bridge object is taken as registered under "android" on the page's WebView, so the
        // test calls the same object the page's script would.
        SealApplyActivity.JavascriptBridge bridge = (SealApplyActivity.JavascriptBridge) shadowOf(
                (android.webkit.WebView) apply.findViewById(R.id.webView)).getJavascriptInterface("android");
        java.util.concurrent.FutureTask<String> back = new java.util.concurrent.FutureTask<>(
                () -> bridge.back("[\"data:image/png;base64\",\"iVBORw0KGgo=\"]"));
        // back runs on a thread of its own, as calls from a WebView's script do. get waits for it,
        // and idle then runs anything it posted to the main looper before the started intent is
        // read.
        new Thread(back).start();
        back.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("iVBORw0KGgo=", shadowOf(apply).getNextStartedActivity().getStringExtra("SealPic"));
    }

    @Test
    public void applyingForASealWithoutACertificateSaysSo() {
        ShhyzTestCerts.signIn();
        // The user is signed in but has no stored certificate, so even with the right PIN typed
        // the click gives the no-certificate toast.
        SealPreviewActivity preview = Robolectric.buildActivity(SealPreviewActivity.class).setup().get();
        ((EditText) preview.findViewById(R.id.certPwd)).setText(ShhyzTestCerts.PIN);
        preview.findViewById(R.id.apply_seal_button).performClick();
        assertEquals("无证书", ShadowToast.getTextOfLatestToast());
    }
}
