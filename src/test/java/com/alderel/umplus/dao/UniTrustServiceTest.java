/*
 * Exercises UniTrust's account, mobile, certificate, seal, organisation, scanned-code, payment and
 * licence calls against the CA service that CaService starts for each test on a Robolectric
 * activity. Every call follows one path: req builds the request string, call runs the UniTrust
 * method through CaService.call, and the String it returns is parsed as JSON whose returnCode,
 * returnMsg or result is then checked. Calls that open screens (GetMobile, RenewCertNew) run on a
 * separate thread while the test fills in and submits the opened activities and hands their
 * results back to the launching one. The local DAOs confirm what the SDK stored.
 */
package com.alderel.umplus.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alderel.umplus.CaService;
import com.alderel.umplus.activity.GetSMSCodeActivity;
import com.alderel.umplus.activity.SetCertPwdActivity;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.PKIUtil;
import com.alderel.umplus.util.WebUtil;
import com.gardevik.shhyz.ShhyzTestCerts;

import java.net.URLEncoder;
import java.util.Date;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import umsp.UmspServer;

/** UniTrust's operations that go to the CA service, answered by its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UniTrustServiceTest {

    /**
     * App id sent with the account, login and licence requests.
     */
    private static final String APP = "YOUR_APP_ID";
    /**
     * Paper number used for registration, login, certificates and seals; it is also the expected
     * identity code of the stored login account and the representative's number that lets AuthOrg
     * succeed.
     */
    private static final String PAPER = "310101199001011234";

    /**
     * Robolectric activity that serves as the context for UniTrust and every DAO built here.
     */
    private Activity activity;
    private UniTrust uniTrust;
    /**
     * Kept so tearDown can stop it and so the licence test can pass its URL to LoadLicense.
     */
    private UmspServer service;

    @Before
    public void setUp() throws Exception {
        // setup() drives the activity through its start-up lifecycle before get() returns it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The service is started before UniTrust is built and before any request is made.
        service = CaService.start(activity);
        // Built with the same false flag as the AccountDao, CertDao and OrgInfoDao used for checks
        // below.
        uniTrust = new UniTrust(activity, false);
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test even when the test fails, so every started service is
        // stopped.
        service.stop();
    }

    /**
     * Pairs go in name, value order and are joined by WebUtil.toURLRequest into the request string
     * every UniTrust method here takes.
     */
    private static String req(String... pairs) {
        return WebUtil.toURLRequest(pairs);
    }

    /**
     * A String answer that is not JSON makes the JSONObject constructor throw, which fails the
     * test.
     */
    private static JSONObject call(Callable<String> call) throws Exception {
        return new JSONObject(CaService.call(call));
    }

    private static void assertAnswer(int code, String msg, JSONObject answer) throws Exception {
        // The whole answer is the failure message, so a wrong code shows everything the service
        // sent back.
        assertEquals(answer.toString(), code, answer.getInt("returnCode"));
        assertEquals(msg, answer.getString("returnMsg"));
    }

    /**
     * Always the same account name and paper number, so a second call hits the duplicate-account
     * answer.
     */
    private JSONObject register() throws Exception {
        return call(() -> uniTrust.RegisterAccount(req("accountName", "alice", "commonName", "爱丽丝", "paperType", "1",
                "paperNO", PAPER, "appID", APP, "PWD", "secret01", "mobile", "13800000001")));
    }

    private JSONObject login(String pwd) throws Exception {
        // On success the token sits at result.tokenID.
        return call(() -> uniTrust.LoginByPWD(req("accountName", "alice", "PWD", pwd, "appID", APP, "paperNO", PAPER)));
    }

    /**
     * Every test that needs a token starts here: register, then log in with the first password.
     */
    private String signIn() throws Exception {
        register();
        return login("secret01").getJSONObject("result").getString("tokenID");
    }

    private JSONObject applyCert(String token) throws Exception {
        // The certificate password 12345678 set here is the one later renewal, revoke, seal,
        // authorisation and signing requests send; the answer's result carries certID and
        // orderUID.
        return call(() -> uniTrust.ApplyCertNew(req("tokenID", token, "commonName", "爱丽丝", "paperType", "1", "paperNO", PAPER,
                "certType", "个人移动证书_SM2", "certPWD", "12345678", "validity", "12")));
    }

    @Test
    public void anAccountRegistersSignsInChangesItsPasswordAndSignsOut() throws Exception {
        assertEquals(0, register().getInt("returnCode"));
        // The same registration again answers 10035 with the account-exists message.
        assertAnswer(10035, "注册账户失败:账户已存在", register());
        // A wrong password answers 10005 before any correct login.
        assertAnswer(10005, "用户登录失败:账户名或密码错误", login("wrong"));
        String token = login("secret01").getJSONObject("result").getString("tokenID");
        // the SDK keeps the signed-in account, whose certificates it stores
        assertEquals(PAPER, new AccountDao(activity, false).getLoginAccount().getIdentityCode());

        // After the change, the old password is refused with 10005 and the new one logs in.
        assertAnswer(0, "修改账户密码成功", call(() -> uniTrust.ChangeUserPwd(req("tokenID", token, "accountName", "alice",
                "oldPwd", "secret01", "newPwd", "secret02", "appID", APP))));
        assertEquals(10005, login("secret01").getInt("returnCode"));
        assertEquals(0, login("secret02").getInt("returnCode"));
        // IsAccountExisted puts "1" or "0" as a string in result, not a boolean.
        assertEquals("1", call(() -> uniTrust.IsAccountExisted(req("accountName", "alice", "appID", APP))).getString("result"));
        assertEquals("0", call(() -> uniTrust.IsAccountExisted(req("accountName", "bob", "appID", APP))).getString("result"));

        // The first logout ends the token, so the same token is refused with 10006.
        assertEquals(0, call(() -> uniTrust.Logout(req("tokenID", token))).getInt("returnCode"));
        assertAnswer(10006, "用户退出失败:登录令牌非法或已过期", call(() -> uniTrust.Logout(req("tokenID", token))));
    }

    @Test
    public void theMobileIsSetAndConfirmedByTheCodeSentToIt() throws Exception {
        String token = signIn();
        assertEquals(0, call(() -> uniTrust.SetMobile(req("tokenID", token, "mobile", "13900000002"))).getInt("returnCode"));
        // getPersonalInfo's result is itself JSON text, so it is parsed a second time.
        assertEquals("13900000002", new JSONObject(call(() -> uniTrust.getPersonalInfo(req("tokenID", token)))
                .getString("result")).getString("mobile"));

        // Cleared so index 0 and 1 below are the activities this GetMobile call opens.
        CaService.opened.clear();
        // GetMobile does not return until its screen hands back a result, so it runs as a
        // FutureTask on its own thread while this thread drives the screens.
        java.util.concurrent.FutureTask<String> getMobile = new java.util.concurrent.FutureTask<>(() -> uniTrust.GetMobile(req("appID", APP)));
        new Thread(getMobile).start();
        // Pumps until the most recently opened activity is the SMS screen.
        CaService.runUntil(() -> !CaService.opened.isEmpty() && CaService.opened.get(CaService.opened.size() - 1) instanceof GetSMSCodeActivity);
        // opened keeps launch order: the launching activity first, then the SMS screen it started.
        Activity main = CaService.opened.get(0);
        Activity sms = CaService.opened.get(1);
        ((EditText) sms.findViewById(MResource.getIdByName(sms, "id", "et_account"))).setText("13900000002");
        sms.findViewById(MResource.getIdByName(sms, "id", "btn_sms")).performClick();
        // The condition never holds, so this waits as long as runUntil allows, letting the send
        // request and its answer finish before the code is read.
        CaService.runUntil(() -> false);
        // The screen shows the code it sent in text_mac.
        String sent = ((TextView) sms.findViewById(MResource.getIdByName(sms, "id", "text_mac"))).getText().toString();
        EditText code = sms.findViewById(MResource.getIdByName(sms, "id", "et_sms"));
        // Picks a code that surely differs from the sent one: if sent is "000000", "111111" is
        // typed, otherwise "000000".
        code.setText("000000".equals(sent) ? "111111" : "000000");
        sms.findViewById(MResource.getIdByName(sms, "id", "btn_set_password")).performClick();
        // A wrong code only raises a toast and leaves the screen open for another try.
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(sent);
        sms.findViewById(MResource.getIdByName(sms, "id", "btn_set_password")).performClick();
        // Robolectric does not hand a finished activity's result to its caller, so the SMS
        // screen's result code and intent are delivered to main for the request it started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(sms).getResultCode(),
                shadowOf(sms).getResultIntent());
        CaService.runUntil(getMobile::isDone);
        // The blocked GetMobile call now answers with the mobile confirmed on the screen.
        assertEquals("13900000002", new JSONObject(getMobile.get()).getJSONObject("result").getString("mobile"));
    }

    @Test
    public void aCertificateIsIssuedStoredVerifiedAndListedAndItsRevokeNeedsTheKey() throws Exception {
        String token = signIn();
        String certID = applyCert(token).getJSONObject("result").getString("certID");
        // certID comes back as text; CertDao looks certificates up by int id.
        Cert cert = new CertDao(activity, false).getCertByID(Integer.parseInt(certID));
        assertEquals("alice", cert.getAccountname());
        // The stored certificate is within its validity period.
        assertTrue(PKIUtil.isCertValid(cert.getCertificate()));
        assertAnswer(0, "验证证书成功", call(() -> uniTrust.VerifyCert(req("certID", certID))));

        // GetCertInfoList's result is JSON text holding a certInfos array; the first entry is
        // checked.
        JSONObject listed = new JSONObject(call(() -> uniTrust.GetCertInfoList(req("tokenID", token))).getString("result"))
                .getJSONArray("certInfos").getJSONObject(0);
        // Compared ignoring case, so the serial matches whichever hex case each side uses.
        assertTrue(cert.getCertsn().equalsIgnoreCase(listed.getString("certSN")));
        assertEquals("有效", listed.getString("certStatus"));
        // Asking to download with the issued certificate's envsn as request number answers 10032,
        // already downloaded.
        assertAnswer(10032, "下载证书失败:证书已下载", call(() -> uniTrust.DownloadCertNew(req("tokenID", token,
                "requestNumber", cert.getEnvsn(), "commonName", "爱丽丝", "certType", "个人移动证书_SM2", "certLevel", "3"))));

        // revoking with the password opens the key first, which the refused crypto licence keeps closed
        assertEquals(10042, call(() -> uniTrust.RevokeCertNew(req("tokenID", token, "certID", certID, "certPWD", "12345678")))
                .getInt("returnCode"));
    }

    @Test
    public void aCertificateIsRenewedWithItsPasswordGivenOrEnteredOnItsScreen() throws Exception {
        String token = signIn();
        String certID = applyCert(token).getJSONObject("result").getString("certID");

        // operate code 34 with the password: the renewal's own answer is reported
        Result.setPayResult("");
        // Result.setPayResult("") first empties the shared answer slot, so the wait below only
        // ends on the answer this screen produces.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("OperateState", "34").putExtra("NeedTip", false)
                .putExtra("tokenID", URLEncoder.encode(token, "UTF-8")).putExtra("certID", certID).putExtra("certPWD", "12345678")).setup();
        // Pumps until the screen has written a non-empty answer into Result.
        CaService.runUntil(() -> !"".equals(Result.getPayResult()));
        assertAnswer(0, "更新证书成功", new JSONObject(Result.getPayResult()));

        // RenewCertNew (150) without it: the password entered on its screen goes on to the renewal
        CaService.opened.clear();
        // Like GetMobile, the renewal blocks until its password screen returns, so it runs on its
        // own thread.
        java.util.concurrent.FutureTask<String> renew = new java.util.concurrent.FutureTask<>(() -> uniTrust.RenewCertNew(req("tokenID", token, "certID", certID)));
        new Thread(renew).start();
        CaService.runUntil(() -> !CaService.opened.isEmpty() && CaService.opened.get(CaService.opened.size() - 1) instanceof SetCertPwdActivity);
        Activity main = CaService.opened.get(0);
        Activity pwd = CaService.opened.get(1);
        ((EditText) pwd.findViewById(MResource.getIdByName(pwd, "id", "et_prikey_password"))).setText("12345678");
        // Submitting the password finishes the screen with the result handed to main below.
        pwd.findViewById(MResource.getIdByName(pwd, "id", "btn_set_password")).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(pwd).getResultCode(),
                shadowOf(pwd).getResultIntent());
        CaService.runUntil(renew::isDone);
        assertAnswer(0, "更新证书成功", new JSONObject(renew.get()));
    }

    @Test
    public void anExpiredCertificateIsReportedExpired() throws Exception {
        // Stores a test certificate with a date one day (86 400 000 ms) in the past, which
        // VerifyCert reports as expired.
        ShhyzTestCerts.storeCert(activity, new Date(System.currentTimeMillis() - 86400000L));
        // The first certificate stored for ShhyzTestCerts.ACCOUNT, its id turned back into text
        // for the request.
        String certID = String.valueOf(new CertDao(activity, false).getAllCerts(ShhyzTestCerts.ACCOUNT).get(0).getId());
        assertAnswer(10021, "证书已过期", call(() -> uniTrust.VerifyCert(req("certID", certID))));
        // An id no certificate in this test has answers 10009, certificate not found.
        assertAnswer(10009, "证书不存在", call(() -> uniTrust.VerifyCert(req("certID", "999"))));
    }

    @Test
    public void aSealIsAppliedQueriedFetchedAndRevoked() throws Exception {
        String token = signIn();
        // No certificate is applied in this test; certID "1" and the password are just sent along.
        JSONObject applied = call(() -> uniTrust.ApplySeal(req("tokenID", token, "userType", "1", "userName", "爱丽丝", "id", PAPER,
                "sealName", "个人章", "picData", "iVBORw0KGgo=", "picType", "PNG", "certID", "1", "certPWD", "12345678")));
        String sealID = applied.getJSONObject("result").getString("sealID");
        // Reused to read the status before and after revocation.
        Callable<String> status = () -> uniTrust.QuerySealStatus(req("tokenID", token, "sealType", "1", "sealID", sealID));
        assertEquals("1", call(status).getJSONObject("result").getString("sealStatus"));
        // GetSeal hands back the picture data that ApplySeal sent.
        assertEquals("iVBORw0KGgo=", call(() -> uniTrust.GetSeal(req("tokenID", token, "sealType", "1", "sealID", sealID,
                "certID", "1"))).getJSONObject("result").getString("sealData"));

        // Status "3" revokes the seal; status reads "3" afterwards, and a second revoke answers
        // with a message ending in the seal-already-revoked text.
        Callable<String> revoke = () -> uniTrust.SetSealStatus(req("tokenID", token, "sealID", sealID, "sealType", "1",
                "certID", "1", "sealStatus", "3"));
        assertEquals(0, call(revoke).getInt("returnCode"));
        assertEquals("3", call(status).getJSONObject("result").getString("sealStatus"));
        assertTrue(call(revoke).getString("returnMsg").endsWith("印章已撤销"));
        // An unknown seal id answers with a message ending in the no-matching-seal text.
        assertTrue(call(() -> uniTrust.QuerySealStatus(req("tokenID", token, "sealType", "1", "sealID", "S0")))
                .getString("returnMsg").endsWith("没有对应的电子印章"));
    }

    @Test
    public void organisationsCertAppsAndAuthorisationsAreKeptByTheService() throws Exception {
        String token = signIn();
        // The representative's paper number equals the signed-in account's, and this request gets
        // result true and a stored organisation with certification 1.
        Callable<String> authOrg = () -> uniTrust.AuthOrg(req("tokenID", token, "orgName", "甲公司", "paperType", "2",
                "paperNO", "91310000MA1", "LRName", "爱丽丝", "LRPaperType", "1", "LRPaperNO", PAPER));
        assertTrue(call(authOrg).getBoolean("result"));
        assertEquals(1, new OrgInfoDao(activity, false).getOrgInfoByCommonName("甲公司").getCertification());
        // A second organisation whose representative has another name and paper number gets result
        // false.
        assertEquals(false, call(() -> uniTrust.AuthOrg(req("tokenID", token, "orgName", "乙公司", "paperType", "2",
                "paperNO", "91310000MA2", "LRName", "鲍勃", "LRPaperType", "1", "LRPaperNO", "110101199001011234")))
                .getBoolean("result"));

        // appOIDs is a comma-separated list; QueryCertApp returns the same OIDs, in order, as JSON
        // array text under orgs.
        assertEquals(0, call(() -> uniTrust.ApplyCertAPP(req("tokenID", token, "certID", "1", "appOIDs", "1.2.3,1.2.4")))
                .getInt("returnCode"));
        assertEquals("[\"1.2.3\",\"1.2.4\"]", call(() -> uniTrust.QueryCertApp(req("tokenID", token, "certID", "1")))
                .getJSONObject("result").getString("orgs"));

        assertEquals(0, call(() -> uniTrust.AuthorizeCertApplication(req("tokenID", token, "certID", "1", "certPWD", "12345678",
                "delegateeName", "鲍勃", "delegateePaperType", "1", "delegateePaperNO", "110101199001011234",
                "delegateeMobile", "13900000003", "commonName", "甲公司", "paperType", "2", "paperNO", "91310000MA1",
                "certType", "单位移动证书_SM2", "certLevel", "3"))).getInt("returnCode"));
        // GetAuthorizations' result is JSON text that includes the delegatee just authorised.
        assertTrue(call(() -> uniTrust.GetAuthorizations(req("tokenID", token, "certID", "1"))).getString("result")
                .contains("\"delegateeName\":\"鲍勃\""));
    }

    @Test
    public void aScannedCodesBusinessIsSignedOnceAndPaymentsStayUnpaid() throws Exception {
        String token = signIn();
        // The scanned code QR0001 leads to business BIZ0001, which is then signed.
        assertTrue(call(() -> uniTrust.GetQRCodeInfo(req("tokenID", token, "qrCodeSN", "QR0001"))).getString("result")
                .contains("BIZ0001"));
        Callable<String> upload = () -> uniTrust.UploadSignValue(req("tokenID", token, "signBizNO", "BIZ0001", "signValue", "c2ln"));
        assertEquals(0, call(upload).getInt("returnCode"));
        // A second upload for the same business is refused with 10084.
        assertAnswer(10084, "失败:该业务已上传签名结果", call(upload));

        // The certificate order supplies the orderUID for the payment calls.
        String orderUID = applyCert(token).getJSONObject("result").getString("orderUID");
        // Both the payment call and QueryPay report the order as NOTPAY.
        assertTrue(call(() -> uniTrust.AliPay(req("tokenID", token, "orderUID", orderUID, "amount", "100")))
                .getString("result").contains("\"payStatus\":\"NOTPAY\""));
        assertTrue(call(() -> uniTrust.QueryPay(req("tokenID", token, "orderUID", orderUID)))
                .getString("result").contains("\"payStatus\":\"NOTPAY\""));
    }

    @Test
    public void theAppLicenceIsRefusedSoSigningStopsAtIt() throws Exception {
        // Pointing LoadLicense at the running service answers 10025, initialisation failed.
        assertAnswer(10025, "初始化应用失败", call(() -> uniTrust.LoadLicense(req("appID", APP, "authKeyID", "YOUR_AUTH_KEY_ID",
                "appPackageName", activity.getPackageName(), "appSecret", "YOUR_APP_SECRET", "UMSPServiceURL", service.getUrl()))));
        // Account and certificate calls still work after the refused licence.
        String token = signIn();
        String certID = applyCert(token).getJSONObject("result").getString("certID");
        // One signing request is shared by the on-screen and in-place calls below.
        String sign = req("tokenID", token, "appID", APP, "bizSN", "B1", "message", "hello", "certID", certID, "certPWD", "12345678");
        // the SDK's signing screen needs the app licence; signing in place opens the key, which needs the crypto licence
        assertAnswer(10012, "数字签名失败:应用授权许可码非法或已过期，请联系商务重新申请", call(() -> uniTrust.SignUI(sign)));
        assertAnswer(10001, "证书保护口令错误", call(() -> uniTrust.Sign(sign)));
    }
}
