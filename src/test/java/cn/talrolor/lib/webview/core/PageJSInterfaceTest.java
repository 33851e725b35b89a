/*
 * Exercises the page bridge that a web page reaches as window.page: opening pages, closing pages
 * chosen by id or type, the layer dialog, orientation, full screen, dialling and the external
 * browser. Each test opens pages through PageRouter and reads the started intents off the
 * application shadow. It then checks the activity state or the last script the page ran. The pop
 * test builds five pages with the open helper and tracks which of them are finishing after each
 * call.
 */
package cn.talrolor.lib.webview.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.talrolor.lib.webview.core.jsinterface.page.PageJSInterface;

@RunWith(RobolectricTestRunner.class)
public class PageJSInterfaceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newPageAndNewPageWithParameterTellThePageAndOpenTheUrl() {
        WebPageActivity page = WebPages.open("https://h5.test/home");
        PageJSInterface js = WebPages.jsInterface(page, "page");

        js.newPage("https://h5.test/a");
        // newPage first tells the calling page by running onNewPage with the url and two empty
        // strings. It then starts a page whose "url" extra is that url.
        assertEquals("lib.page.onNewPage('https://h5.test/a', '', '');", WebPages.lastScript(page));
        assertEquals("https://h5.test/a", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        // The url, type and id in the JSON each become an intent extra of the same name.
        js.newPageWithParameter("{\"url\":\"https://h5.test/sign\",\"type\":\"sign\",\"id\":\"s1\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("https://h5.test/sign", intent.getStringExtra("url"));
        assertEquals("sign", intent.getStringExtra("type"));
        assertEquals("s1", intent.getStringExtra("id"));
    }

    @Test
    public void popCallsCloseThePagesTheyName() {
        // By (type, id) the pages are a=(t1,i1), b=(t2,i2), c=(t1,i3), d=(t3,i4) and e=(t3,i5).
        // Every call below goes through e's bridge.
        WebPageActivity a = open("t1", "i1");
        WebPageActivity b = open("t2", "i2");
        WebPageActivity c = open("t1", "i3");
        WebPageActivity d = open("t3", "i4");
        WebPageActivity e = open("t3", "i5");
        PageJSInterface js = WebPages.jsInterface(e, "page");

        js.popById("[\"i1\"]");
        assertFinishing(a, b, c, d, e, true, false, false, false, false);
        js.popByType("[\"t2\"]");
        assertFinishing(a, b, c, d, e, true, true, false, false, false);
        // Closes d but not e, the calling page, although both are of type t3.
        js.popByTypeOther("t3");
        assertFinishing(a, b, c, d, e, true, true, false, true, false);
        // Only c closes here, because it is the last open page not of type t3. e is t3 and stays
        // open.
        js.popExcludeType("t3");
        assertFinishing(a, b, c, d, e, true, true, true, true, false);
        // e's own id is the one excluded, so no further page closes.
        js.popExcludeId("i5");
        assertFalse(e.isFinishing());
        // pop returns true and finishes the calling page itself.
        assertTrue(js.pop(false));
        assertTrue(e.isFinishing());

        WebPageActivity f = open("t4", "i6");
        WebPageActivity g = open("t4", "i7");
        ((PageJSInterface) WebPages.jsInterface(g, "page")).popToMainPage();
        assertTrue(f.isFinishing() && g.isFinishing());
    }

    @Test
    public void showLayerShowsAnUncancelableLayerAndCloseLayerTellsThePage() {
        WebPageActivity page = WebPages.open("https://h5.test/home");
        PageJSInterface js = WebPages.jsInterface(page, "page");

        // An empty object is refused with the "参数不合法" toast, and no "LayerView" fragment is added.
        // Idling runs the posted work before the checks.
        js.showLayer("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("参数不合法", ShadowToast.getTextOfLatestToast());
        assertNull(page.getSupportFragmentManager().findFragmentByTag("LayerView"));

        // Moves the looper clock on by a second, so the next call does not come within a second of
        // the refused one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        js.showLayer("{\"cancelable\":false}");
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by its tag only after its transaction has run on the idled main
        // looper.
        DialogFragment layer = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("LayerView");
        assertTrue(layer.getDialog().isShowing());
        assertFalse(layer.isCancelable());

        // Closing removes the fragment and tells the page through onLayerDismiss.
        js.closeLayer();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("LayerView"));
        assertEquals("lib.page.onLayerDismiss();", WebPages.lastScript(page));
    }

    @Test
    public void orientationFullScreenPhoneAndBrowserCalls() {
        WebPageActivity page = WebPages.open("https://h5.test/home");
        PageJSInterface js = WebPages.jsInterface(page, "page");

        js.setPageOrientation(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // A repeated landscape request keeps the landscape orientation.
        js.setPageOrientation(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        js.setPageOrientation(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        js.setFullScreen(true);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        js.setFullScreen(false);
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // ACTION_DIAL only opens the dialler with a tel: URI; it does not place a call.
        js.callPhone("10086");
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        js.openBrowser("https://example.org/x");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/x", view.getDataString());
    }

    private WebPageActivity open(String type, String id) {
        PageRouter.getInstance().openPage(app, "https://h5.test/" + id, type, id);
        return WebPages.start(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Compares five pages, in the order a to e, with five expected finishing flags. The failure
     * message gives the index, 0 for a through 4 for e.
     */
    private static void assertFinishing(WebPageActivity a, WebPageActivity b, WebPageActivity c, WebPageActivity d,
                                        WebPageActivity e, boolean... expected) {
        WebPageActivity[] pages = {a, b, c, d, e};
        for (int i = 0; i < pages.length; i++) {
            assertEquals("page " + i, expected[i], pages[i].isFinishing());
        }
    }
}
