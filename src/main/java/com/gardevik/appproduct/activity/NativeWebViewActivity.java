/*
 * Shows the URL passed in the launch intent in a platform WebView with JavaScript and DOM storage
 * on, grants each resource the page's permission requests ask for, and lets back steps walk the
 * page history before the activity closes. toActivity is the way in: it puts the URL under the
 * same extra key that onCreate later reads.
 */
package com.gardevik.appproduct.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gardevik.appproduct.android.R;

/**
 * A page in the platform web view rather than the app's web container, for pages that use the
 * camera from H5 (the real-name check): the page's camera request is granted, as the caller has
 * already obtained the permission.
 */
public class NativeWebViewActivity extends FragmentActivity {
    /**
     * Shared by toActivity and onCreate; if a caller starts this activity without it,
     * getStringExtra yields null for loadUrl.
     */
    private static final String EXTRA_URL = "url";
    private WebView webView;

    public static void toActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, NativeWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_native_webview);
        // The toolbar button goes through onBackPressed, so it follows web history exactly as the
        // system back key does.
        findViewById(R.id.native_web_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.native_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants exactly the resources the page asked for, with no prompt; the grant only
                // helps if the app already holds the matching runtime permission.
                request.grant(request.getResources());
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Steps back one page while history exists; only on the first page does back finish the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's native resources before the activity is torn down; the view must not
        // be touched after this.
        webView.destroy();
        super.onDestroy();
    }
}
