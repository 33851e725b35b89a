/*
 * Robolectric tests of the personal ID card flow: name and number are checked, a passed check
 * finishes the input screen and starts UploadIDActivity, and each card side is picked from the
 * album and uploaded before confirm submits both and reports to ReportingHost. MockWebServer
 * answers in request order, so each answer is queued before the action that needs it; one test
 * instead uses the LocalApi.backend server, which remembers the submitted card. The result
 * callback is set statically on BeifaInputIdCardActivity, and setUp rebuilds the verifier
 * configuration so its URLs point at the running server.
 */
package cn.valvofen.lib.verify.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appbackend.AppBackendServer;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvAssetConfig;
import cn.talrolor.lib.util.utils.EnvConfigUtils;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.valvofen.lib.LocalApi;
import cn.valvofen.lib.verify.personal.api.PersonalVerifierHolder;
import cn.valvofen.lib.verify.personal.input.BeifaInputIdCardActivity;
import cn.valvofen.lib.verify.personal.model.Configuration;
import cn.valvofen.lib.verify.personal.upload.UploadIDActivity;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The ID card check (BeifaInputIdCardActivity) and the upload of both sides (UploadIDActivity) to the host's result. */
@RunWith(RobolectricTestRunner.class)
public class UploadIDActivityTest {
    private static final String ID = "110101199003070011";

