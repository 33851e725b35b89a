/*
 * Checks the status bar bridge that a page reaches as window.statusbar. It covers hiding and
 * showing the bar, light mode, background colour and height, each read back from the page's
 * window.
 */
package cn.talrolor.lib.webview.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.webview.WebPages;
import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.talrolor.lib.webview.core.jsinterface.statusbar.StatusbarJSInterface;

@RunWith(RobolectricTestRunner.class)
public class StatusbarJSInterfaceTest {

    @Test
    public void statusbarCallsChangeThePageStatusBar() {
        WebPageActivity page = WebPages.open("https://h5.test/home");
        StatusbarJSInterface js = WebPages.jsInterface(page, "statusbar");

        // Hiding the bar sets FLAG_FULLSCREEN on the window, and showing it clears that flag
        // again.
        js.setVisiable(false);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        js.setVisiable(true);
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // true shows up as SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view, the platform flag
        // for dark icons on a light bar.
        js.setStatusbarWhite(true);
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        js.setBackgroundColor("#80000000");
        assertEquals(Color.parseColor("#80000000"), page.getWindow().getStatusBarColor());

        // The height must be positive and equal to DevicesUtils' status bar height for the same
        // activity.
        assertTrue(js.getHeight() > 0);
        assertEquals(DevicesUtils.getStatusBarHeight(page), js.getHeight());
    }

    @Test
    public void aColourWithoutHashIsIgnored() {
        WebPageActivity page = WebPages.open("https://h5.test/home");
        StatusbarJSInterface js = WebPages.jsInterface(page, "statusbar");

        js.setBackgroundColor("#80000000");
        // Neither "80000000" without the "#" nor "" changes the colour, so the window keeps the
        // first value that was set.
        js.setBackgroundColor("80000000");
        js.setBackgroundColor("");
        assertEquals(Color.parseColor("#80000000"), page.getWindow().getStatusBarColor());
    }
}
