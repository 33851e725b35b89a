/*
 * Shows the signed-in user's home apps and the remaining grouped apps as two lists, each fetched
 * by its own POST request. In normal mode, tapping an app opens its H5 page through PageRouter
 * once the login and user-type checks pass. In edit mode, taps move apps between homeApps and
 * moreGroups and long-press drags reorder homeApps. The done button posts both lists and then
 * fetches them again. The state shared across these paths is homeApps, moreGroups, editMode,
 * loginToken and pendingApp. pendingApp is set when a login prompt sends the user away and is read
 * when the activity resumes.
 */
package com.gardevik.appproduct.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.dialog.HintCenterDialog;
import cn.talrolor.lib.util.dialog.LoginCenterDialog;
import cn.valvofen.lib.pdf.receiver.NetStatusReceiver;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.shca.loading.LoadingView;
import cn.talrolor.lib.util.textview.BlodTextview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.appproduct.adapter.ApplicationMoreAdpter;
import com.gardevik.appproduct.adapter.NounMeAdpter;
import com.gardevik.appproduct.adapter.NounMeIconAdpter;
import com.gardevik.appproduct.adapter.NounMoreAdpter;
import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.constant.AppConstant;
import com.gardevik.appproduct.frament.BaseFragment;
import com.gardevik.appproduct.model.bean.AppDataBean;
import com.gardevik.appproduct.model.bean.ApplicationBean;
import com.gardevik.appproduct.model.bean.NounApiBean;
import com.gardevik.appproduct.model.bean.UmengBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationManagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so one value is shared by every instance of this activity. Only the receiver
     * listener in setRegisterReceiver writes it. It starts true, so editing and saving are allowed
     * before any connectivity broadcast arrives.
     */
    private static boolean networkAvailable = true;

    private BlodTextview titleText;

    private SwipeRecyclerView moreNounRecycler;
    private RecyclerView meIconRecycler;
    private SwipeRecyclerView meNounRecycler;
    /**
     * The two adapters and the icon adapter are rebuilt each time a fetch succeeds, so they stay
     * null until the first response arrives.
     */
    private NounMeAdpter meNounAdapter;
    private NounMeIconAdpter iconAdapter;
    private ApplicationMoreAdpter moreAdapter;
    private TextView meTopView,manageEntry,editButton,sortText,titleHintView;
    private RelativeLayout backButton,certLayout;
    private LinearLayout emptyHintLayout,editHintLayout;
    private HintCenterDialog hintDialog;
    private LoginCenterDialog loginDialog;
    /**
     * Shared loading indicator. loadData and the done button show it, and the first fetch callback
     * to complete hides it.
     */
    private LoadingView loadingView;


    /**
     * Passed directly to NounMeAdpter in setupMeAdapter, so adding, removing or swapping entries
     * here followed by a notify call redraws the edit grid. The icon row gets a padded copy
     * instead.
     */
    private List<AppDataBean> homeApps = new ArrayList<>();
    /**
     * Each entry is a titled group holding its own app list. The list is handed as-is to
     * ApplicationMoreAdpter, and edit-mode taps move apps into and out of these inner lists.
     */
    private List<ApplicationBean.DataBean> moreGroups = new ArrayList<>();

    /**
     * True from the sort entry click until the done click. While it is true, onResume skips
     * reloading, so moves that have not been saved are not replaced by server data.
     */
    private boolean editMode = false;
    private NetStatusReceiver netStatusReceiver;
    /**
     * Pairs of an app-name fragment and an analytics event key, matched by substring in
     * reportUmengClick.
     */
    List<UmengBean> umengEvents =new ArrayList<>();

    /**
     * The app the user tapped before being sent to log in. onResume opens it once a token exists
     * and clears it in every branch, so it fires at most once.
     */
    private AppDataBean pendingApp = null;
    private String loginToken, userAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.initWindow(this);
        setContentView(R.layout.activity_noun_manager);

        // Read here and read again in onResume, because login happens in a separate H5 page.
        loginToken = UserSessionStore.getAuthToken();
        userAccount = UserSessionStore.getRegid();

        // onResume runs right after onCreate and, with editMode false, calls loadData again, so
        // the first start issues both fetches twice.
        initViews();
        loadData();
    }

    private void initViews() {
        backButton = findViewById(cn.talrolor.lib.qrcode.R.id.layout_toolbar_iv_back);
        backButton.setOnClickListener(this);

        titleText = findViewById(cn.talrolor.lib.shca.R.id.layout_toolbar_tv_title);
        editButton = findViewById(cn.talrolor.lib.shca.R.id.layout_toolbar_tv_editing);
        editButton.setOnClickListener(this);

        meIconRecycler = findViewById(R.id.me_icon_rv);

        titleHintView = findViewById(com.alderel.umplus.R.id.textView19);
        manageEntry = findViewById(com.alderel.umplus.R.id.relativeLayout19);
        manageEntry.setOnClickListener(this);
        certLayout = findViewById(com.alderel.umplus.R.id.tvcertassnumber);
        emptyHintLayout = findViewById(com.alderel.umplus.R.id.relativeLayout18);
        editHintLayout = findViewById(com.alderel.umplus.R.id.textView18);

        sortText = findViewById(R.id.noun_manager_sort);

        meNounRecycler = findViewById(R.id.me_noun_rv);
        moreNounRecycler = findViewById(R.id.more_noun_rv);
        loadingView = findViewById(R.id.noun_loading);
        meTopView = findViewById(R.id.rv_me_top_view);

        // Cleared first so the list holds exactly these seven pairs even if initViews runs again.
        umengEvents.clear();
        umengEvents.add(new UmengBean("我的项目","btn_my_project"));
        umengEvents.add(new UmengBean("保证金","btn_deposit"));
        umengEvents.add(new UmengBean("交易指南","btn_enchiridion"));
        umengEvents.add(new UmengBean("今日开标","btn_today_bid_opening"));
        umengEvents.add(new UmengBean("交易公告","btn_transaction_information"));
        umengEvents.add(new UmengBean("新闻资讯","btn_comprehensive_news"));
        umengEvents.add(new UmengBean("政策法规","btn_public_information"));

    }

    /**
     * Both requests run at the same time. Their results arrive in no fixed order and each one
     * rebuilds only its own adapter.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        fetchHomeApps();
        fetchMoreApps();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so one click cannot trigger a save or
        // navigation twice.
        if (BaseFragment.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == cn.talrolor.lib.qrcode.R.id.layout_toolbar_iv_back) { // 点击返回按钮
            finish();
        } else if (id == cn.talrolor.lib.shca.R.id.layout_toolbar_tv_editing) { //点击完成
            if (!networkAvailable) {
                ToastUtils.show(this, "网络不可用，请检查网络", false);
                return;
            }
            // Restores the normal-mode layout before saving. The loading view stays visible until
            // a fetch issued after the save response hides it.
            loadingView.setVisibility(View.VISIBLE);
            editMode = false;
            emptyHintLayout.setVisibility(View.GONE);
            certLayout.setVisibility(View.VISIBLE);
            editHintLayout.setVisibility(View.GONE);
            titleText.setText("全部应用");
            editButton.setVisibility(View.GONE);
            titleHintView.setVisibility(View.GONE);
            meIconRecycler.setVisibility(View.VISIBLE);
            meNounRecycler.setVisibility(View.GONE);

            // Both adapters exist only after their fetches have succeeded, so the redraw is
            // skipped if either is still missing.
            if (meNounAdapter != null && moreAdapter != null) {
                meNounAdapter.changetShowImage(editMode);
                moreAdapter.changetShowImage(editMode);
            }
            if (iconAdapter != null) {
                iconAdapter.notifyDataSetChanged();
            }
            // Sends the edited lists to the server. The server response triggers a full reload,
            // which replaces any local state.
            saveNounList();
        } else if (id == com.alderel.umplus.R.id.relativeLayout19) { //在app首页排序
            if (!networkAvailable) {
                ToastUtils.show(this, "网络不可用，请检查网络", false);
                return;
            }
            // Editing requires a token. Without one, the login prompt is shown with needLogin
            // false, so no pendingApp is stored.
            if (!StringUtils.isEmpty((CharSequence) loginToken)) {
                editMode = true;
                if (meNounAdapter != null && moreAdapter != null) {
                    meNounAdapter.changetShowImage(editMode);
                    moreAdapter.changetShowImage(editMode);
                }
                // The empty hint shows only when the home list has no entries, for example after
                // every app has been moved out.
                if (homeApps.size() == 0) {
                    emptyHintLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyHintLayout.setVisibility(View.GONE);
                }
                titleHintView.setVisibility(View.VISIBLE);
                certLayout.setVisibility(View.GONE);
                editHintLayout.setVisibility(View.VISIBLE);
                titleText.setText("首页应用设置");
                editButton.setVisibility(View.VISIBLE);
                meIconRecycler.setVisibility(View.GONE);
                meNounRecycler.setVisibility(View.VISIBLE);
                if(meNounAdapter != null) {
                    meNounAdapter.notifyDataSetChanged();
                }
            } else {
                showLoginDialog(null, false);
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A token that was empty before may now be set if the user came back from the H5 login
        // page.
        loginToken = UserSessionStore.getAuthToken();
        if (pendingApp != null && !StringUtils.isEmpty((CharSequence) loginToken)) {
            // For these two apps, the same real-name, company and role checks used by the click
            // handlers are repeated after login. The early return below also skips the reload and
            // the receiver registration for this resume.
            if (pendingApp.getAppName().equals("保证金") || pendingApp.getAppName().equals("我的开标")) {
                // 检查用户是否已注册服务
                if (StringUtils.isEmpty((CharSequence) getUserRealName()) ||
                        StringUtils.isEmpty((CharSequence) getUserCompanyName()) ||
                        (getUserRoleType() != null && getUserRoleType() == 1)) {// 登录成功 并且未注册，进行提示框弹窗显示
                    showUserTypeDialog();
                    pendingApp = null;
                    return;
                }
            }
            PageRouter.getInstance().open(this, DomainManager.getH5Url(pendingApp.getUiRouteUrl()));
            pendingApp = null;
        } else {
            pendingApp = null;
        }
        // Skipped while editing so unsaved moves stay on screen.
        if(!editMode)loadData();
        // A new receiver is created on each resume, paired with the unregister calls in onPause.
        netStatusReceiver = new NetStatusReceiver();
        setRegisterReceiver(netStatusReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (netStatusReceiver != null) {
            LocalBroadcastManager.getInstance(ApplicationManagerActivity.this).unregisterReceiver(netStatusReceiver);
            unregisterReceiver(netStatusReceiver);
        }
    }

    /**
     * Registers the receiver with LocalBroadcastManager for the connectivity action and the custom
     * action, and with the system for connectivity only. The listener is attached to the
     * netStatusReceiver field, which onResume assigns to this same object just before calling.
     */
    public void setRegisterReceiver(NetStatusReceiver mNetStatusReceiver) {
        //广播接受者，接收状态更改
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.gardevik.shhyz.permissions.brocast_action");
        LocalBroadcastManager.getInstance(ApplicationManagerActivity.this).registerReceiver(mNetStatusReceiver, filter);
        registerReceiver(mNetStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        netStatusReceiver.setNetStateListener(new NetStatusReceiver.NetStateListener() {
            @Override
            public void onNetStatusChanged(boolean isNetConnect) {
                networkAvailable = isNetConnect;
            }
        });
    }

    /**
     * Flattens moreGroups into one list and removes duplicate app names from it and from homeApps.
     * removeDuplicate changes homeApps itself. Both lists are then posted with the user id.
     */
    private void saveNounList() {
        try {
            String urlStr = DomainManager.getApiUrl(AppConstant.NOUNSAVE);

            List<AppDataBean> moreGroup = new ArrayList<>();
            // Example: groups A [x, y], B with a null list and C [z] flatten to [x, y, z]. Null
            // and empty inner lists add nothing.
            for(int i=0;i<moreGroups.size();i++){
                List<AppDataBean> subGroup = moreGroups.get(i).getList();
                if(subGroup!=null && subGroup.size()>0) {
                    for (int j = 0; j < subGroup.size(); j++) {
                        moreGroup.add(subGroup.get(j));
                    }
                }
            }

            Map<String, Object> params = new HashMap<>();
            params.put("homeLists", removeDuplicate(homeApps));
            params.put("moreLists", removeDuplicate(moreGroup));
            params.put("regId", UserSessionStore.getUserId()+"");
            String jsonString = JsonUtil.toJSONString(params);

            Log.d("保存更改", urlStr + "::" + jsonString);
            new RequestConfig.Builder()
                    .url(urlStr)
                    .method(HttpMethod.HttpPost)
                    .body(BodyHolder.create(BodyType.JSON, jsonString))
                    .addCommonHeaders(true)
                    .tag("getSaveNounList")
                    .cancelWithTag(true)
                    .callback(new RequestCallback() {
                        @Override
                        public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult networkResult) {
                            super.onDidCompleted(requestConfig, networkResult);
                            Log.d("保存功能返回数据", "::" + networkResult.body);
                            // The lists are reloaded after any response, whether the save
                            // succeeded or not. A missing code cannot be unboxed for the
                            // comparison, so it ends in the catch below, which reports the failure.
                            if (networkResult.isSuccess() && networkResult != null) {
                                try {
                                    JSONObject jsonObject = JSON.parseObject(networkResult.getBody());
                                    if (jsonObject != null) {
                                        if (jsonObject.getInteger("code") == 0) {
                                            ToastUtils.show(AppContextHolder.getContext(), "保存成功", false);
                                        } else {
                                            ToastUtils.show(AppContextHolder.getContext(), "保存失败，请稍后重试", false);
                                        }
                                    }
                                    // Refetching replaces homeApps and moreGroups with the
                                    // server's copies and hides the loading view, whatever the
                                    // toast said.
                                    fetchHomeApps();
                                    fetchMoreApps();
                                } catch (Exception e) {
                                    ToastUtils.show(AppContextHolder.getContext(), "保存失败，请稍后重试", false);
                                    fetchHomeApps();
                                    fetchMoreApps();
                                }
                            } else {
                                ToastUtils.show(AppContextHolder.getContext(), "保存失败，请稍后重试", false);
                                fetchHomeApps();
                                fetchMoreApps();
                            }
                        }
                    }).build().execute();
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests appType "0", the home apps. loginStatus is a boolean derived from the cached token,
     * and regId is the user id as a string.
     */
    private void fetchHomeApps() {
        String urlStr = DomainManager.getApiUrl(AppConstant.NOUNAPPLIST);
        Map<String, Object> params = new HashMap<>();
        params.put("appType", "0");
        params.put("loginStatus", CharSequenceUtils.isNotEmpty((CharSequence) loginToken));
        params.put("regId", UserSessionStore.getUserId()+"");
        String jsonString = JsonUtil.toJSONString(params);

        Log.d("我的应用获取路径", urlStr + "::" + jsonString);
        new RequestConfig.Builder()
                .url(urlStr)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, jsonString))
                .addCommonHeaders(true)
                .tag("getAppList")
                .cancelWithTag(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult networkResult) {
                        super.onDidCompleted(requestConfig, networkResult);
                        // Hidden on every completion, success or not, so whichever of the two
                        // fetches finishes first removes the indicator.
                        loadingView.setVisibility(View.GONE);
                        if (networkResult.isSuccess() && networkResult != null) {
                            // Any parse or view exception is swallowed, which leaves homeApps and
                            // the adapters as they were.
                            try {
                                Log.d("我的功能返回数据", networkResult.body);
                                NounApiBean data = JsonUtil.parseObject(networkResult.body, NounApiBean.class);

                                if (data != null) {
                                    // When the response has no data list, homeApps keeps its
                                    // previous contents and the edit grid is shown instead of the
                                    // icon row. Adapters are rebuilt either way.
                                    if(data!=null && data.getData()!=null) {
                                        homeApps.clear();
                                        homeApps.addAll(data.getData());
                                        meIconRecycler.setVisibility(View.VISIBLE);
                                        meNounRecycler.setVisibility(View.GONE);
                                    }else {
                                        meNounRecycler.setVisibility(View.VISIBLE);
                                        meIconRecycler.setVisibility(View.GONE);
                                        emptyHintLayout.setVisibility(View.GONE);
                                        sortText.setVisibility(View.GONE);
                                    }
                                    setupMeAdapter();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }).build().execute();
    }

    /**
     * Requests appType "1", the grouped apps. moreGroups is replaced and its adapter rebuilt only
     * when the response parses to a non-null data list. Otherwise both are left unchanged.
     */
    private void fetchMoreApps() {
        String urlStr = DomainManager.getApiUrl(AppConstant.NOUNAPPLIST);
        Map<String, Object> params = new HashMap<>();
        params.put("appType", "1");
        params.put("loginStatus", CharSequenceUtils.isNotEmpty((CharSequence) loginToken));
        params.put("regId", UserSessionStore.getUserId()+"");
        String jsonString = JsonUtil.toJSONString(params);

        Log.d("更多应用获取路径", urlStr + "::" + jsonString);
        new RequestConfig.Builder()
                .url(urlStr)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.create(BodyType.JSON, jsonString))
                .addCommonHeaders(true)
                .tag("getSaveList")
                .cancelWithTag(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult networkResult) {
                        super.onDidCompleted(requestConfig, networkResult);
                        loadingView.setVisibility(View.GONE);
                        if (networkResult.isSuccess() && networkResult != null) {
                            try {
                                Log.d("更多功能返回数据", networkResult.getBody());
                                ApplicationBean data = JsonUtil.parseObject(networkResult.getBody(), ApplicationBean.class);
                                if (data != null && data.getData()!=null) {
                                    moreGroups.clear();
                                    moreGroups.addAll(data.getData());
                                    setupMoreAdapter();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }).build().execute();
    }

    /**
     * The icon row uses a copy padded with blank beans to five entries. For example, two home apps
     * get three blanks with an empty image URL to fill the five-column grid. With five or more
     * apps, the loop adds nothing.
     */
    private void setupMeAdapter() {
        List<AppDataBean> homeList = new ArrayList<>();
        homeList.addAll(homeApps);
        for(int i=homeList.size();i<5;i++){
            AppDataBean iconBean =new AppDataBean();
            iconBean.setImgUrl("");
            homeList.add(iconBean);
        }
        iconAdapter = new NounMeIconAdpter(this, homeList);

        meIconRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        meIconRecycler.setAdapter(iconAdapter);


        // The edit grid gets homeApps itself, not the padded copy, so edits and drag swaps act on
        // the real list.
        meNounAdapter = new NounMeAdpter(this, homeApps);
        // Long-press drag is handled by the move listener installed in setupItemMoveListener.
        meNounRecycler.setLongPressDragEnabled(true);
        meNounRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        meNounAdapter.setOnItemClickListener(new NounMeAdpter.NounMeItemClickListener() {
            @Override
            public void onClick(View itemView, int position, NounMeAdpter.NounMeHolder controlHolder, List<AppDataBean> subBean) {
                if (BaseFragment.isFastDoubleClick()) {
                    return;
                }
                // Normal mode checks in this order: the "更多" entry opens another instance of this
                // activity, then login-gated apps with no token, then the two apps that need a
                // verified identity, and then every other app opens directly.
                if (!editMode) {
                    if(subBean.get(position).getAppName().equals("更多"))
                    {
                        startActivity(new Intent(ApplicationManagerActivity.this,ApplicationManagerActivity.class));
                    }
                    else {
                        // Example: with no token, tapping "标讯订阅" shows the login dialog with
                        // needLogin true, so the app is kept in pendingApp and opened on return.
                        if ((StringUtils.isEmpty((CharSequence) loginToken) && subBean.get(position).isLoginSeeApp())||(StringUtils.isEmpty((CharSequence) loginToken) && subBean.get(position).getAppName().equals("标讯订阅"))) {//需要登陆
                            showLoginDialog(subBean.get(position), true);
                        } else if (subBean.get(position).getAppName().equals("保证金") ||
                                subBean.get(position).getAppName().equals("我的开标")) {// 点击保证金或我的开标的时候，判断用户是否为企业用户并实名认证
                            // 检查用户是否已注册服务
                            if (!StringUtils.isEmpty((CharSequence) getUserRealName()) &&
                                    !StringUtils.isEmpty((CharSequence) getUserCompanyName()) &&
                                    (getUserRoleType() == null ||
                                    getUserRoleType() != 1)) {// 投标人
                                // The identity check passes only with a non-empty real name and
                                // company name and a roleType that is absent or not 1.
                                UMengManager.getInstance().addClickSuccessNumber("btn_my_bid_opening");
                                PageRouter.getInstance().open(ApplicationManagerActivity.this, DomainManager.getH5Url(subBean.get(position).getUiRouteUrl()));
                            } else {// 未注册、界面提示提示信息
                                showUserTypeDialog();
                            }
                        }else {//不需要登陆
                            PageRouter.getInstance().open(ApplicationManagerActivity.this, DomainManager.getH5Url(subBean.get(position).getUiRouteUrl()));
                            reportUmengClick(position, subBean);
                            if (subBean.get(position).getAppName().equals("标讯订阅")) {
                                UMengManager.getInstance().addNewsSuccessNumber("全部应用");
                            }
                        }
                    }
                } else {
                    // In edit mode, tapping a home app sends it back to the more-group whose title
                    // equals its group name. That group is re-sorted, or a new group is created
                    // when no title matches.
                    String groups ="";
                    for(int i =0;i<moreGroups.size();i++){
                        if(subBean.get(position).getGroupName().equals(moreGroups.get(i).getTitle())){
                            List<AppDataBean> itemGroup =  moreGroups.get(i).getList();
                            if(itemGroup != null){
                                itemGroup.add(subBean.get(position));
                            }else {
                                itemGroup = new ArrayList<>();
                                itemGroup.add(subBean.get(position));
                                moreGroups.get(i).setList(itemGroup);
                            }

                            // Orders the group by the sort value, ascending. For example, entries
                            // with sort 3 and 1 end up as 1 then 3.
                            Collections.sort(itemGroup, new Comparator() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    return ((AppDataBean)o1).getSort() - ((AppDataBean)o2).getSort();
                                }

                                @Override
                                public boolean equals(Object o) {
                                    return false;
                                }
                            });
                        }
                        // Builds a string of every group title seen, newest first. Titles A then B
                        // give "B-A-". The check below is a substring test on this string.
                        groups = moreGroups.get(i).getTitle()+"-"+groups;
                    }
                    Log.d("已存在的组名",""+groups);
                    if(!groups.contains(subBean.get(position).getGroupName())){
                        ApplicationBean.DataBean  insertBean = new ApplicationBean.DataBean();
                        insertBean.setTitle(""+subBean.get(position).getGroupName());
                        List<AppDataBean> insertList = new ArrayList<>();
                        insertList.add(subBean.get(position));
                        insertBean.setList(insertList);
                        // A new group is inserted at a fixed index by name, capped at the current
                        // size of moreGroups. A group with any other name is appended at the end.
                        if(subBean.get(position).getGroupName().equals("信息服务")){
                            moreGroups.add(0,insertBean);
                        }else if(subBean.get(position).getGroupName().equals("交易服务")){
                            moreGroups.add(Math.min(1, moreGroups.size()),insertBean);
                        }else if(subBean.get(position).getGroupName().equals("其他服务")){
                            moreGroups.add(Math.min(2, moreGroups.size()),insertBean);
                        }else {
                            moreGroups.add(insertBean);
                        }
                    }
                    // The bean now lives in a more-group, so removing it here completes the move.
                    // The empty-state views are then updated to match the new size.
                    homeApps.remove(subBean.get(position));
                    if (homeApps.size() > 0) {
                        emptyHintLayout.setVisibility(View.GONE);
                        meNounRecycler.setVisibility(View.VISIBLE);
                        sortText.setVisibility(View.VISIBLE);
                    } else {
                        emptyHintLayout.setVisibility(View.VISIBLE);

                        meNounRecycler.setVisibility(View.GONE);
                        sortText.setVisibility(View.GONE);
                    }

                    // moreAdapter is used without a null check, so this path relies on
                    // fetchMoreApps having already succeeded.
                    meNounAdapter.notifyDataSetChanged();//刷新我的
                    moreAdapter.notifyDataSetChanged();//更新加号
                }
            }
        });

        setupItemMoveListener();
        meNounRecycler.setAdapter(meNounAdapter);
    }

    /**
     * Fires the event of every pair whose name is contained in the app name, so one tap can report
     * more than one event. For example, a name containing "保证金" reports "btn_deposit".
     */
    private void reportUmengClick(int position, List<AppDataBean> subBean) {
        for(int i=0;i<umengEvents.size();i++){
            if(subBean.get(position).getAppName().contains(umengEvents.get(i).getApp_name())){//为app下的项目
                UMengManager.getInstance().addClickSuccessNumber(umengEvents.get(i).getUmeng_type());
            }
        }
    }

    /**
     * The more list is a vertical list of groups. Its click listener shares the normal-mode flow
     * of the home grid, and in edit mode a tap adds the app to the home list.
     */
    private void setupMoreAdapter() {
        moreNounRecycler.setLayoutManager(new LinearLayoutManager(this));
        moreAdapter = new ApplicationMoreAdpter(this, moreGroups);
        moreNounRecycler.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener(new NounMoreAdpter.NounMoreItemClickListener() {
            @Override
            public void onClick(View itemView, int position, NounMoreAdpter.NounMoreHolder controlHolder, List<AppDataBean> subList) {
                if (BaseFragment.isFastDoubleClick()) {//防止过快点击
                    return;
                }
                Log.d("点击更多的条目",subList.get(position).getAppName());
                if (!editMode) {
                    String appName = subList.get(position).getAppName();
                    if(appName.equals("更多"))startActivity(new Intent(ApplicationManagerActivity.this,ApplicationManagerActivity.class));
                    else {
                        if ((StringUtils.isEmpty((CharSequence) loginToken) && subList.get(position).isLoginSeeApp())||(StringUtils.isEmpty((CharSequence) loginToken) && subList.get(position).getAppName().equals("标讯订阅"))) {//需要登陆
                            showLoginDialog(subList.get(position), true);
                        } else if (subList.get(position).getAppName().equals("保证金") ||
                                subList.get(position).getAppName().equals("我的开标")) {// 点击保证金或我的开标的时候，判断用户是否为企业用户并实名认证
                            // 检查用户是否已注册服务
                            if (!StringUtils.isEmpty((CharSequence) getUserRealName()) &&
                                    !StringUtils.isEmpty((CharSequence) getUserCompanyName()) &&
                                    (getUserRoleType() == null ||
                                    getUserRoleType() != 1)) {// 投标人
                                UMengManager.getInstance().addClickSuccessNumber("btn_my_bid_opening");
                                PageRouter.getInstance().open(ApplicationManagerActivity.this, DomainManager.getH5Url(subList.get(position).getUiRouteUrl()));
                            } else {// 未注册、界面提示提示信息
                                showUserTypeDialog();
                            }
                        }else {//不需要登陆
                            PageRouter.getInstance().open(ApplicationManagerActivity.this, DomainManager.getH5Url(subList.get(position).getUiRouteUrl()));
                            reportUmengClick(position, subList);
                            if (subList.get(position).getAppName().equals("标讯订阅")) {
                                UMengManager.getInstance().addNewsSuccessNumber("全部应用");
                            }
                        }
                    }

                } else {//加号的点击事件，添加移动
                    // Caps the home list at five, the same width used for the icon grid. At four
                    // apps a tap adds a fifth, and at five it only shows the toast.
                    if(homeApps.size()==5){
                        ToastUtils.show(ApplicationManagerActivity.this,"首页最多可添加5个功能",false);
                    }else {
                        // The bean moves into homeApps and is removed from the list the adapter
                        // passed in, so it shows in exactly one place.
                        homeApps.add(subList.get(position));
                        subList.remove(subList.get(position));
                        if (homeApps.size() > 0) {
                            emptyHintLayout.setVisibility(View.GONE);
                            meNounRecycler.setVisibility(View.VISIBLE);
                            sortText.setVisibility(View.VISIBLE);
                        }
                        meNounAdapter.notifyDataSetChanged();//刷新我的
                        moreAdapter.notifyDataSetChanged();//更新加号
                    }
                }
            }
        });
    }

    /**
     * Drag steps swap entries in homeApps directly. For example, moving position 0 onto 1 swaps
     * the first two apps and animates the move. Dismissing an item removes it from homeApps at its
     * adapter position.
     */
    private void setupItemMoveListener() {//调整顺序的监听

        meNounRecycler.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPos = srcHolder.getAdapterPosition();
                int toPos = targetHolder.getAdapterPosition();
                Collections.swap(homeApps, fromPos, toPos);
                meNounAdapter.notifyItemMoved(fromPos, toPos);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int pos = srcHolder.getAdapterPosition();
                homeApps.remove(pos);
                meNounAdapter.notifyItemRemoved(pos);
            }
        });

    }

    /**
     * subBean is read only when needLogin is true. The call from the sort entry passes null with
     * needLogin false, and that branch is taken first. Each named app gets its own hint and
     * login-prompt event.
     */
    private void showLoginDialog(AppDataBean subBean, boolean needLogin) {
        String hint = "登录后可进入到相应的功能页";
        if(!needLogin) {
            hint = "登录后可管理全部应用";
        }else if(subBean.getAppName().contains("标讯订阅")){
            UMengManager.getInstance().addLoginSuccessNumber("标讯订阅");
            hint = "登录后查看我的订阅信息";
        }else if(subBean.getAppName().contains("保证金")) {
            hint = "登录后查看保证金信息";
            UMengManager.getInstance().addLoginSuccessNumber("保证金");
        }else if(subBean.getAppName().contains("我的项目")) {
            hint = "登录后查看我的项目信息";
            UMengManager.getInstance().addLoginSuccessNumber("我的项目");
        }else if(subBean.getAppName().contains("我的开标")) {
            UMengManager.getInstance().addLoginSuccessNumber("我的开标");
            HashMap<String, String> map = new HashMap<>();
            map.put("WindowType","登录弹框");
            UMengManager.getInstance().addClickTypeSuccessNumber("page_my_bid_opening_permission_window",map);
            hint = "登录后查看我的开标信息";
        }

        loginDialog = new LoginCenterDialog(this, hint, new LoginCenterDialog.OnLoginResultListener() {
            @Override
            public void onClick(Dialog dialog, boolean isSave) {
                // Confirming keeps the app in pendingApp only for gated taps, then opens the H5
                // login page with a bottom slide animation. The dialog is cancelled on both paths.
                if (isSave) {
                    if (needLogin) {
                        pendingApp = subBean;//登陆之前的保存
                    }
                    PageRouter.getInstance().open(ApplicationManagerActivity.this, DomainManager.getH5LoginUrl());
                    ApplicationManagerActivity.this.overridePendingTransition(cn.talrolor.lib.shca.R.anim.anim_bottom_in, cn.talrolor.lib.shca.R.anim.anim_bottom_out);
                } else {
                    loginDialog.cancel();
                }
                loginDialog.cancel();
            }
        });
        loginDialog.show();
    }


    /**
     * 用户类型提示
     */
    private void showUserTypeDialog() {
        // The defaults cover a missing real name or company. A roleType of 1 switches to the role
        // hint and window type. The chosen window type is reported before the dialog shows.
        HashMap<String, String> map = new HashMap<>();
        String hint ="该功能目前仅面向已认证的法人用户及其办事员开放";
        String windowType="用户类型弹框";
        if(StringUtils.isEmpty((CharSequence) getUserRealName())||StringUtils.isEmpty((CharSequence) getUserCompanyName())) {
            hint ="该功能目前仅面向已认证的法人用户及其办事员开放";
            windowType="用户类型弹框";
        }else if(getUserRoleType() !=null && getUserRoleType() == 1) {//用户类型为招标人
            hint ="该功能目前仅面向投标人开放";
            windowType="业务角色弹框";
        }
        map.put("WindowType", windowType);
        UMengManager.getInstance().addClickTypeSuccessNumber("page_my_bid_opening_permission_window",map);
        hintDialog = new HintCenterDialog(this, hint, new HintCenterDialog.OnHintResultListener() {
            @Override
            public void onClick(Dialog dialog, boolean isSave) {
                if (BaseFragment.isFastDoubleClick()) {//防止过快点击
                    return;
                }
                hintDialog.cancel();
            }
        });
        hintDialog.show();
    }

    public String getUserRealName() {
        // Parses the stored user info on every call. Returns "" when parsing fails or yields no
        // object, and whatever getString returns when the object exists.
        JSONObject userInfo = null;
        try {
            userInfo = JSON.parseObject(UserSessionStore.getUserInfo());
            if (userInfo != null) {
                return userInfo.getString("realName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public Integer getUserRoleType() {
        // Returns null when user info cannot be parsed or has no roleType. Callers therefore test
        // for null before comparing with 1, and each call parses again.
        JSONObject userInfo = null;
        try {
            userInfo = JSON.parseObject(UserSessionStore.getUserInfo());
            if (userInfo != null) {
                return userInfo.getInteger("roleType");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取实名认证用户角色
    public Integer getUserRole() {
        JSONObject userInfo = null;
        try {
            userInfo = JSON.parseObject(UserSessionStore.getUserInfo());
            if (userInfo != null) {
                // Reads subType, not roleType. Returns null on any parse failure or a missing
                // field.
                return userInfo.getInteger("subType");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the companyName field. Returns "" when the user info cannot be read, and null when the
     * field is absent.
     */
    public String getUserCompanyName() {
        JSONObject userInfo = null;
        try {
            userInfo = JSON.parseObject(UserSessionStore.getUserInfo());
            if (userInfo != null) {
                return userInfo.getString("companyName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Removes later entries whose app name matches an earlier one, working in place, and returns
     * the same list. j runs from the end so removals do not shift indexes still to be checked.
     * Example: [a, b, a, c, b] becomes [a, c, b] after i=0, then [a, b, c] after i=1.
     */
    public static List removeDuplicate(List<AppDataBean> list) {
        if(list != null && list.size() > 0){
        try{
            for (int i = 0; i < list.size() - 1; i++) {
                for (int j = list.size() - 1; j > i; j--) {
                    if (list.get(j).getAppName().equals(list.get(i).getAppName())) {
                        list.remove(j);
                    }
                }
          }
        } catch(Exception e){
            // An exception stops the scan partway and returns the list with only the removals made
            // so far. Null and empty lists are returned unchanged.
            e.printStackTrace();
        }
      }
        return list;
    }

}
