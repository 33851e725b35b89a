/*
 * Lists the files of one bid fetched from the server and lets the user download or pause them all
 * through DownPdfAdpter. initDatas reads the title, bidCode, telephone and type extras, picks an
 * endpoint by type, and builds the adapter only when the response carries a non-empty data list.
 * The "全部下载"/"全部暂停" header toggle forwards its state to the adapter. A NetStatusReceiver
 * registered in onResume and removed in onPause pushes connectivity changes to the same adapter.
 */
package cn.valvofen.lib.pdf.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.file.FileUtils;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.textview.BlodTextview;
import cn.valvofen.lib.pdf.R;
import cn.valvofen.lib.pdf.adapter.DownPdfAdpter;
import cn.valvofen.lib.pdf.model.DownPdfBean;
import cn.valvofen.lib.pdf.receiver.NetStatusReceiver;

import java.io.File;
import java.util.List;

/**
 * 文件列表界面
 */
public class DownListFileActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private BlodTextview titleView;
    private TextView downAllView;
    private RecyclerView fileRecyclerView;
    private String title;
    private String bidCode;
    private String telephone;
    private String type;
    /**
     * Mirrors the header label: true while it reads "全部暂停".
     */
    private boolean allDownloading = false;
    private DownPdfAdpter adapter;
    private DownPdfAdpter.BidHolder bidHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.setupWindow(this);
        setContentView(R.layout.activity_down_list_file);
        // Views are bound before initDatas, because initDatas sets the title at once and its
        // callback fills the recycler view.
        initViews();
        initDatas();
    }


    private void initViews() {
        backLayout = this.findViewById(R.id.layout_toolbar_iv_back);
        titleView = findViewById(R.id.layout_toolbar_tv_title);
        downAllView = findViewById(R.id.lib_pdf_down_bid_tv);
        fileRecyclerView = findViewById(R.id.lib_bid_down_rv);
        backLayout.setOnClickListener(this);
        downAllView.setOnClickListener(this);
    }

    private void initDatas() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        bidCode = intent.getStringExtra("bidCode");
        telephone = intent.getStringExtra("telephone");
        type = intent.getStringExtra("type");
        titleView.setText(title);
        String url;
        // The "type" extra must be present because equals is called on it. "0" lists bid files,
        // "1" result files, "2" objection files, "3" inquiry files, and any other value lists
        // question files.
        if (type.equals("0")) {
            url = DomainManager.getApiUrl("/bidFile/getBidFileList?bidCode=" + bidCode);
        } else if (type.equals("1")) {
            url = DomainManager.getApiUrl("/bidFile/getBidResultFileList?bidCode=" + bidCode);
        }else if (type.equals("2")){
            url = DomainManager.getApiUrl("/bidFile/getBidObjectionFileList?bidCode=" + bidCode);
        }else if (type.equals("3")){
            url = DomainManager.getApiUrl("/bidFile/getBidInquiryFileList?bidCode=" + bidCode);
        }else {
            url = DomainManager.getApiUrl("/bidFile/getBidQuestionsFileList?bidCode=" + bidCode);
        }
        Log.d("下载文件地址", url + "");
        RequestConfig config = new RequestConfig.Builder()
                .url(url).method(HttpMethod.HttpGet)
                .body(BodyHolder.create(BodyType.JSON, ""))
                .tag("bidFile")
                .enableLog(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult result) {
                        super.onDidCompleted(requestConfig, result);
                        // An unsuccessful result returns without any message to the user.
                        if (!result.isSuccess()) {
                            return;
                        }
                        if (result != null) {
                            try {
                                Log.d("文件列表返回数据", result.body);
                                DownPdfBean downPdfBean = JsonUtil.parseObject(result.body, DownPdfBean.class);
                                if (downPdfBean != null) {
                                    List<DownPdfBean.DataBean> data = downPdfBean.getData();
                                    // An empty list leaves the recycler empty without a toast. The
                                    // "没有获取到相关文件" toast appears only when parsing yields null.
                                    if (data != null && data.size() > 0) {
                                        adapter = new DownPdfAdpter( DownListFileActivity.this, data, fileRecyclerView, downAllView);
                                        fileRecyclerView.setLayoutManager(new LinearLayoutManager(DownListFileActivity.this));
                                        fileRecyclerView.setAdapter(adapter);
                                    }
                                }else {
                                  ToastUtils.showToast(DownListFileActivity.this,"没有获取到相关文件",false);
                                }
                            } catch (Exception e) {
                                Log.e("文件列表返回数据", "parse failed", e);
                            }
                        }
                    }
                }).build();
        config.execute();
    }
    private NetStatusReceiver netStatusReceiver;
    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any label or download state changes.
        if (ToastUtils.isFastClick()) {
            return;
        }
        final int id = view.getId();
        if (id == R.id.layout_toolbar_iv_back) {
            finish();
        }else if (id == R.id.lib_pdf_down_bid_tv) {
            // The label itself is the state, so each tap alternates between starting and pausing
            // everything.
            if (downAllView.getText().toString().equals("全部下载")) {
                downAllView.setText("全部暂停");
                allDownloading = true;
            } else {
                downAllView.setText("全部下载");
                allDownloading = false;
            }
            if (adapter != null) {
                // The adapter stays null until the list loads, so a toggle before then only
                // changes the label.
                adapter.allDown(allDownloading);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is made on each resume; onPause unregisters it so registrations do not
        // pile up.
        netStatusReceiver = new NetStatusReceiver();
        setRegisterReceiver(netStatusReceiver);
    }

    public void setRegisterReceiver(NetStatusReceiver broadcastReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        // The local manager listens for connectivity plus the custom action, and the context
        // registration below listens for system connectivity broadcasts. So the receiver is
        // registered in two places.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.gardevik.shhyz.permissions.brocast_action");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter); // 注册广播过滤器
        registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Connectivity changes are forwarded to the adapter once it exists.
        netStatusReceiver.setNetStateListener(new NetStatusReceiver.NetStateListener() {
            @Override
            public void onNetStatusChanged(boolean isConnected) {
                if (adapter != null) {
                    adapter.isNet(isConnected);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (netStatusReceiver != null) {
            // Both registrations from onResume are undone, local first and then the context one.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(netStatusReceiver); // 注销广播
            unregisterReceiver(netStatusReceiver);
        }

    }

    /**
     * Builds a path in file_download from the name with slashes replaced and ".pdf" appended, for
     * example "a/b" becomes "a_b.pdf".
     */
    public static String getFileSavePath(@NonNull Context context, @NonNull String fileName) {
        final File appDir = FileUtils.getDirectory(context, "file_download");
        String targetFileName = String.format("%s.%s", fileName.replace('/', '_').replace('\\', '_'), "pdf");
        final File file = new File(appDir, targetFileName);
        return file.getAbsolutePath();
    }

}