    private final ReportingHost host = new ReportingHost();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        UserSessionStore.setUserId("u1");
        // Runs after the server starts because the URLs are built from the API domain then in
        // effect; the backend test calls it again after starting its own server.
        verifierOnTheApi();
    }

    /** The verifier's addresses, as VerifyNode sets them, on the API domain now set. */
    private static void verifierOnTheApi() {
        Configuration configuration = new Configuration();
        configuration.setCheckIdCardUrl(DomainManager.getApiUrl("/user/checkIdCard"));
        configuration.setSubmitIdCardUrl(DomainManager.getApiUrl("/user/submitIdCard"));
        PersonalVerifierHolder.getVerifier().setConfiguration(configuration);
    }

    /** The Beifa environment, as its config_env.json ({"beifa": true}) gives it. */
    @Implements(EnvConfigUtils.class)
    public static class BeifaEnv {
        @Implementation
        protected static EnvAssetConfig loadEnvConfig() {
            EnvAssetConfig env = new EnvAssetConfig();
            env.setBeifa(true);
            return env;
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Fills both fields and taps confirm without waiting: the local name check toasts at once,
     * while callers of a server check wait on the toast or on isFinishing.
     */
    private BeifaInputIdCardActivity typed(String name, String id) {
        BeifaInputIdCardActivity input = Robolectric.buildActivity(BeifaInputIdCardActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.lib_verify_personal_activity_input_idcard_name_et)).setText(name);
        ((EditText) input.findViewById(R.id.lib_verify_personal_activity_input_idcard_id_et)).setText(id);
        input.findViewById(R.id.lib_verify_personal_activity_input_idcard_confirm_btn).performClick();
        return input;
    }

    /** Taps a side's frame, picks the album in the sheet and hands back a picture. */
    private void pick(UploadIDActivity upload, int frame) throws Exception {
        // Idling after the tap lets the choice sheet show, and idling after the album tap lets the
        // pick intent be started for result.
        upload.findViewById(frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> album = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(album, "从手机相册选择", View.FIND_VIEWS_WITH_TEXT);
        album.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult album0 = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album0.intent.getAction());
        // Writes an 8 by 8 blue PNG to the cache directory and returns its file URI as the album
        // result; both sides reuse the same id.png.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the intent that was started, which is why it is taken from the
        // shadow first.
        shadowOf(upload).receiveResult(album0.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Queues one side's two answers in request order: the first answers the access-token request
     * and carries the resource id later submitted for that side, the second answers the file
     * upload.
     */
    private void answerUpload(String id) {
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"data\":{\"ossType\":1,\"resources\":[{\"resourceId\":\"" + id
                + "\",\"resourceUrl\":\"IDCard/" + id + ".jpg\"}],\"localOSSResult\":{\"securityToken\":\"tok\",\"rootUrl\":\"https://files.test\"}}}"));
        server.enqueue(new MockResponse().setBody("{\"success\":true}"));
    }

    @Test
    public void checkedIdCardOpensTheUploadWhoseTwoSidesAreSubmitted() throws Exception {
        BeifaInputIdCardActivity.setCallback(host);
        // exist false lets the check pass, so the input screen finishes and starts the upload.
        server.enqueue(new MockResponse().setBody("{\"exist\":false}"));
        BeifaInputIdCardActivity input = typed("张三", ID);
        LocalApi.await(input::isFinishing);
        assertEquals("{\"idCard\":\"" + ID + "\"}", server.takeRequest().getBody().readUtf8());
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(UploadIDActivity.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, which carries the name and number that reach the submit
        // body.
        UploadIDActivity upload = Robolectric.buildActivity(UploadIDActivity.class, next).setup().get();
        View confirm = upload.findViewById(R.id.lib_verify_personal_activity_upload_id_confirm_btn);
        answerUpload("front");
        pick(upload, R.id.lib_verify_personal_activity_upload_id_positive_fl);
        View frontChange = upload.findViewById(R.id.lib_verify_personal_activity_upload_id_positive_change_tv);
        LocalApi.await(() -> frontChange.getVisibility() == View.VISIBLE);
        // With only the front uploaded confirm stays disabled; it is enabled once both sides are
        // done.
        assertFalse(confirm.isEnabled());
        answerUpload("back");
        pick(upload, R.id.lib_verify_personal_activity_upload_id_negative_fl);
        View backChange = upload.findViewById(R.id.lib_verify_personal_activity_upload_id_negative_change_tv);
        LocalApi.await(() -> backChange.getVisibility() == View.VISIBLE);
        assertTrue(confirm.isEnabled());

        assertEquals("/shapi/app/resource/getAccessToken", server.takeRequest().getPath());
        RecordedRequest file = server.takeRequest();
        assertEquals("/shapi/app/resource/upload", file.getPath());
        // The form declares image/jpeg although a PNG was picked.
        String form = file.getBody().readUtf8();
        assertTrue(form, form.contains("filename=\"") && form.contains("Content-Type: image/jpeg"));
        // The back side's token and upload requests, read only to reach the submit request.
        server.takeRequest();
        server.takeRequest();

        server.enqueue(new MockResponse().setBody("{\"code\":0,\"success\":true}"));
        confirm.performClick();
        LocalApi.await(() -> host.reported.get() != null);
        assertEquals("false true ", host.reported.get());
        assertTrue(upload.isFinishing());
        RecordedRequest submit = server.takeRequest();
        // The configured /user/submitIdCard was placed under /shapi/app on this server.
        assertEquals("/shapi/app/user/submitIdCard", submit.getPath());
        JSONObject body = JSON.parseObject(submit.getBody().readUtf8());
        assertEquals("张三", body.getString("name"));
        assertEquals(ID, body.getString("idCard"));
        assertEquals("front", body.getString("idCardFrontResourceId"));
        assertEquals("back", body.getString("idCardBackResourceId"));
    }

    @Test
    public void backendKeepsTheIdCardVerifiedWithItsTwoSides() throws Exception {
        AppBackendServer backend = LocalApi.backend();
        try {
            // Rebuilt after LocalApi.backend starts, so the URLs point at that server rather than
            // the one from setUp.
            verifierOnTheApi();
            BeifaInputIdCardActivity.setCallback(host);
            BeifaInputIdCardActivity input = typed("张三", ID);
            LocalApi.await(input::isFinishing);
            UploadIDActivity upload = Robolectric.buildActivity(UploadIDActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();
            View confirm = upload.findViewById(R.id.lib_verify_personal_activity_upload_id_confirm_btn);
            pick(upload, R.id.lib_verify_personal_activity_upload_id_positive_fl);
            LocalApi.await(() -> upload.findViewById(R.id.lib_verify_personal_activity_upload_id_positive_change_tv).getVisibility() == View.VISIBLE);
            pick(upload, R.id.lib_verify_personal_activity_upload_id_negative_fl);
            LocalApi.await(confirm::isEnabled);
            confirm.performClick();
            LocalApi.await(() -> host.reported.get() != null);
            assertEquals("false true ", host.reported.get());

            // Verified now: told apart at the next check.
            input = typed("张三", ID);
            // The backend now reports the number as existing, so the input screen toasts and stays
            // open.
            LocalApi.await(() -> "您的身份证号在系统中已存在".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(input.isFinishing());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void checksStopBeforeTheUpload() throws Exception {
        // A one-character name is refused locally with an immediate toast; nothing is queued for
        // it.
        typed("张", ID);
        assertEquals("请输入至少2个字的姓名", ShadowToast.getTextOfLatestToast());

        // The server knows the number already.
        server.enqueue(new MockResponse().setBody("{\"exist\":true}"));
        BeifaInputIdCardActivity input = typed("张三", ID);
        LocalApi.await(() -> "您的身份证号在系统中已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isFinishing());

        // A refused check shows the fixed text of its code.
        server.enqueue(new MockResponse().setBody("{\"code\":4299262264315,\"message\":\"bad\"}"));
        typed("张三", ID);
        LocalApi.await(() -> "检查身份证号失败 [身份证号不合法]".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(shadows = BeifaEnv.class, instrumentedPackages = "cn.talrolor.lib.util.utils")
    public void beifaCheckThatFailsIsNotTakenForAnExistingId() throws Exception {
        // A 500 from the Beifa check has to end in the check-failed toast, not the already-exists
        // one.
        server.enqueue(new MockResponse().setResponseCode(500));
        BeifaInputIdCardActivity input = typed("张三", ID);
        // String.valueOf keeps the poll from failing while no toast has been shown yet.
        LocalApi.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("检查身份证号失败 ["));
        assertFalse(input.isFinishing());
        // In the Beifa environment the check is a GET of checkIdNumberExist with the number as a
        // query parameter, not the configured check URL.
        assertEquals("/shapi/app/checkIdNumberExist?idNumber=" + ID, server.takeRequest().getPath());
    }
}
