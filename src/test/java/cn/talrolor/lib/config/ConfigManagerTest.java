/*
 * Checks the page's config bridge. Asking for a config file that exists sends its text back to the
 * page as a JavaScript string argument, and asking for one that does not exist sends an empty
 * string.
 */
package cn.talrolor.lib.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talrolor.lib.config.jsinterface.ConfigJSInterface;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void pageGetsTheConfigFileOrAnEmptyString() throws Exception {
        WebPageActivity page = WebPages.open("http://127.0.0.1:9/index.html");
        ConfigJSInterface config = WebPages.jsInterface(page, "config");

        config.getConfigString("common.config");
        assertScript(page, "lib.config.onGetConfigStringCallback('{\"pollingInterval\":2.0}');");

        config.getConfigString("missing.config");
        assertScript(page, "lib.config.onGetConfigStringCallback('');");
    }

    /** Waits for the config read off the main thread to reach the page. */
    private static void assertScript(WebPageActivity page, String expected) throws InterruptedException {
        // This allows up to 100 rounds of 20 ms, about two seconds. Each round sleeps so the
        // background read can finish, then idles the main looper so the script it posted runs; the
        // assert then shows the last script seen.
        for (int i = 0; i < 100 && !expected.equals(WebPages.lastScript(page)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, WebPages.lastScript(page));
    }
}
