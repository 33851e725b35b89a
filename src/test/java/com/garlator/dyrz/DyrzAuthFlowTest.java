package com.garlator.dyrz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garlator.dyrz.auth.FacePhotoAuth;
import com.garlator.dyrz.auth.MobileVerifier;
import com.garlator.dyrz.session.AuthSession;
import com.garlator.dyrz.ui.AuthorityActivity;
import com.garlator.dyrz.ui.DYTakePhotoActivity;
import com.garlator.dyrz.ui.DyrzHomeActivity;

import java.io.OutputStream;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The SDK's requests to the identity service (a local MockWebServer) and their results. */
@RunWith(RobolectricTestRunner.class)
public class DyrzAuthFlowTest {

    private final DyrzService service = new DyrzService();

    @Before
    public void setUp() throws Exception {
        service.start();
    }

    @After
    public void tearDown() throws Exception {
        service.stop();
    }

    private static String init(int status, boolean trusted, String authTypes) {
        return "{\"success\":true,\"logo\":\"https://logo\",\"data\":{\"status\":" + status
                + ",\"name\":\"Shop\",\"trusted\":" + trusted + ",\"auth_types\":" + authTypes + "}}";
    }

    @Test
    public void initThenBankcardOfTrustedMerchantReturnsToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service.answer(init(1, true, "[{\"id\":7,\"name\":\"bank\"}]"));
        service.answer("{\"verify\":1,\"success\":true,\"code\":\"c-42\"}");
        service.answer("{\"success\":true,\"access_token\":\"tok-1\"}");

        new DYRZSDKInit().dyrzSDKAppInit(null, app, 2, "Li", "110101199003070011", "", "6222");

        assertArrayEquals(new String[]{"0", "认证成功", "tok-1", "2"}, service.awaitResult());
        String tx = AuthSession.getInstance().getTransactionId();
        Map<String, String> init = service.takeRequest();
        assertEquals("/sp/v1/app/init", init.get("path"));
        assertEquals("app-1", init.get("app_id"));
        assertEquals("client_info={\"version\":\"1.0\",\"phone\":\"Android\"}&transaction_id=" + tx, init.get("biz"));
        Map<String, String> bank = service.takeRequest();
        assertEquals("/sp/v1/auth/bankcard", bank.get("path"));
        // no mobile number: the field is left out
        assertEquals("name=Li&id_card=110101199003070011&bank_card=6222&transaction_id=" + tx, bank.get("biz"));
        assertEquals("code=c-42", service.takeRequest().get("biz"));
    }

    @Test
    public void facePhotoIsSentAndHandedBackWithTheToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FacePhotoAuth.getInstance().start(activity, "Li", "110101199003070011");
        assertArrayEquals(new String[]{"4000", "摄像头权限未开启", null, "10"}, service.awaitResult());
        service.results.clear();
        service.photos.clear();

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        FacePhotoAuth.getInstance().start(activity, "Li", "110101199003070011");
        assertEquals(DYTakePhotoActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        try (OutputStream out = activity.openFileOutput("dyfacePhoto.data", 0)) {
            out.write("UEhPVE8=".getBytes("UTF-8"));
        }
        AuthSession.getInstance().setTrusted(true);
        service.answer("{\"verify\":1,\"success\":true,\"code\":\"f-1\"}");
        service.answer("{\"success\":true,\"access_token\":\"tok-f\"}");
        FacePhotoAuth.getInstance().submitFaceAuth();
        assertArrayEquals(new String[]{"0", "认证成功", "tok-f", "10"}, service.awaitResult());
        assertEquals("UEhPVE8=", service.photos.get(0));
        assertTrue(service.takeRequest().get("biz").contains("&face_photo=UEhPVE8=&"));
    }

    @Test
    public void initOpensHomeMenuOrConsentAndRefusesWhatTheMerchantLacks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service.answer(init(1, false, "[{\"id\":6,\"name\":\"mobile\"}]"));
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 0, null, null, null, null);
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(DyrzHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[{\"id\":6,\"name\":\"mobile\"}]", next.getStringExtra("items"));

        // untrusted merchant: the mobile check's code goes to the consent page
        service.answer("{\"verify\":1,\"success\":true,\"code\":\"m-7\"}");
        new MobileVerifier().startMobileVerify(activity, "Li", "110101199003070011", "13800000000");
        next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(AuthorityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m-7", next.getStringExtra("code"));
        assertEquals(1, next.getIntExtra("auth_type", 0));

        service.answer(init(1, true, "[{\"id\":7,\"name\":\"bank\"}]"));
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 3, "Li", "1", null, null);
        assertArrayEquals(new String[]{"2006", "无有效合约", null, "3"}, service.awaitResult());
        service.results.clear();
        service.answer(init(2, true, "[]"));
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 1, "Li", "1", null, null);
        assertArrayEquals(new String[]{"2005", "商户停用", null, "1"}, service.awaitResult());
    }

    @Test
    public void serviceErrorsReachTheListenerWithSdkCodes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        service.error("SYS_TOKEN_INVALID", "token invalid");
        new MobileVerifier().startMobileVerify(app, "Li", "110101199003070011", "13800000000");
        assertArrayEquals(new String[]{"7022", "token invalid", null, "1"}, service.awaitResult());

        service.results.clear();
        service.answer("{\"verify\":2,\"success\":false}");
        new MobileVerifier().startMobileVerify(app, "Li", "110101199003070011", "13800000000");
        assertArrayEquals(new String[]{"5002", "未查到数据", null, "1"}, service.awaitResult());

        service.results.clear();
        service.server.enqueue(new MockResponse().setResponseCode(500));
        new MobileVerifier().startMobileVerify(app, "Li", "110101199003070011", "13800000000");
        assertArrayEquals(new String[]{"3001", "网络异常", null, "1"}, service.awaitResult());

        // an answer whose signature does not match its content is refused
        service.results.clear();
        service.answer("{\"verify\":1,\"success\":true,\"code\":\"x\"}", "{\"verify\":0}");
        new MobileVerifier().startMobileVerify(app, "Li", "110101199003070011", "13800000000");
        assertArrayEquals(new String[]{"2002", "验签错误", null, "1"}, service.awaitResult());
    }
}
