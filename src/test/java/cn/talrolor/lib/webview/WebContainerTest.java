/*
 * Opens WebPageActivity through the WebPages helpers and checks how it sets up and drives its
 * WebView. ShadowWebView supplies the last loaded url and the installed WebViewClient. The tests
 * call that client directly to simulate navigation, load errors and page start, and read started
 * activities back from the application shadow. The wv_new_page and wv_style query markers must be
 * acted on and then left out of the url that is loaded.
 */
package cn.talrolor.lib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import cn.talrolor.lib.webview.component.WebPageActivity;
import cn.talrolor.lib.widget.errorview.ErrorView;

@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    @Test
    public void openUrlShowsThePageWithItsInterfacesAndLoadsIt() {
        WebPageActivity page = WebPages.open("https://h5.test/home?a=1");

        // The url is loaded unchanged, JavaScript is on, and five named JS interfaces are
        // registered.
        WebView web = WebPages.webView(page);
        assertEquals("https://h5.test/home?a=1", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(WebPages.jsInterface(page, "page"));
        assertNotNull(WebPages.jsInterface(page, "statusbar"));
        assertNotNull(WebPages.jsInterface(page, "config"));
        assertNotNull(WebPages.jsInterface(page, "avatar"));
        assertNotNull(WebPages.jsInterface(page, "umeng"));
    }

    @Test
    public void aLinkWithNewPageOpensItInANewPageWithoutTheMarker() {
        WebPageActivity page = WebPages.open("https://h5.test/home");
        WebView web = WebPages.webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // With wv_new_page=0 the client returns false and the WebView loads the url itself; with
        // =1 the client takes it and starts a new page.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://h5.test/list?wv_new_page=0"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.test/detail?wv_new_page=1&id=7"));

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The started intent's url extra drops wv_new_page and keeps the rest of the query, so
        // id=7 becomes the only parameter.
        assertEquals("https://h5.test/detail?id=7", intent.getStringExtra("url"));
        // Starting that intent gives a page that loads the stripped url.
        WebPageActivity next = WebPages.start(intent);
        assertEquals("https://h5.test/detail?id=7", shadowOf(WebPages.webView(next)).getLastLoadedUrl());
    }

    @Test
    public void telLinksAndTappedLinksLeaveThePage() {
        WebPageActivity page = WebPages.open("https://h5.test/home");
        WebView web = WebPages.webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        Application app = RuntimeEnvironment.getApplication();

        // A tel: url is taken by the client, which starts an activity whose data is that same tel:
        // uri.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());

        // A SRC_ANCHOR_TYPE hit test marks the navigation as a tapped link, which the client sends
        // out as an ACTION_VIEW intent.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://other.test/"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.test/"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://other.test/", view.getDataString());
    }

    @Test
    public void wvStyleSetsTheNavigationBarAndIsNotLoaded() {
        String style = "{\"navbar\":{\"title\":{\"text\":\"Bids\"},\"backButton\":{\"visiable\":false}}}";
        // The style JSON is url-encoded into wv_style. The page takes its title from it and hides
        // the back button, then loads the url without that parameter but keeping k=v.
        WebPageActivity page = WebPages.open("https://h5.test/bid?wv_style=" + Uri.encode(style) + "&k=v");

        assertEquals("Bids", page.getNavigationBar().getTitleView().getText().toString());
        assertEquals(View.GONE, page.getNavigationBar().getBackButton().getVisibility());
        assertEquals("https://h5.test/bid?k=v", shadowOf(WebPages.webView(page)).getLastLoadedUrl());
    }

    @Test
    public void aLoadErrorShowsTheErrorViewAndATapReloads() {
        WebPageActivity page = WebPages.open("https://h5.test/home");
        WebView web = WebPages.webView(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The ErrorView is found by type under the decor view and starts out hidden.
        ErrorView errorView = WebPages.find(page.getWindow().getDecorView(), ErrorView.class);
        assertEquals(View.GONE, errorView.getVisibility());

        // Start, a main-frame host-lookup error and finish are called in the order the WebView
        // would call them.
        client.onPageStarted(web, "https://h5.test/home", null);
        client.onReceivedError(web, mainFrame("https://h5.test/home"), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        client.onPageFinished(web, "https://h5.test/home");

        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals("加载失败,请点击屏幕重试", WebPages.find(errorView, TextView.class).getText().toString());

        // Loading about:blank first means the last-loaded url can only return to the failed url if
        // the tap triggers a reload.
        web.loadUrl("about:blank");
        errorView.performClick();
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals("https://h5.test/home", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPageThatDoesNotFinishIn20sShowsTheTimeout() {
        WebPageActivity page = WebPages.open("https://h5.test/slow");
        WebView web = WebPages.webView(page);
        ErrorView errorView = WebPages.find(page.getWindow().getDecorView(), ErrorView.class);

        // Only onPageStarted is called and never onPageFinished, so the load timer is left to run
        // out.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://h5.test/slow", null);
        // After 19 s of looper time the error is still hidden; 2 s more (21 s in all) passes the
        // 20 s limit and shows the timeout text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.GONE, errorView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals("加载超时,请点击屏幕重试", WebPages.find(errorView, TextView.class).getText().toString());
    }

    /**
     * A minimal main-frame GET with no headers, enough for onReceivedError to treat the error as
     * the page's own.
     */
    private static WebResourceRequest mainFrame(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
