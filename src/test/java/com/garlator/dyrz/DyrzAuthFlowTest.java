/*
 * Drives the SDK's authentication entry points against a local DyrzServer started for each test,
 * and checks what reaches the result listener. setUp points the static server URL and certificate
 * at that server and registers a listener that appends every callback to results and photos.
 * tearDown stops the server and clears those statics. result() and started() pump the main looper
 * in short rounds, because results and started screens appear only after posted work has run.
 * Tests that need another merchant call init again with its app id and the key that addMerchant
 * returns.
 */
package com.garlator.dyrz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garlator.dyrz.auth.BankcardAuth;
import com.garlator.dyrz.auth.FacePhotoAuth;
import com.garlator.dyrz.auth.MobileVerifier;
import com.garlator.dyrz.config.Config;
import com.garlator.dyrz.config.Constants;
import com.garlator.dyrz.ui.AuthorityActivity;
import com.garlator.dyrz.ui.DYTakePhotoActivity;
import com.garlator.dyrz.ui.DyrzHomeActivity;

import dyrz.DyrzServer;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Init and each auth type against the identity service stand-in (stubs/dyrz), to the listener's result. */
@RunWith(RobolectricTestRunner.class)
public class DyrzAuthFlowTest {

    /**
     * The identity number the service finds. The number in wrongIdNumberIsNotFound differs only in
     * its last digits and gets 5002 instead.
     */
    private static final String ID = "110101199003070011";
    /**
     * Card number passed as the last argument for the bankcard auth type (2).
     */
    private static final String BANK = "6222020000000000001";

