/*
 * Robolectric tests that build the personal verification screens from intents and drive them
 * through their views. The ID-card input screen must reject a number with a toast. The face info
 * screen must fill its name field from the intent extras. The face result screen must report a
 * user cancel to the callback registered on it. The last test runs against a local backend server,
 * which it stops in a finally block, and checks that a failed ID check keeps the screen from
 * asking for any permission.
 */
package cn.valvofen.lib.verify.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appbackend.AppBackendServer;
import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.verify.personal.input.InputIdCardActivity;
import cn.valvofen.lib.verify.personal.upload.FaceInfoActivity;
import cn.valvofen.lib.verify.personal.upload.FaceResultActivity;

/** The verification screens start from their layouts and report to their host. */
@RunWith(RobolectricTestRunner.class)
public class VerifyScreensTest {
    /**
     * A fresh host for each test, since JUnit creates a new instance per test method; it records
     * the report that the result screen sends.
     */
    private final ReportingHost host = new ReportingHost();

    @Test
    public void inputIdCardRejectsAnInvalidNumber() {
        InputIdCardActivity activity = Robolectric.buildActivity(InputIdCardActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.lib_verify_personal_activity_input_idcard_name_et)).setText("张三");
        ((EditText) activity.findViewById(R.id.lib_verify_personal_activity_input_idcard_id_et)).setText("110101199003070012");
        // The number typed just above differs only in its last character from the one given to the
        // face info screen below, and this click must end in the invalid-number toast.
        activity.findViewById(R.id.lib_verify_personal_activity_input_idcard_confirm_btn).performClick();
        // Runs whatever the click posted to the main looper, so the toast exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身份证号不合法", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faceScreensStartAndQuittingTheResultReportsTheCancel() {
        FaceInfoActivity info = Robolectric.buildActivity(FaceInfoActivity.class,
                new Intent().putExtra("type", "2").putExtra("name", "张三").putExtra("idCard", "110101199003070011")).setup().get();
        // The name extra must appear in the user_name field as soon as the screen starts.
        assertEquals("张三", ((EditText) info.findViewById(R.id.user_name)).getText().toString());

        // The callback is registered before the result screen is built, so the report from its
        // back flow reaches the host.
        FaceResultActivity.setCallback(host);
        FaceResultActivity result = Robolectric.buildActivity(FaceResultActivity.class,
                new Intent().putExtra("err_reason", "人脸比对失败")).setup().get();
        result.findViewById(R.id.face_fail_back).performClick();
        // The back button opens a confirm dialog. Confirming it must send the cancel report,
        // finish the screen and dismiss the dialog, which the three asserts below check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_bt).performClick();
        assertEquals("false false 认证失败 [用户取消]", host.reported.get());
        assertTrue(result.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void faceInfoStopsAtAnIdNumberTheBackendHasVerified() throws Exception {
        // The server returned here must be stopped, and the finally block stops it whether or not
        // the assertions pass.
        AppBackendServer backend = LocalApi.backend();
        try {
            FaceInfoActivity info = Robolectric.buildActivity(FaceInfoActivity.class, new Intent().putExtra("type", "1")).setup().get();
            ((EditText) info.findViewById(R.id.user_name)).setText("李四");
            ((EditText) info.findViewById(R.id.user_card)).setText("310101198505120026");
            info.findViewById(R.id.lib_verify_personal_activity_upload_id_confirm_btn).performClick();
            // The failure toast does not appear after a single looper pass, so the test waits on
            // that condition instead of idling once.
            LocalApi.await(() -> "检查身份证号失败".equals(ShadowToast.getTextOfLatestToast()));
            // No permission request follows the failed check, so the flow stops at that point.
            assertNull(shadowOf(info).getLastRequestedPermission());
        } finally {
            backend.stop();
        }
    }
}
