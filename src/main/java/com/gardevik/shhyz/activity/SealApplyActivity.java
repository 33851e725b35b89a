/*
 * Shows a web page in a WebView where a seal image is produced, and receives that image back
 * through JavascriptBridge, which the page reaches as "android". initViews must run before
 * initWebView, because initWebView uses the webView it finds. When the page calls back(), the
 * bridge cuts the image data out of the string it is given and opens SealPreviewActivity with it,
 * closing this screen.
 */
package com.gardevik.shhyz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.shhyz.R;

public class SealApplyActivity extends AppCompatActivity {

    private TextView titleView;
    private RelativeLayout backLayout;

    private WebView webView;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yct_activity_seal_apply);

        initViews();
        bindListeners();
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissProgress();
                }
            });
            loadPage();
            webSettings.setJavaScriptEnabled(true);
            // Only methods annotated @JavascriptInterface on this object can be called from the
            // page's script.
            webView.addJavascriptInterface(new JavascriptBridge(), "android");// 添加js监听
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);

        webView = (WebView) findViewById(R.id.webView);

        titleView.setText("申请印章");
        backLayout.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadPage() {
        if (webView != null) {
            webView.loadUrl("https://pmweb.uat.alderel.com/bizweb/web/jSignature.html"); //加载的完整html页面
        }
    }

    /**
     * Finishing here means Back on the preview screen does not return to this page.
     */
    private void openPreview(String picData) {
        Intent intent = new Intent(this, SealPreviewActivity.class);
        intent.putExtra("SealPic", picData);
        startActivity(intent);
        finish();
    }

    private void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Clearing the field after dismissing makes a second call do nothing. showProgress always
     * creates a new dialog.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /**
     * Runs when the page's script calls android.back(data). The returned string goes back to that
     * script as the call's result.
     */
    public class JavascriptBridge {
        @JavascriptInterface
        public String back(String data) {
            String betweenStr = null;
            // The second comma-separated token is taken, its first character dropped, and then a
            // trailing "]" and a trailing quote are removed in that order. For example, ["a","b"]
            // gives "b"] and then b. Input without a comma throws ArrayIndexOutOfBoundsException.
            String[] tokens = data.split(",");
            betweenStr = tokens[1].substring(1);

            if(betweenStr.endsWith("]")){
                betweenStr = betweenStr.substring(0, betweenStr.length() - 1);
            }

            if(betweenStr.endsWith("\"")){
                betweenStr = betweenStr.substring(0, betweenStr.length() - 1);
            }


            // The bridge runs on the web view's own thread; the dialog and the next screen need the main one.
            final String picData = betweenStr;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is shown and dismissed in the same runnable, right after the
                    // preview activity is started.
                    showProgress("界面加载中...");
                    try {
                        openPreview(picData);
                        dismissProgress();
                    } catch (Exception e) {
                        String msg = e.getMessage() + "\n" + e.getLocalizedMessage();
                    }
                }
            });

            return "我是java里的方法返回值\npng:" + betweenStr;
        }
    }
}
