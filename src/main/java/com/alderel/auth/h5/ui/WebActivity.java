package com.alderel.auth.h5.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.alderel.auth.h5.util.AuthCallBack;

/**
 * The authentication page: a web view that loads the "url" extra. CaAuthUi sets the callback on a
 * throw-away instance, so it is kept for the class.
 */
public class WebActivity extends Activity {

    private static AuthCallBack authCallBack;

    public void setAuthCallBack(AuthCallBack callBack) {
        authCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
