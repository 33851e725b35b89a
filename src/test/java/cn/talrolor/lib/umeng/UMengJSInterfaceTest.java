/*
 * Exercises the JS interface registered as "umeng" on a WebPageActivity opened through WebPages.
 * Event recording is checked through Robolectric's log, by counting UMENG-tagged lines that start
 * with the mapjson prefix. Sharing is checked through the dialog it shows, the clipboard and
 * toasts, and login through the toast seen after a short looper advance.
 */
package cn.talrolor.lib.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.talrolor.lib.umeng.jsinterface.UMengJSInterface;
import cn.talrolor.lib.util.R;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;

@RunWith(RobolectricTestRunner.class)
public class UMengJSInterfaceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventRecordsEachItemOnlyOncePolicyIsAccepted() {
        WebPageActivity page = WebPages.open("https://h5.test/home");
        UMengJSInterface js = WebPages.jsInterface(page, "umeng");
        String json = "{\"id\":\"e1\",\"list\":[{\"key\":\"page\",\"value\":\"home\"}]}";

        // Until the policy preference is true, event logs nothing.
        js.event(json);
        assertEquals(0, records());

        // With policy set, the same event is logged once, with the list turned into key/value
        // pairs plus a name field.
        PreferenceUtils.putBoolean(app, "policy", true);
        js.event(json);
        assertEquals(1, records());
        assertTrue(lastRecord().contains("\"page\":\"home\""));
        assertTrue(lastRecord().contains("\"name\":\"游客\""));
    }

    @Test
    public void showShareCopiesTheTaggedLinkOrReportsTheMissingApp() {
        WebPageActivity page = WebPages.open("https://h5.test/notice");
        UMengJSInterface js = WebPages.jsInterface(page, "umeng");

        // The sheet's copy option must put the url on the clipboard with share=true and
        // tofrom=copy appended after its own query.
        js.showShare("{\"title\":\"Notice\",\"url\":\"https://h5.test/n?id=1\",\"description\":\"d\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.lib_share_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.test/n?id=1&share=true&tofrom=copy", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // The lib_share_wx option ends in a toast that starts with the share failure text.
        sheet.findViewById(R.id.lib_share_wx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
    }

    @Test
    public void showLoginReportsThatNoPlatformLoginIsAvailable() {
        WebPageActivity page = WebPages.open("https://h5.test/login");
        UMengJSInterface js = WebPages.jsInterface(page, "umeng");

        js.showLogin("{}");
        // The failure toast is posted through the main looper, so the clock is moved on 100 ms
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Authorize fail", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts UMENG-tagged lines that begin with the mapjson prefix; ShadowLog keeps every line
     * logged so far, so the count covers all event calls in the test.
     */
    private static int records() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMENG")) {
            if (item.msg.startsWith("友盟 mapjson")) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the latest matching line, or null if there is none.
     */
    private static String lastRecord() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMENG")) {
            if (item.msg.startsWith("友盟 mapjson")) {
                last = item.msg;
            }
        }
        return last;
    }
}
