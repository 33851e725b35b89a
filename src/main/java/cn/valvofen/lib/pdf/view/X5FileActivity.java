/*
 * Shows a local document, whose path comes from the "url" extra, in a Tencent TbsReaderView placed
 * in the x5_fl frame. It adds a share button and an error overlay whose tap retries the load.
 * onCreate makes sure a TbsReaderTemp folder exists under the app's external files directory, then
 * reads the intent, wires the views, adds the overlay and loads the file. loadPDF takes the file
 * type from the path's extension and uses preOpen to choose between opening the file and showing
 * the overlay. webView is only looked up here and torn down in onDestroy.
 */
package cn.valvofen.lib.pdf.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.dialog.SharePdfBottomDialog;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.webview.tbs.BaseWebView;
import cn.talrolor.lib.widget.errorview.ErrorView;
import cn.talrolor.lib.util.textview.BlodTextview;
import cn.valvofen.lib.pdf.R;

import com.tencent.smtt.sdk.TbsReaderView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.HashMap;

@Keep
public class X5FileActivity extends AppCompatActivity {


    private String title;

    private String url;

    private SharePdfBottomDialog sharePdfBottomDialog;

    private TbsReaderView mTbsReaderView;//文件展示控件
    private String tbsReaderTemp;//缓存文件夹地址
    BaseWebView webView;

    private ErrorView errorView;
    private String pdfFile;
    private boolean isListener;
    /**
     * The x5_fl frame, which holds both the reader view and the error overlay.
     */
    private FrameLayout frameLayout;
    private FrameLayout containerFL;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.setupActivityWindow(this);
        setContentView(R.layout.lib_x5_file_reader);



        // The folder is created here so the reader has a temp directory; the mkdirs result is
        // ignored, and loadPDF checks again.
        File x5Temp = new File(AppContextHolder.getContext().getExternalFilesDir(null),
                "TbsReaderTemp");

        if (!x5Temp.exists()) {
            x5Temp.mkdirs();
        }

        tbsReaderTemp = x5Temp.getAbsolutePath();
        // handleIntent must run before initView, which shows the title, and initErrorView before
        // loadPDF, which may show the overlay; any exception in these steps is only printed.
        try{
            handleIntent();
            initView();
            initErrorView();
            loadPDF();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initView(){
        ImageView ivShare = (ImageView)findViewById(R.id.layout_toolbar_iv_share);
        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.layout_toolbar_iv_back);
        BlodTextview title = (BlodTextview) findViewById(R.id.layout_toolbar_tv_title);
        // The local title variable shadows the field, so this.title is the intent's title.
        title.setText(this.title);
        webView = (BaseWebView) findViewById(R.id.x5_wb);
        frameLayout = (FrameLayout) findViewById(R.id.x5_fl);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5FileActivity.this.finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToastUtils.isFastClick()){
                    return;
                }
                // url is shared as a file path, so it must lie under the FileProvider's configured
                // roots or the failure toast appears.
                shareImage(url);

            }
        });
    }

    private void handleIntent() {
        this.title = getIntent().getStringExtra("title");
        this.url = getIntent().getStringExtra("url");
        Logger.info(LogModule.PDF, "intent parameter, title: [%s], url: [%s]",
                this.title, this.url);
    }
    /*
    分享
     */
    public void shareImage(String uri){
        try {
            //上报
            HashMap<String,String> params = new HashMap<>();
            params.put("ShareMedia","系统分享");
            UMengManager.getInstance().addClickTypeSuccessNumber("btn_app_share", params);
            Uri imageuri = FileProvider.getUriForFile(this, AppContextHolder.getContext().getApplicationInfo().packageName + ".fileProvider", new File(uri));
            Log.d("share","uri:"+imageuri);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM,imageuri);
            shareIntent.setType("*/*");
            startActivity(Intent.createChooser(shareIntent, "分享到"));
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(X5FileActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
    private void initErrorView(){
        errorView = new ErrorView(this);
        errorView.setText("加载失败,请点击屏幕重试");
        errorView.setVisibility(View.GONE);
        // Each tap reruns loadPDF, which replaces the reader view with a new one.
        errorView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPDF();
            }
        });
        ViewGroup group = (ViewGroup) findViewById(R.id.x5_fl);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        group.addView(errorView,layoutParams);

    }

    /**
     * Every call, including each retry from the error overlay, creates a new reader view and adds
     * it to frameLayout. Any previous reader view is stopped and removed first.
     */
    public void loadPDF(){
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
            frameLayout.removeView(mTbsReaderView);
        }
        // Actions the reader reports to this callback are ignored.
        mTbsReaderView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {

            }
        });

        File file = new File(tbsReaderTemp);
        // The toast is shown whenever the temp folder was missing, even if mkdir then created it,
        // and loading still goes on.
        if (!file.exists()) {
            Log.d("print", "文件不存在准备创建/TbsReaderTemp！！");
            //mkdir()创建此抽象路径指定的目录。
            if (!file.mkdir()) {
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            }
            Toast.makeText(X5FileActivity.this, "文件不存在！", Toast.LENGTH_SHORT).show();
        }

        frameLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle bundle = new Bundle();

        bundle.putString("filePath", url);
        bundle.putString("tempPath", tbsReaderTemp);//临时文件存储路径
        // The type is the path's extension, e.g. "/sdcard/docs/report.pdf" gives "pdf".
        boolean result = mTbsReaderView.preOpen(getFileType(url), false);
        Log.d("返回的路径", "查看文档---" + result);
        if (result) {
            mTbsReaderView.openFile(bundle);
        }else{
           // The new reader view stays in frameLayout even when the file is not opened.
           errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据路径获取文件后缀；
     *
     * @param paramString ：文件路径
     * @return 文件后缀，无后缀时为空字符串
     */
    private String getFileType(String paramString) {
        String str = "";

        if (TextUtils.isEmpty(paramString)) {
            Log.d("print", "paramString---->null");
            return str;
        }
        Log.d("print", "paramString:" + paramString);
        int i = paramString.lastIndexOf('.');
        // lastIndexOf returns -1 when the path has no dot, e.g. "/sdcard/docs/report" gives "".
        if (i <= -1) {
            Log.d("print", "i <= -1");
            return str;
        }

        // A trailing dot gives an empty type, e.g. "report." gives "".
        str = paramString.substring(i + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + str);
        return str;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy so the view hierarchy holds no
        // reference to it.
        super.onDestroy();
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
        if (mTbsReaderView != null) {
            // The reader is stopped, but the field keeps its reference.
            mTbsReaderView.onStop();
            mTbsReaderView.destroyDrawingCache();
        }
    }
}