    private DyrzServer server;
    private Activity activity;
    /**
     * One entry per listener call: code, message, the word "token" or null, and the auth type as
     * text. result() takes the entries oldest first.
     */
    private final List<String[]> results = new ArrayList<>();
    /**
     * photoData of each listener call, appended in the same order as results, so index 0 belongs
     * to the first callback since the list was last cleared.
     */
    private final List<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the server pick a free port. start() returns the server itself, which
        // allows the chained assignment.
        server = new DyrzServer(0).start();
        // The URL and certificate are static settings. tearDown resets them so that no later test
        // talks to a stopped server.
        Config.server_url = server.getUrl();
        Constants.server_cert = server.getCertificate();
        // Registers the listener with the server's default merchant. Tests that need other
        // merchants call init again.
        init(DyrzServer.APP_ID, server.getAppKey());
        // A plain activity that serves as context and as the starter whose launched intents
        // started() inspects.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        Config.server_url = null;
        Constants.server_cert = "";
    }

    private void init(String appId, String appKey) {
        DYRZSDK.getInstance().init(appId, appKey, DYRZSDK.BUILD_RELEASE, (code, message, token, authType, photoData) -> {
            // The real token is replaced by the fixed word "token" so assertions need not know its
            // value. String.valueOf turns auth type 4 into "4".
            results.add(new String[]{code, message, token == null ? null : "token", String.valueOf(authType)});
            photos.add(photoData);
        });
    }

    /** Runs the main looper until a result reaches the listener (10 s at most) and takes it. */
    private String[] result() throws Exception {
        // Each round first runs the main looper's posted tasks and then sleeps 20 ms to give other
        // threads time. Up to 500 rounds are tried, and the loop stops at the first result.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("a result reached the listener", !results.isEmpty());
        // Removing the oldest entry means a second call in the same test sees the next callback,
        // not the same one again.
        return results.remove(0);
    }

    /** Runs the main looper until the activity starts another (10 s at most). */
    private Intent started() throws Exception {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes the intent it returns. If nothing was started within
            // the 500 rounds, the method returns null.
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        return next;
    }

    @Test
    public void initOpensHomeMenuWithTheContractsOrAnswersWhatThisBuildLacks() throws Exception {
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 0, null, null, null, null);
        Intent home = started();
        assertEquals(DyrzHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getStringExtra("items").contains("{\"id\":7,\"name\":\"银行卡认证\"}"));

        // 4 (contract 8): not in this version; 9 (contract 35): the merchant has no such contract
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 4, "张三", ID, null, null);
        // Expected entries run code, message, token, auth type. Refusals carry a null token and
        // echo the requested type.
        assertArrayEquals(new String[]{"2006", "此版本不支持", null, "4"}, result());
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 9, "张三", ID, null, null);
        assertArrayEquals(new String[]{"2006", "无有效合约", null, "9"}, result());

        // 3: the face SDK has no engine and ends as when the user leaves it
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the camera permission granted, the type-3 flow gets past the permission check and
        // ends with code 1.
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 3, "张三", ID, null, null);
        assertArrayEquals(new String[]{"1", "认证取消", null, "3"}, result());
    }

    @Test
    public void mobileCheckOfUntrustedMerchantGoesThroughTheConsentPage() throws Exception {
        // The default merchant sends auth type 1 through AuthorityActivity instead of answering at
        // once. The intent carries the type as the int extra auth_type.
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 1, "张三", ID, "13800000000", null);
        Intent consent = started();
        assertEquals(AuthorityActivity.class.getName(), consent.getComponent().getClassName());
        assertEquals(1, consent.getIntExtra("auth_type", 0));
        // Building the page from the captured intent and calling authBtnClick plays the user's
        // consent. Only then does the token reach the listener.
        AuthorityActivity page = Robolectric.buildActivity(AuthorityActivity.class, consent).setup().get();
        page.authBtnClick(null);
        assertArrayEquals(new String[]{"0", "认证成功", "token", "1"}, result());

        // the code is spent: the service refuses it a second time
        AuthorityActivity again = Robolectric.buildActivity(AuthorityActivity.class, consent).setup().get();
        again.authBtnClick(null);
        assertArrayEquals(new String[]{"7022", "授权码无效或已使用", null, "1"}, result());
    }

    @Test
    public void bankcardOfTrustedMerchantReturnsTheTokenAtOnce() throws Exception {
        // addMerchant returns the new merchant's app key, which goes straight into init. The
        // contract list holds id 7, the id the home menu gives bankcard.
        init("app-2", server.addMerchant("app-2", "Shop", 1, true, "[{\"id\":7,\"name\":\"bank\"}]"));
        // No consent page is involved here: result() gets the token straight away. The first
        // argument is null, and the activity is passed as the second.
        new DYRZSDKInit().dyrzSDKAppInit(null, activity, 2, "张三", ID, "", BANK);
        assertArrayEquals(new String[]{"0", "认证成功", "token", "2"}, result());
    }

    @Test
    public void facePhotoIsSentAndHandedBackWithTheToken() throws Exception {
        // Contract 36 is what this merchant holds for auth type 10, the face-photo path.
        init("app-2", server.addMerchant("app-2", "Shop", 1, true, "[{\"id\":36,\"name\":\"face\"}]"));
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 10, "张三", ID, null, null);
        // Before any permission is granted, type 10 answers 4000 at once and starts no screen.
        assertArrayEquals(new String[]{"4000", "摄像头权限未开启", null, "10"}, result());

        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 10, "张三", ID, null, null);
        assertEquals(DYTakePhotoActivity.class.getName(), started().getComponent().getClassName());
        photos.clear();
        String photo = "/9j/4AAQ"; // the start of a JPEG
        try (OutputStream out = activity.openFileOutput("dyfacePhoto.data", 0)) {
            out.write(photo.getBytes("UTF-8"));
        }
        FacePhotoAuth.getInstance().submitFaceAuth();
        assertArrayEquals(new String[]{"0", "认证成功", "token", "10"}, result());
        assertEquals(photo, photos.get(0));

        try (OutputStream out = activity.openFileOutput("dyfacePhoto.data", 0)) {
            // Overwrites the file with content that is not the JPEG start. The service answers it
            // with 5017 and no token.
            out.write("UEhPVE8=".getBytes("UTF-8"));
        }
        FacePhotoAuth.getInstance().submitFaceAuth();
        assertArrayEquals(new String[]{"5017", "人脸检测失败", null, "10"}, result());
    }

    @Test
    public void wrongIdNumberIsNotFound() throws Exception {
        // Valid shape but not the number the service knows, so the bankcard lookup answers 5002.
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 2, "张三", "110101199003070038", "", BANK);
        assertArrayEquals(new String[]{"5002", "未查到数据", null, "2"}, result());
    }

    @Test
    public void serviceErrorsReachTheListenerWithSdkCodes() throws Exception {
        // a request signed with another merchant's key
        server.addMerchant("app-3", "Stopped", 2, false, "[]");
        // app-3 exists, but init pairs it with the default merchant's key, so the service rejects
        // the signature with 1001.
        init("app-3", server.getAppKey());
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 1, "张三", ID, "13800000000", null);
        assertArrayEquals(new String[]{"1001", "签名验证失败", null, "1"}, result());

        // Adding app-3 again returns a key for it. With that key the signature passes, and the
        // service answers 2005 for this merchant.
        init("app-3", server.addMerchant("app-3", "Stopped", 2, false, "[]"));
        new DYRZSDKInit().dyrzSDKAppInit(activity, activity, 1, "张三", ID, "13800000000", null);
        assertArrayEquals(new String[]{"2005", "商户停用", null, "1"}, result());

        // The app id is unknown to the service. Calling BankcardAuth directly, without
        // DYRZSDKInit, still reports auth type 2.
        init("nobody", server.getAppKey());
        new BankcardAuth().authenticate(activity, "张三", ID, "", BANK);
        assertArrayEquals(new String[]{"7020", "无效的app_id", null, "2"}, result());

        // Once the server is stopped the request cannot connect, and MobileVerifier reports 3001
        // with auth type 1.
        server.stop();
        new MobileVerifier().startMobileVerify(activity, "张三", ID, "13800000000");
        assertArrayEquals(new String[]{"3001", "网络异常", null, "1"}, result());
    }
}
