/*
 * Lists the downloadable files for one bid and drives their download state. onCreate binds the
 * toolbar, the list and the all-download button, reads title, bidCode, telephone and type from the
 * intent, and then requests the list, whose endpoint depends on type. A successful non-empty
 * response builds a DownPdfAdpter, which is given the list, the RecyclerView and the all-download
 * button. The button toggles one flag that is passed to the adapter. Between onResume and onPause,
 * a NetStatusReceiver forwards connectivity changes to the adapter.
 */
package cn.valvofen.lib.pdf.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.util.file.FileUtils;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.textview.BlodTextview;
import cn.valvofen.lib.pdf.R;
import cn.valvofen.lib.pdf.adapter.DownPdfAdpter;
import cn.valvofen.lib.pdf.model.DownPdfBean;
import cn.valvofen.lib.pdf.receiver.NetStatusReceiver;

import java.io.File;
import java.util.List;

public class DownBidFileActivity extends AppCompatActivity implements View.OnClickListener {
    private String title;
    private String bidCode;
    private ImageView imageBack;
    private BlodTextview blodTextview;
    private String telephone;
    private String type;
    private TextView all_down;
    private RecyclerView recyclerView;
    private DownPdfAdpter adapter;
    private DownPdfAdpter.BidHolder holder;
    /**
     * Tracks the button label: true after a tap turns it to 全部暂停, false while it reads 全部下载.
     */
    private boolean isAll = false;

    /**
     * Replaced by a new instance on each onResume; onPause unregisters whichever instance is
     * current.
     */
    private NetStatusReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.setupWindow(this);
        setContentView(R.layout.activity_down_bid_file);
        initView();
        // initView must run first, because initData writes the title into the toolbar and the
        // request callback uses recyclerView and all_down.
        initData();
    }

    private void initView() {
        imageBack = findViewById(R.id.layout_toolbar_iv_back);
        imageBack.setOnClickListener(this);
        blodTextview = findViewById(R.id.layout_toolbar_tv_title);
        recyclerView = findViewById(R.id.lib_bid_down_rv);
        all_down = findViewById(R.id.lib_pdf_down_bid_tv);
        all_down.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        bidCode = intent.getStringExtra("bidCode");
        telephone = intent.getStringExtra("telephone");
        // type chooses the list endpoint and is compared with equals, so the intent must supply
        // it.
        type = intent.getStringExtra("type");
        blodTextview.setText(title);
        requestDownFileList();
    }

    /**
     * Joins the directory from FileUtils.getDownloadDir for "file_download" with the whole fileUrl
     * plus ".pdf". For example, fileUrl "a1b2" gives <dir>/a1b2.pdf, since nothing is stripped
     * from the string.
     */
    public static String getFileSavePath(@NonNull Context context, @NonNull String fileUrl) {
        File saveDir = FileUtils.getDownloadDir(context, "file_download");
        String fileName = String.format("%s.%s", fileUrl, "pdf");
        File saveFile = new File(saveDir, fileName);

        return saveFile.getAbsolutePath();
    }

    private void requestDownFileList() {
        String downFileListUrl;
        // Types "0" to "3" choose the file, result, objection and inquiry lists. Any other value,
        // such as "4", falls through to the questions list.
        if (type.equals("0")) {
            downFileListUrl = DomainManager.getApiUrl("/bidFile/getBidFileList?bidCode=" + bidCode);
        } else if (type.equals("1")) {
            downFileListUrl = DomainManager.getApiUrl("/bidFile/getBidResultFileList?bidCode=" + bidCode);
        } else if (type.equals("2")) {
            downFileListUrl = DomainManager.getApiUrl("/bidFile/getBidObjectionFileList?bidCode=" + bidCode);
        } else if (type.equals("3")) {
            downFileListUrl = DomainManager.getApiUrl("/bidFile/getBidInquiryFileList?bidCode=" + bidCode);
        } else {
            downFileListUrl = DomainManager.getApiUrl("/bidFile/getBidQuestionsFileList?bidCode=" + bidCode);
        }

        Log.d("下载文件地址", downFileListUrl + "");
        new RequestConfig.Builder().url(downFileListUrl)
                .method(HttpMethod.HttpGet)
                .body(BodyHolder.create(BodyType.JSON, ""))
                .tag("bidFile") // 设置本次请求的 tag ，方便以后取消本次请求
                .cancelable(true) // 本次请求是否可以被取消
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult result) {
                        super.onDidCompleted(request, result);
                        // A failed request ends silently, with no toast.
                        if (result.isSuccess() && result != null) {
                            try {
                                Log.d("文件列表返回数据", result.body);
                                DownPdfBean downPdfBean = JsonUtil.parseObject(result.body, DownPdfBean.class);
                                if (downPdfBean != null) {
                                    List<DownPdfBean.DataBean> downPdfDataBeanArrayList = downPdfBean.getData();
                                    // A missing or empty data list also ends silently and leaves
                                    // the list blank. Only a null parse result or an exception
                                    // shows the not-found toast.
                                    if (downPdfDataBeanArrayList != null && downPdfDataBeanArrayList.size() > 0) {
                                        // The adapter is created only here, so it stays null until
                                        // a non-empty list arrives. Until then the download button
                                        // and network changes reach no adapter.
                                        adapter = new DownPdfAdpter(DownBidFileActivity.this, downPdfDataBeanArrayList, recyclerView, all_down);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(DownBidFileActivity.this));
                                        recyclerView.setAdapter(adapter);

                                    }
                                } else {
                                    ToastUtils.showToast(DownBidFileActivity.this, "没有获取到相关文件", false);
                                }
                            } catch (Exception e) {
                                ToastUtils.showToast(DownBidFileActivity.this, "没有获取到相关文件", false);
                            }
                        }
                    }
                })
                .build()
                .execute();
    }

    @Override
    public void onClick(View view) {

        if (ToastUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.layout_toolbar_iv_back) {
            finish();
        } else if (id == R.id.lib_pdf_down_bid_tv) {
            // The current label decides the direction. If it reads 全部下载, it becomes 全部暂停 and isAll
            // turns true; any other label switches it back.
            if (all_down.getText().toString().equals("全部下载")) {
                all_down.setText("全部暂停");
                isAll = true;
            } else {
                all_down.setText("全部下载");
                isAll = false;
            }
            if (adapter != null) {
                adapter.allDown(isAll);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        receiver = new NetStatusReceiver();
        setRegisterReceiver(receiver);
    }

    public void setRegisterReceiver(NetStatusReceiver netReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        // The local filter also takes the custom action, so a local BROADCAST_ACTION_DISC
        // broadcast triggers a fresh connectivity check too.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(NetStatusReceiver.BROADCAST_ACTION_DISC);
        // Uses the in-app local broadcast manager for in-app broadcasts, and the context for the
        // system connectivity broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(netReceiver, intentFilter);
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The listener is set on the receiver field rather than on the parameter, which works only
        // because onResume passes that same instance.
        receiver.setNetStateListener(new NetStatusReceiver.NetStateListener() {
            @Override
            public void onNetStatusChanged(boolean isConnectNet) {
                if (adapter != null) {
                    adapter.isNet(isConnectNet);
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters from both the local manager and the context, matching the two registrations
        // made in setRegisterReceiver.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            unregisterReceiver(receiver);
        }
    }
}
