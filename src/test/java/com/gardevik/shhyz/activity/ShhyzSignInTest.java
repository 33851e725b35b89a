/*
 * Signs a user in through NoPwdLoginTask against the CA service that CaService.start brings up,
 * then applies for a certificate on CertPasswordActivity and checks the main and management pages.
 * Afterwards it logs in twice more for the same account, once with a different name and once with
 * an empty ID number, checking the toast each time. CaService.runUntil does the waiting after each
 * asynchronous step.
 */
package com.gardevik.shhyz.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.alderel.umplus.CaService;
import com.gardevik.shhyz.R;
import com.gardevik.shhyz.cert.NoPwdLoginTask;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.request.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import umsp.UmspServer;

/** The host signs the user in through NoPwdLoginTask at the CA service; a certificate applied then is on the screens. */
@RunWith(RobolectricTestRunner.class)
public class ShhyzSignInTest {

    private static final String ACCOUNT = "13800000000";
    private static final String ID = "310101199001011234";

    @Test
    public void theSignedInUserAppliesACertificateThatTheScreensShow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UmspServer service = CaService.start(context);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new NoPwdLoginTask().login(ACCOUNT, "张三", ID, host);
        // The login is asynchronous; the wait ends once a name is stored, and getName gives an
        // empty string before that.
        CaService.runUntil(() -> !UserPrefs.getName(context).isEmpty());
        assertEquals("张三", UserPrefs.getName(context));
        assertEquals(ID, UserPrefs.getIdNumber(context));
        // The controller is kept so this same MainActivity can be paused and resumed after the
        // application.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("0", ((TextView) main.get().findViewById(R.id.txt_num_cert)).getText().toString());

        CertPasswordActivity apply = Robolectric.buildActivity(CertPasswordActivity.class).setup().get();
        ((EditText) apply.findViewById(R.id.et_input_pwd)).setText("12345678");
        ((EditText) apply.findViewById(R.id.et_input_pwd_again)).setText("12345678");
        apply.findViewById(R.id.tv_cert_pwd_ok).performClick();
        // A successful application finishes the page, which ends the wait.
        CaService.runUntil(apply::isFinishing);
        assertEquals("申请证书成功", ShadowToast.getTextOfLatestToast());
        // the app saves the certificate that the CA SDK stored in the same table: one row
        assertEquals(1, new CertDao(context).getAllCerts(ACCOUNT).size());
        // The same instance is paused and resumed, and it is expected to show the new count after
        // resuming.
        main.pause().resume();
        assertEquals("1", ((TextView) main.get().findViewById(R.id.txt_num_cert)).getText().toString());
        CertManageActivity manage = Robolectric.buildActivity(CertManageActivity.class).setup().get();
        assertEquals("张三", ((TextView) manage.findViewById(R.id.txt_name)).getText().toString());

        // the service holds the account to its real name and ID number; an empty one is not sent
        ShadowToast.reset();
        // Same account and ID number with another name: the service refuses it, and the failure
        // shows as a toast.
        new NoPwdLoginTask().login(ACCOUNT, "李四", ID, host);
        CaService.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户登录失败:实名信息与账户不符", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An empty ID number gives the request-format toast.
        new NoPwdLoginTask().login(ACCOUNT, "张三", "", host);
        CaService.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请求参数格式错误", ShadowToast.getTextOfLatestToast());
        service.stop();
    }
}
