/*
 * Tests the page's "shca" CaJSInterface through the page's last evaluated script. Certificate
 * queries are checked against a real CertDao store for the current user. Malformed arguments must
 * fail on the calling thread with each operation's own callback. Calls that reach the CA token
 * flow run on another thread through CaService, so their answers are polled with awaitScript. Seal
 * creation without a picture must open the signature pad instead.
 */
package cn.talrolor.lib.shca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alderel.umplus.CaService;
import com.alderel.umplus.dao.CertDao;
import com.alderel.umplus.model.Cert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talrolor.lib.shca.activity.SignPageActivity;
import cn.talrolor.lib.shca.jsinterface.CaJSInterface;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;

import umsp.UmspServer;

/** The page's "shca" interface: what it answers from the local store and how the CA token flow checks its input. */
@RunWith(RobolectricTestRunner.class)
public class CaJSInterfaceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for the page's last script (work off the main thread may run it). */
    static String awaitScript(WebPageActivity page, String prefix) throws InterruptedException {
        // Polls for about four seconds; if no matching script appears it returns whatever script
        // ran last, so the caller's equality check reports it.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String script = WebPages.lastScript(page);
            if (script != null && script.startsWith(prefix)) {
                return script;
            }
            Thread.sleep(20);
        }
        return WebPages.lastScript(page);
    }

    @Test
    public void caQueryChecksTheCertificatesAgainstTheLocalStore() {
        UserSessionStore.setUserInfo("{\"userId\":\"u1\"}");
        Cert cert = new Cert();
        cert.setCertsn("SN1");
        cert.setStatus(Cert.STATUS_DOWNLOAD_CERT);
        // Stores one certificate, SN1, for user u1 and keeps its generated id for the query.
        int id = new CertDao(app, false).addCert(cert, "u1");
        WebPageActivity page = WebPages.open("https://h5.test/cert");
        CaJSInterface js = WebPages.jsInterface(page, "shca");

        // The four entries are the stored id with SN1, the stored id with SN2, an unknown id with
        // SN1, and an unknown id with status 3 and no certsn.
        js.caQuery("[{\"certId\":\"" + id + "\",\"certsn\":\"SN1\",\"status\":1},"
                + "{\"certId\":\"" + id + "\",\"certsn\":\"SN2\",\"status\":1},"
                + "{\"certId\":\"999\",\"certsn\":\"SN1\",\"status\":1},"
                + "{\"certId\":\"999\",\"status\":3}]");
        String script = WebPages.lastScript(page);
        assertTrue(script, script.startsWith("lib.shca.onQueryCertStatusComplete('"));
        // The array sits between the first and last single quote of the script, with its double
        // quotes escaped, so they are unescaped before parsing.
        JSONArray list = JSON.parseArray(script.substring(script.indexOf("'") + 1, script.lastIndexOf("'")).replace("\\\"", "\""));
        // Only the entry matching both the stored id and serial keeps status 1; the two mismatches
        // become 2, and status 3 comes back unchanged.
        assertEquals(1, list.getJSONObject(0).getIntValue("status"));
        assertEquals(2, list.getJSONObject(1).getIntValue("status"));
        assertEquals(2, list.getJSONObject(2).getIntValue("status"));
        assertEquals(3, list.getJSONObject(3).getIntValue("status"));

        // the app's seal and unloading dialogs ask whether the user holds a certificate here
        assertTrue(CaManager.getInstance().isUnloading());
        // Switching the current user to u2, who holds no stored certificate, turns the answer to
        // false.
        UserSessionStore.setUserInfo("{\"userId\":\"u2\"}");
        assertFalse(CaManager.getInstance().isUnloading());
    }

    @Test
    public void badArgumentsAndTheRefusedAppLicenceReachEachCallsOwnCallback() throws Exception {
        UmspServer service = CaService.start(app);
        // Points the CA initializer at the local service so the token flow reaches it.
        CaNodeInitializer.UMSPURL = service.getUrl();
        WebPageActivity page = WebPages.open("https://h5.test/cert");
        CaJSInterface js = WebPages.jsInterface(page, "shca");

        // Each empty or blank argument fails before any CA call, so its callback script is already
        // set when the call returns.
        js.caApplyCert("{}");
        assertEquals("lib.shca.onApplyCertCallback(false, '证书申请失败: [参数不合法]');", WebPages.lastScript(page));
        js.caRevokeCert("{}");
        assertEquals("lib.shca.onRevokeCertCallback(false, '证书注销失败: [参数不合法]');", WebPages.lastScript(page));
        js.makeSeal("{}");
        assertEquals("lib.shca.onMakeSealComplete(false, '申请印章失败: [参数不合法]');", WebPages.lastScript(page));
        js.downSeal("{}");
        assertEquals("lib.shca.onDownSealComplete(false, '印章状态查询失败: [参数不合法]');", WebPages.lastScript(page));
        js.revokeSeal("");
        assertEquals("lib.shca.onRevokeSealComplete(false, '撤销印章失败: [参数不合法]');", WebPages.lastScript(page));

        // the CA refuses the app its licence (LoadLicense), so the token flow stops there, and the
        // operation's own callback tells the page; the page calls come on the web view's thread
        SystemClock.sleep(1000); // past the guard against a repeated click
        CaService.call(() -> {
            js.caRevokeCert("{\"certId\":\"1\"}");
            return null;
        });
        assertEquals("lib.shca.onRevokeCertCallback(false, '初始化应用失败');", awaitScript(page, "lib.shca.onRevokeCertCallback"));
        CaService.call(() -> {
            js.getSealStatus("{\"sealID\":\"S1\",\"sealType\":\"1\"}");
            return null;
        });
        assertEquals("lib.shca.onSealInfoComplete(false, '初始化应用失败','');", awaitScript(page, "lib.shca.onSealInfoComplete"));
        service.stop();
    }

    @Test
    public void makeSealWithoutAPictureOpensTheSignaturePad() {
        WebPageActivity page = WebPages.open("https://h5.test/seal");
        CaJSInterface js = WebPages.jsInterface(page, "shca");
        String json = "{\"certId\":\"1\",\"sealType\":\"1\",\"picData\":\"-\",\"type\":\"hand\"}";

        js.makeSeal(json);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SignPageActivity.class.getName(), intent.getComponent().getClassName());
        // The raw JSON is passed to the pad in the webJson extra, and the type extra marks a
        // request started from a web page.
        assertEquals(json, intent.getStringExtra("webJson"));
        assertEquals("webSignPage", intent.getStringExtra("type"));
    }
}
