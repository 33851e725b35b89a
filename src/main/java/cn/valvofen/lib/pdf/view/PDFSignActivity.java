/*
 * Shows a PDF named by the launching intent, lets the user share the local copy through the system
 * chooser, and hands the document to DownFileActivity for signing. onCreate reads the extras,
 * wires the toolbar, registers a pre-draw listener that builds the PDFView, and then calls
 * loadDocument. Remote URLs are downloaded asynchronously and local paths are used as they are.
 * Either the pre-draw listener or the download callback renders, whichever runs second, because
 * renderPdf needs both pdfView and localPath. The action label's text decides what a tap on it
 * does.
 */
package cn.valvofen.lib.pdf.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.dialog.SharePdfBottomDialog;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.textview.BlodTextview;
import cn.valvofen.lib.pdf.R;
import cn.valvofen.lib.pdf.download.PdfDownloader;
import cn.valvofen.lib.pdf.model.GotoPDFReaderJSParameter;

import com.github.barteksc.pdfviewer.PDFView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PDFSignActivity extends FragmentActivity implements View.OnClickListener {


    private String title;
    private String url;
    /**
     * On-device file path that renderPdf and the share button read; set by loadDocument for a
     * non-http url or by the download callback, and null until then.
     */
    private String localPath;
    private String size;
    /**
     * Optional download address for the signing screen; onClick falls back to url when it is null.
     */
    private String downUrl;

    /**
     * onPreDraw runs before every frame, so this flag limits creating the PDFView to the first
     * one.
     */
    private boolean waitingForLayout;
    private PDFView pdfView;
    private FrameLayout container;
    private SharePdfBottomDialog shareDialog;
    /**
     * Its text is also state: onClick compares it to pick between opening the signing screen and
     * closing this one.
     */
    TextView actionText;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.setupActivityWindow(this);
        setContentView(R.layout.lib_pdf_sign);
        readIntent();
        initViews();
        // The listener fires only at the first draw, after onCreate returns, so a local path set
        // by the following loadDocument call is already in place then.
        setupContainer();
        loadDocument();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the label changes; the new intent's extras are not read, so title, url and
        // localPath keep their first values, and the next tap on the label finishes the activity.
        if(actionText != null){
            actionText.setText("返回开标大厅");
        }
    }

    private void initViews(){
        ImageView ivShare = (ImageView)findViewById(R.id.layout_toolbar_iv_share);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.layout_toolbar_iv_back);
        actionText = (TextView)findViewById(R.id.lib_pdf_sign_tv);
        actionText.setText("数字签名");
        BlodTextview title = (BlodTextview) findViewById(R.id.layout_toolbar_tv_title);
        title.setText("开标记录表");
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDFSignActivity.this.finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtils.isFastClick()){
                    return;
                }
                // Before a download finishes localPath is null, so new File(null) throws a
                // NullPointerException inside shareImage and the failure toast appears.
                shareImage(localPath);
            }
        });
        actionText.setOnClickListener(this);
    }




    @Override
    public void onClick(View view){
        if(view.getId() == R.id.lib_pdf_sign_tv){
            if(actionText.getText().equals("数字签名")){
                Intent intent = new Intent(this, DownFileActivity.class);
                GotoPDFReaderJSParameter parameter = new GotoPDFReaderJSParameter();
                parameter.setAttachName(title);
                parameter.setOriginalName(new File("" + url).getName());
                parameter.setDownloadUrl(downUrl != null ? downUrl : url);
                intent.putExtra("parameter", parameter);
                startActivity(intent);
            }else{
                this.finish();

            }
        }
    }
    /*
    分享
     */
    public void shareImage(String uri){
        try {
            HashMap<String,String> params = new HashMap<>();
            params.put("ContentName","采购文件");
            params.put("ContentType","文件");
            params.put("ShareMedia","系统分享");
            UMengManager.getInstance().addClickTypeSuccessNumber("btn_app_share", params);
            // The authority is the package name plus ".fileProvider" and must match the provider
            // declared in the manifest; a file outside its configured paths makes getUriForFile
            // throw, which ends in the toast below.
            Uri imageuri = FileProvider.getUriForFile(this, AppContextHolder.getContext().getApplicationInfo().packageName + ".fileProvider", new File(uri));
            Log.d("share","uri:"+imageuri);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM,imageuri);
            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, "分享到"));
        }catch (Exception e){
            Log.e("share", "share failed", e);
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the UMeng share SDK, which needs them to finish share flows it
        // started.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    private void readIntent() {
        this.title = getIntent().getStringExtra("title");
        this.url = getIntent().getStringExtra("url");
        this.size = getIntent().getStringExtra("size");
        this.downUrl = getIntent().getStringExtra("down_url");
        Logger.info(LogModule.PDF, "intent parameter, title: [%s], url: [%s]",
                this.title, this.url);
    }

    private void loadDocument() {
        // A null or empty url loads nothing, leaving localPath null.
        if (!StringUtils.isNotEmpty(this.url)) {
            return;
        }

        // The "http" prefix also matches "https" URLs.
        if (this.url.startsWith("http")) {
            PdfDownloader.download(url, new DownloadResultHandler(this));
        } else {
            localPath = url;
        }
    }

    /**
     * Static and holding only a weak reference, so a pending download does not keep a closed
     * activity in memory.
     */
    private static class DownloadResultHandler implements cn.valvofen.lib.pdf.download.DownloadCallback{
        private WeakReference<PDFSignActivity> activityRef;
        public DownloadResultHandler(PDFSignActivity activity){
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onDownloadFinished(boolean success, String msg, File file) {
            PDFSignActivity activity = activityRef.get();

            // A result that arrives after the activity is gone or destroyed is dropped.
            if (activity == null
                || activity.isDestroyed()) {
                return;
            }

            // On failure localPath is left unchanged and nothing is shown to the user.
            if(success){
                activity.localPath = file.getAbsolutePath();
                // If the PDFView has not been built yet, this call does nothing, and the pre-draw
                // listener renders later because localPath is now set.
                activity.renderPdf();
            }


        }
    }

    private void setupContainer() {
        waitingForLayout = true;
        container = (FrameLayout) findViewById(R.id.lib_pdf_reader_container_fl);
        // The listener is never removed and runs before every frame; waitingForLayout keeps its
        // body to a single pass.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public boolean onPreDraw() {
                if (waitingForLayout) {
                    waitingForLayout = false;

                    pdfView = new PDFView(PDFSignActivity.this, null);
                    pdfView.setBackgroundColor(Color.parseColor("#F6F8FB"));

                    // Covers a local path and a download that finished before the first draw.
                    if (StringUtils.isNotEmpty(localPath)) {
                        renderPdf();
                    }

                    container.addView(pdfView);



                }

                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * Does nothing while pdfView is null; callers must have set localPath first.
     */
    private void renderPdf() {
        if (pdfView != null) {
            pdfView
                    .a(new File(localPath))
                    .b(5)
                    .b();
            pdfView.e();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out animation to every close, including the back button and the action
        // label.
        overridePendingTransition(R.anim.lib_widget_push_right_in, R.anim.lib_widget_push_right_out);
    }

    @Override
    protected void onDestroy() {
        if (pdfView != null) {
            if (!pdfView.d()) {
                pdfView.c();
            }
            // Clearing the field turns any later renderPdf call into a no-op.
            pdfView = null;
        }

        super.onDestroy();
    }
}
