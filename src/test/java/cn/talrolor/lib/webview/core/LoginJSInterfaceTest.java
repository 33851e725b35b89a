/*
 * Checks the login page's script bridge and the login URL test under Robolectric. The first test
 * opens a page through the app's router, takes the object the page sees as window.login, and feeds
 * it incomplete answers that must be refused. The second test calls DomainManager's URL check
 * directly.
 */
package cn.talrolor.lib.webview.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.talrolor.lib.webview.core.jsinterface.login.LoginJSInterface;

@RunWith(RobolectricTestRunner.class)
public class LoginJSInterfaceTest {

    @Test
    public void anAnswerWithoutTokenOrUserIdIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        WebPageActivity page = WebPages.open("https://h5.test/#/login");
        LoginJSInterface login = WebPages.jsInterface(page, "login");
        for (String answer : new String[]{"", "{\"token\":\"t-1\"}"}) {
            // Reset before each answer so that the toast read below comes from this call and not
            // the previous one.
            ShadowToast.reset();
            login.loginComplete(answer);
            assertEquals(answer, "参数不合法", ShadowToast.getTextOfLatestToast());
        }
        // Both refused answers leave the token and the user id in the session store as "", and no
        // activity is started.
        assertEquals("", UserSessionStore.getAuthToken());
        assertEquals("", UserSessionStore.getUserId());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLoginPageIsToldByItsFragmentBehindAQuery() {
        // The fragment "#/login?redirect=home" counts as a login page even with the query "?v=2"
        // before the "#". The fragment "#/home" under the same path does not.
        assertTrue(DomainManager.isLoginUrl("https://h5.test/shuiview/?v=2#/login?redirect=home"));
        assertFalse(DomainManager.isLoginUrl("https://h5.test/shuiview/?v=2#/home"));
    }
}
