/*
 * Checks the password rules of CertPasswordActivity and CertResetPwdActivity by typing into their
 * fields and reading the toast each click raises. A LicenceServer runs around every test. Only the
 * change-password test points the SDK at it, through setSafeEngineUrl on a UniTrust built for the
 * page.
 */
package com.gardevik.shhyz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.alderel.scsk.LicenceServer;
import com.alderel.umplus.dao.UniTrust;
import com.gardevik.shhyz.R;
import com.gardevik.shhyz.ShhyzTestCerts;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The certificate password rules of the apply and change-password pages. */
@RunWith(RobolectricTestRunner.class)
public class CertPasswordRulesTest {

    private LicenceServer licenceServer;

    @Before
    public void startLicenceServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort reports later for the URL.
        licenceServer = new LicenceServer(0).start();
    }

    @After
    public void stop() {
        licenceServer.stop();
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Clears earlier toasts first, so the result is the toast this click raised, or null if it
     * raised none.
     */
    private static String clickAndToast(Activity page, int id) {
        ShadowToast.reset();
        page.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void applyPageRefusesAMismatchOrAShortPasswordAndAppliesWithAGoodOne() throws Exception {
        ShhyzTestCerts.signIn();
        final CertPasswordActivity page = Robolectric.buildActivity(CertPasswordActivity.class).setup().get();
        type(page, R.id.et_input_pwd, "1234567");
        type(page, R.id.et_input_pwd_again, "7654321");
        // The button is enabled even when the fields differ, so the checks run on click.
        assertTrue(page.findViewById(R.id.tv_cert_pwd_ok).isEnabled());
        assertEquals("两次输入的密码不一致", clickAndToast(page, R.id.tv_cert_pwd_ok));
        type(page, R.id.et_input_pwd_again, "1234567");
        // With both fields set to the same 7 characters, only the length rule is left, and it
        // fails; with 8 characters, as below, both rules pass.
        assertEquals("密码位数不足", clickAndToast(page, R.id.tv_cert_pwd_ok));

        type(page, R.id.et_input_pwd, "12345678");
        type(page, R.id.et_input_pwd_again, "12345678");
        ShadowToast.reset();
        page.findViewById(R.id.tv_cert_pwd_ok).performClick();
        // The application runs asynchronously, so the test waits for the first toast, bounded by
        // runUntil's 200 rounds.
        ShhyzTestCerts.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // the application goes to the CA service, which this build does not have: its message and code
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is passed as the assertion message, so a failure shows the text that came
        // back.
        assertTrue(toast, toast.startsWith("申请证书失败") && toast.endsWith("10024"));
        // After a failed application the page stays open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void changePageChecksTheNewPasswordThenTheOldOneUnderTheRefusedLicence() throws Exception {
        Context context = ShhyzTestCerts.signIn();
        ShhyzTestCerts.storeCert(context, new Date(System.currentTimeMillis() + 30 * 86400000L));
        CertResetPwdActivity page = Robolectric.buildActivity(CertResetPwdActivity.class).setup().get();
        // Points the SDK at the local licence server before any click, so the key check below goes
        // through it.
        new UniTrust(page).setSafeEngineUrl("http://127.0.0.1:" + licenceServer.getPort() + "/licence");

        type(page, R.id.et_original_password, ShhyzTestCerts.PIN);
        // Seven characters are rejected before the new password fields are compared.
        type(page, R.id.et_new_password, "abc1234");
        type(page, R.id.et_new_password_again, "abc1234");
        assertEquals("新证书保护口令不能少于8位", clickAndToast(page, R.id.btn_change_password));
        type(page, R.id.et_new_password, "abcd1234");
        // The trailing space alone makes the fields differ, since the values are not trimmed
        // before comparison.
        type(page, R.id.et_new_password_again, "abcd1234 ");
        assertEquals("两次输入的证书保护口令不一致", clickAndToast(page, R.id.btn_change_password));
        // the right old PIN: the key cannot be opened while the licence is refused
        type(page, R.id.et_new_password_again, "abcd1234");
        assertEquals("原证书保护口令错误", clickAndToast(page, R.id.btn_change_password));
    }
}
