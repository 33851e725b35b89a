/*
 * Shows a PDF named by an intent. onCreate reads the extras, builds the toolbar and the error
 * view, defers creating the PDFView until the container's first pre-draw, and then loads the
 * document. A url starting with http is downloaded through PdfDownloader, and a weakly held
 * callback shows the resulting file; any other url is treated as a local path. localPath is the
 * state shared by the download callback, the pre-draw listener and the share button. The error
 * view appears on any load failure, and tapping it retries the load.
 */
package cn.valvofen.lib.pdf.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.dialog.SharePdfBottomDialog;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.widget.errorview.ErrorView;
import cn.talrolor.lib.util.textview.BlodTextview;
import cn.valvofen.lib.pdf.R;
import cn.valvofen.lib.pdf.download.DownloadCallback;
import cn.valvofen.lib.pdf.download.PdfDownloader;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * PDF阅读器界面
 */
public class DianJuPDFReaderActivity extends FragmentActivity implements OnErrorListener {

    private FrameLayout container;
    private ErrorView errorView;
    private PDFView pdfView;
    private String url;
    private String title;
    private String size;
    private String downUrl;
    /**
     * True from setupContainer until the first pre-draw builds pdfView, so the view is created
     * only once even though the listener stays registered.
     */
    private boolean pendingInit;
    /**
     * Absolute path of the file on screen. It is null until a local url is read or a download
     * succeeds, so sharing before then throws inside shareImage and ends in the failure toast.
     */
    private String localPath;
    private SharePdfBottomDialog shareDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.setupWindow(this);
        setContentView(R.layout.lib_pdf_reader);

        // The order matters: title must be read before initViews puts it on the toolbar, and
        // errorView must exist before loadPdf changes its visibility.
        readIntentParams();
        initViews();
        initErrorView();
        setupContainer();
        loadPdf();
    }

    private void initViews() {
        ImageView shareImageView = (ImageView) findViewById(R.id.layout_toolbar_iv_share);
        RelativeLayout backImageView = (RelativeLayout) findViewById(R.id.layout_toolbar_iv_back);
        BlodTextview titleTextView = (BlodTextview) findViewById(R.id.layout_toolbar_tv_title);
        titleTextView.setText(title);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DianJuPDFReaderActivity.this.finish();
            }
        });

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtils.isFastClick()) {
                    return;
                }
                // share the local file; the url may be a remote address
                shareImage(localPath);
            }
        });
    }

    /**
     * Shares through the app's FileProvider with authority "<package>.fileProvider", which must
     * match the provider declared for the app. Any exception here ends the share with a short toast.
     */
    public void shareImage(String path) {
        try {
            // The analytics event is sent before the URI is built, so a share that then fails is
            // still counted.
            HashMap<String, String> map = new HashMap<>();
            map.put("ContentName", "采购文件");
            map.put("ContentType", "文件");
            map.put("ShareMedia", "系统分享");
            UMengManager.getInstance().addClickTypeSuccessNumber("btn_app_share", map);
            Uri imageUri = FileProvider.getUriForFile(this, AppContextHolder.get().getApplicationInfo().packageName + ".fileProvider", new File(path));
            Log.d("share", "uri:" + imageUri);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, "分享到"));
        } catch (Exception e) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    private void readIntentParams() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        size = getIntent().getStringExtra("size");
        downUrl = getIntent().getStringExtra("down_url");


        Logger.info(LogModule.PDF, "intent parameter, title: [%s], url: [%s]", title, url);
    }

    private void loadPdf() {
        errorView.setVisibility(View.GONE);
        // With an empty url the error view shows at once. A retry tap calls loadPdf with the same
        // url, so it stays in error.
        if (StringUtils.isNotEmpty(url)) {
            // Any url starting with http, https included, is downloaded. Every other value, for
            // example "/sdcard/a.pdf", is used directly as a file path.
            if (url.startsWith("http")) {
                // Each call, including every retry, starts a new download through PdfDownloader.
                PdfDownloader.download(url, new ActivityDownloadCallback(this));
            } else {
                // pdfView only exists after the first pre-draw, which then shows localPath; before
                // that showPdfFile does nothing.
                localPath = url;
                showPdfFile();
            }
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void setupContainer() {
        pendingInit = true;
        container = (FrameLayout) findViewById(R.id.lib_pdf_reader_container_fl);
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public boolean onPreDraw() {
                if (pendingInit) {
                    pendingInit = false;
                    // Built only after layout has begun, not in onCreate. If localPath is already
                    // set (a local url, or a download that finished first), the file is loaded
                    // before the view is added to the container.
                    pdfView = new PDFView(DianJuPDFReaderActivity.this, null);
                    pdfView.setBackgroundColor(Color.parseColor("#F6F8FB"));
                    if (StringUtils.isNotEmpty(localPath)) {
                        showPdfFile();
                    }
                    container.addView(pdfView);
                }
                // Returning true lets every draw proceed; after the first call the listener does
                // nothing.
                return true;
            }
        });
    }

    /**
     * A static nested class with a weak reference, so a download that outlives the activity does
     * not keep it alive.
     */
    private static class ActivityDownloadCallback implements DownloadCallback {
        private WeakReference<DianJuPDFReaderActivity> activityRef;

        public ActivityDownloadCallback(DianJuPDFReaderActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDownloadFinished(boolean success, String message, File file) {
            DianJuPDFReaderActivity activity = activityRef.get();
            // Results that arrive after the activity is collected or destroyed are dropped.
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            if (success) {
                // If this runs before the first pre-draw, showPdfFile does nothing, but the stored
                // path lets the pre-draw listener show the file.
                activity.localPath = file.getAbsolutePath();
                activity.showPdfFile();
            } else {
                activity.errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showPdfFile() {
        // pdfView is null before the first pre-draw and after onDestroy, and in both cases nothing
        // is loaded.
        if (pdfView != null) {
            pdfView.fromFile(new File(localPath))
                    .onError(this)
                    .b(5)
                    .b();
            pdfView.e();
        }
    }

    @Override
    public void onError(Throwable t) {
        // Reached through the onError registration in showPdfFile when the document fails to open.
        errorView.setVisibility(View.VISIBLE);
    }

    private void initErrorView() {
        errorView = new ErrorView(this);
        errorView.setText("加载失败,请点击屏幕重试");
        errorView.setVisibility(View.GONE);
        errorView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPdf();
            }
        });
        ((ViewGroup) findViewById(R.id.lib_pdf_reader_other_fl))
                .addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every exit path, the toolbar back button included, so each one uses the same
        // transition animations.
        overridePendingTransition(R.anim.lib_widget_push_right_in, R.anim.lib_widget_push_right_out);
    }

    @Override
    protected void onDestroy() {
        if (pdfView != null) {
            if (!pdfView.d()) {
                pdfView.c();
            }
            // Cleared so that any later showPdfFile call finds no view to load into.
            pdfView = null;
        }

        super.onDestroy();
    }
}
