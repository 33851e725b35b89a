package cn.talrolor.lib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talrolor.lib.webview.component.WebPageActivity;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    @Test
    public void openUrlShowsThePageWithItsInterfacesAndLoadsIt() {
        WebPageActivity page = WebPages.open("https://h5.test/home?a=1");

        WebView web = WebPages.webView(page);
        assertEquals("https://h5.test/home?a=1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(WebPages.jsInterface(page, "page"));
        assertNotNull(WebPages.jsInterface(page, "statusbar"));
        assertNotNull(WebPages.jsInterface(page, "config"));
    }
}
