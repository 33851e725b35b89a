/*
 * Builds the page from the extras PageRouter.openPage puts in the intent: the url, plus the type
 * and id the controller keeps for the pop calls. onCreate lays out the navigation bar above a
 * frame holding the engine's web view and the error view, creates a WebViewController, lets its
 * URI interceptors turn the url into a bar style and a possibly changed url, then loads that url.
 * The activity forwards back presses, activity results and its own destruction to the controller,
 * and the controller calls back into showError and hideError. When onCreate ends early the
 * controller stays null, which is why every later callback checks it.
 */
package cn.talrolor.lib.webview.component;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Arrays;

import androidx.appcompat.app.AppCompatActivity;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.annotation.RouterService;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.model.WebConfig;
import cn.talrolor.lib.webview.component.service.WebViewService;
import cn.talrolor.lib.widget.errorview.ErrorView;
import cn.talrolor.lib.widget.navigationbar.NavigationBarHelper;
import cn.talrolor.lib.widget.navigationbar.NavigationBarManager;
import cn.talrolor.lib.widget.navigationbar.style.NavigationBarStyle;
import cn.talrolor.lib.widget.navigationbar.view.NavigationBar;

/**
 * The H5 page (route "/webview", extras "url", "type", "id"): navigation bar, the web view of the
 * engine registered as "WEBVIEW_TBS", and an error view over it that retries on a tap.
 */
public class WebPageActivity extends AppCompatActivity {

    static final String ENGINE_KEY = "WEBVIEW_TBS";

    private WebViewController controller;
    private NavigationBar navigationBar;
    private ErrorView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(PageRouter.EXTRA_URL);
        WebViewService engine = newEngine();
        // Without a url or a working engine the activity closes at once and builds no views.
        if (url == null || engine == null) {
            Logger.error(LogModule.WEBVIEW, "Can not open page, url: [%s], engine: [%s]", url, engine);
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        navigationBar = NavigationBarManager.getInstance().createNavigationBar(this);
        // The default look is applied first; the style taken from the url is applied over it
        // further down.
        NavigationBarHelper.apply(this, navigationBar, NavigationBarManager.getInstance().getDefaultConfig());
        navigationBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        root.addView(navigationBar.getView());
        FrameLayout content = new FrameLayout(this);
        // Height 0 with weight 1 lets the frame take all the height the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        controller = new WebViewController(this, engine,
                getIntent().getStringExtra(PageRouter.EXTRA_TYPE), getIntent().getStringExtra(PageRouter.EXTRA_ID));
        Uri uri = Uri.parse(url);
        WebConfig webConfig = new WebConfig();
        // Files the page offers for download are handed to the system (browser or download app).
        webConfig.setDownloadCallback((downloadUrl, userAgent, contentDisposition, mimeType, contentLength) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });
        // create must run before applyStyle: it makes the interceptors applyStyle asks and puts
        // this controller on the open-page stack.
        content.addView(controller.create(uri, webConfig));
        // Added after the web view, so in the frame it is drawn on top of it while visible.
        errorView = new ErrorView(this);
        errorView.setVisibility(View.GONE);
        errorView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload hides this view again and loads the page's current uri.
                controller.reload();
            }
        });
        content.addView(errorView);

        NavigationBarStyle style = new NavigationBarStyle();
        // An interceptor may drop its own query parameters, so the uri returned here, not the
        // intent's, is the one loaded.
        Uri pageUri = controller.applyStyle(uri, style);
        NavigationBarHelper.apply(this, navigationBar, style);
        controller.start(pageUri);
    }

    /** A new instance of the engine registered with the router under ENGINE_KEY. */
    private static WebViewService newEngine() {
        // Checks each service class's RouterService keys; the first class listing ENGINE_KEY whose
        // no-argument constructor succeeds is used, and a class that fails to construct is
        // skipped.
        for (Class<? extends WebViewService> clazz : Router.getAllServiceClasses(WebViewService.class)) {
            if (Arrays.asList(clazz.getAnnotation(RouterService.class).key()).contains(ENGINE_KEY)) {
                WebViewService engine = WebViewController.newInstance(clazz);
                if (engine != null) {
                    return engine;
                }
            }
        }
        return null;
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    public WebViewController getController() {
        return controller;
    }

    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's own history first and closes the page only when there
        // is none.
        if (controller != null && controller.getWebView().canGoBack()) {
            controller.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // destroy takes the page off the open-page stack and lets its interceptors, JS interfaces,
        // JS methods and engine release, before the activity itself goes.
        if (controller != null) {
            controller.destroy();
        }
        super.onDestroy();
    }
}
