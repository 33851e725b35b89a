/*
 * Shows one attachment passed in through the "type" and "parameter" extras, downloads it with
 * FileDownloader into the app's file_download directory, and hands the finished file to a viewer.
 * The action button's label doubles as the screen state: "下载" starts a download, "查看文件" reopens
 * the PDF handler, and "用其他应用打开" passes the file to another app. The expanded flag and toggleViews
 * switch between the idle layout (missLayout) and the progress layout (showLayout). When a
 * download completes, the listener stores localPath and may report the download to the server. It
 * then picks a viewer by file extension.
 */
package cn.valvofen.lib.pdf.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.storage.AssetReader;
import cn.talrolor.lib.util.file.FileUtils;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.system.SystemUtils;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.textview.BlodTextview;
import cn.valvofen.lib.pdf.R;
import cn.valvofen.lib.pdf.model.GotoPDFReaderJSParameter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * JS 下载文件界面
 */
public class DownFileActivity extends AppCompatActivity implements View.OnClickListener {

    private BlodTextview titleView;
    private RelativeLayout backLayout;
    private TextView fileNameView, fileSizeView, downTimeView;
    private Button actionButton;
    private ImageView iconView,deleteButton;
    private ProgressBar downloadProgress;
    private LinearLayout showLayout, missLayout;
    /**
     * True while the progress layout is shown. It is flipped by toggleViews and by the completion
     * paths, so each flip must come with the matching visibility changes or the flag and the
     * layouts drift apart.
     */
    private boolean expanded = false;
    /**
     * Absolute path of the finished download. It stays empty until the listener's completed
     * callback runs, and only that callback sets the "查看文件" label that reads it.
     */
    private String localPath = "";
    /**
     * The value "2" makes the button offer "用其他应用打开" from the start and open the file under the
     * getDownloadPath name instead of localPath.
     */
    String fileType;
    GotoPDFReaderJSParameter jsParameter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.setupWindow(this);
        setContentView(R.layout.activity_down_pdf_file);
        Intent intent = getIntent();
        fileType = intent.getStringExtra("type");
        // The "parameter" extra must hold a GotoPDFReaderJSParameter, because every later step
        // reads it without a null check.
        jsParameter = (GotoPDFReaderJSParameter)
        intent.getSerializableExtra("parameter");
        // An empty attach name falls back to the original name; the + "" turns a null original
        // name into the text "null".
        if (jsParameter.getAttachName()==null||  CharSequenceUtils.isEmpty(jsParameter.getAttachName())){
            jsParameter.setAttachName(jsParameter.getOriginalName()+"");
        }
        initViews();
    }

    private void initViews() {
        // All view setup shares one try block, so an exception skips the remaining steps and is
        // only printed.
        try {
            backLayout = this.findViewById(R.id.layout_toolbar_iv_back);
            backLayout.setOnClickListener(this);
            titleView = findViewById(R.id.layout_toolbar_tv_title);
            titleView.setOnClickListener(this);
            fileNameView = findViewById(R.id.down_file_name);
            fileNameView.setOnClickListener(this);
            fileSizeView = findViewById(R.id.down_file_size);
            fileSizeView.setOnClickListener(this);
            downloadProgress = findViewById(R.id.down_pb);
            downloadProgress.setOnClickListener(this);
            deleteButton = findViewById(R.id.down_file_delete);
            deleteButton.setOnClickListener(this);
            showLayout = findViewById(R.id.pd_show_ll);
            showLayout.setOnClickListener(this);
            actionButton = findViewById(R.id.down_file_bt);
            actionButton.setOnClickListener(this);
            missLayout = findViewById(R.id.pd_miss_ll);
            missLayout.setOnClickListener(this);
            downTimeView = findViewById(R.id.app_down_down_time);
            downTimeView.setOnClickListener(this);
            iconView = findViewById(R.id.icon_iv);
            titleView.setText(jsParameter.getAttachName());
            if (fileType != null && fileType.equals("2")) {
                actionButton.setText("用其他应用打开");
            } else {
                actionButton.setText("下载");
            }
            if (jsParameter.getFileSizeStr() != null && !CharSequenceUtils.isEmpty(jsParameter.getFileSizeStr())) {
                // A size string that already contains B or b counts as formatted (for example
                // "2.3MB" is shown as is); any other string goes through
                // AssetReader.formatFileSize.
                if (jsParameter.getFileSizeStr().contains("B") || jsParameter.getFileSizeStr().contains("b")) {
                    fileSizeView.setText("文件大小: " + jsParameter.getFileSizeStr());
                } else {
                    fileSizeView.setText("文件大小: " + AssetReader.formatFileSize("" + jsParameter.getFileSizeStr()));
                }
            }
            if (jsParameter.getOriginalName() != null) {
                fileNameView.setText(jsParameter.getOriginalName());
                // The icon comes from the original name's last extension, for example "report.pdf"
                // gives ".pdf" and the PDF icon. The comparison is case-sensitive, so ".PDF" gets
                // the generic icon.
                int indexOf = jsParameter.getOriginalName().lastIndexOf(".");
                String ext = jsParameter.getOriginalName().substring(indexOf);
                if (ext.equals(".pdf")) {
                    iconView.setBackgroundResource(R.drawable.lib_down_pdf);
                } else {
                    iconView.setBackgroundResource(R.drawable.lib_down_file_icon);
                }
                downTimeView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.down_file_bt) {
            // These label comparisons must match exactly the texts set in initViews, the
            // completion listener and openPdfViewer, since the label is the only record of what
            // the button should do.
            if (actionButton.getText().toString().equals("查看文件")) {
                cn.valvofen.lib.pdf.PdfManager.getInstance().getPdfHandler().open(jsParameter.getAttachName(), localPath, jsParameter.getFileSizeStr(),jsParameter.getDownloadUrl());
            }else if (actionButton.getText().toString().equals("用其他应用打开")) {
                // Rebuilds the name used by getDownloadPath (attachId + "_" + originalName,
                // sanitized) in the same download directory. The file is opened from whichever
                // activity is on top.
                if (fileType != null && fileType.equals("2")) {
                    File file = new File(getDownloadPath(this, jsParameter.getAttachId()+ "_" + jsParameter.getOriginalName()));
                    SystemUtils.openFile(ActivityStack.getInstance().getCurrentActivity(), file.getPath());
                } else {
                    SystemUtils.openFile(this, localPath);
                }
            }else {
                // The toggle comes first so the progress layout is visible while FileDownloader
                // runs.
                toggleViews();
                startDownload();
            }

        } else if (id == R.id.layout_toolbar_iv_back) {
            finish();
        } else if (id == R.id.down_file_delete) {
            // pauseAll stops every FileDownloader task in the process, not only this file's, and
            // the toggle then returns to the idle layout.
            FileDownloader.getImpl().pauseAll();
            toggleViews();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing here keeps the listener from touching this activity's views after it is
        // destroyed.
        FileDownloader.getImpl().pauseAll();
    }

    private void toggleViews() {
        expanded = !expanded;
        if (expanded) {
            missLayout.setVisibility(View.GONE);
            showLayout.setVisibility(View.VISIBLE);
        } else {
            missLayout.setVisibility(View.VISIBLE);
            showLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The target is getDownloadPath(attachId + "_" + originalName). This is the same name the
     * "用其他应用打开" branch rebuilds, so both point at one file.
     */
    private void startDownload() {
        if (jsParameter.getDownloadUrl() ==null){
            ToastUtils.showToast(AppContextHolder.getContext(),"下载地址为空",false);
            return;
        }else {
            FileDownloader.getImpl().create(jsParameter.getDownloadUrl())
                    .setPath(getDownloadPath(this,jsParameter.getAttachId()+"_"+jsParameter.getOriginalName()))
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void completed(BaseDownloadTask task) {
                            File file = new File(task.getTargetFilePath());
                            localPath = file.getAbsolutePath();
                            Log.d("下载文件地址",localPath+"");
                            // The server is told about the download only when a package id is
                            // present.
                            if (jsParameter.getPackageId()!= null){
                                reportDownloadStatus(task);
                            }
                            // The extension is taken from the saved path. A path without a dot
                            // shows a format error toast and leaves the layouts unchanged.
                            int indexOf = localPath.lastIndexOf(".");
                            if (indexOf==-1){
                                ToastUtils.showToast(DownFileActivity.this,"下载文件格式错误",false);
                                return;
                            }
                            String ext = localPath.substring(indexOf);
                            // PDFs go to openPdfViewer, which finishes this activity.
                            if (ext.equals(".pdf")){
                                openPdfViewer(task);
                            }else if (ext.equals(".doc")||ext.equals(".docx")||ext.equals(".txt")||ext.equals(".pptx")||ext.equals(".xlsx")||ext.equals(".xls")){
                                Intent intent = new Intent(DownFileActivity.this, X5FileActivity.class);
                                intent.putExtra("title",jsParameter.getAttachName());
                                intent.putExtra("url", localPath);
                                DownFileActivity.this.startActivity(intent);
                                finish();
                            }else {
                                // Any other type flips expanded back, shows the idle layout and
                                // relabels the button so the next tap opens the file in another
                                // app.
                                expanded = !expanded;
                                actionButton.setText("用其他应用打开");
                                missLayout.setVisibility(View.VISIBLE);
                                showLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            // The float multiply avoids integer division. For example, 512 of 2048
                            // bytes gives 0.25 * 100 = 25, while int division would give 0.
                            downloadProgress.setProgress((int) ((soFarBytes * 1f / totalBytes) * 100));
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                        }

                        @Override
                        protected void blockComplete(BaseDownloadTask task) {

                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            Log.d("文件下载","错误警告");
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // A failure only shows a toast; the flag and layouts are left as they
                            // are.
                            ToastUtils.showToast(AppContextHolder.getContext(),"下载地址错误",false);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }
                    }).start();
        }
    }

    /**
     * Posts a JSON body with fileDownStatus "1", attachId taken from the file code, packageNumber
     * from the package id, and the current user id to /fileload/upFileDownStatus.
     */
    private void reportDownloadStatus(BaseDownloadTask task) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("fileDownStatus","1");
        paramMap.put("attachId",jsParameter.getFileCode());
        paramMap.put("packageNumber",jsParameter.getPackageId());
        paramMap.put("userId",UserSessionStore.getUserId());
        String url = DomainManager.getApiUrl("/fileload/upFileDownStatus");
        String body = JsonUtil.toJSONString(paramMap);
        Log.d("文件上传结果参数",url+"::"+body);
        RequestConfig config = new RequestConfig.Builder()
                .url(url).method(HttpMethod.HttpPost)//这里是请求方式
                .body(BodyHolder.create(BodyType.JSON, body))
                .tag("updatePdf")
                .enableLog(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig,
                                               @NonNull NetworkResult result) {
                        super.onDidCompleted(requestConfig, result);
                        // A response with success true returns silently. Otherwise the server
                        // message is used, and a missing message, empty content or parse exception
                        // falls back to "接口报错" in the toast.
                        String errMsg = "";
                        try {
                            Log.d("文件上传结果返回数据",result.getContent()+"::");
                            JSONObject jsonFile = JSON.parseObject(result.getContent());
                            if (jsonFile != null) {
                                if (jsonFile.getBooleanValue("success")) {
                                    return;
                                } else {
                                    errMsg = jsonFile.getString("message");
                                }
                            }
                        } catch (Exception e) {
                        }
                        if (errMsg == null || CharSequenceUtils.isEmpty(errMsg)) {
                            errMsg = "接口报错";
                        }
                        ToastUtils.showToast(DownFileActivity.this,
                                "通知文件下载结果失败[" + errMsg + "]", false);
                    }
                }).build();
        config.execute();
    }

    /**
     * Resets the idle layout and label, passes name, local path, size string and download URL to
     * the PdfManager handler, then closes this screen. The task argument is not read.
     */
    private void openPdfViewer(BaseDownloadTask task) {
        expanded = !expanded;
        actionButton.setText("查看文件");
        missLayout.setVisibility(View.VISIBLE);
        showLayout.setVisibility(View.GONE);
        cn.valvofen.lib.pdf.PdfManager.getInstance().getPdfHandler().open(jsParameter.getAttachName(), localPath,
                jsParameter.getFileSizeStr(),jsParameter.getDownloadUrl());
        finish();
    }

    /**
     * Both the download and the reopen path call this, so one sanitized name always maps to the
     * same file in file_download.
     */
    public static String getDownloadPath(@NonNull Context context, @NonNull String fileName) {
        final File appDir = FileUtils.getDirectory(context, "file_download");
        final File file = new File(appDir, toFileName(fileName));
        return file.getAbsolutePath();
    }

    /**
     * Replaces both kinds of slash so the name cannot add directory levels, for example
     * "12_a/b.pdf" becomes "12_a_b.pdf". A bare "." or ".." becomes "_" or "__".
     */
    private static String toFileName(@NonNull String name) {
        String result = name.replace('/', '_').replace('\\', '_');
        if (result.equals(".") || result.equals("..")) {
            result = result.replace('.', '_');
        }
        return result;
    }
}
