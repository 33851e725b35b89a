/*
 * Builds the home screen from four sections: a banner carousel, a grid of app shortcuts, a
 * scrolling notice bar and a deal list. Each section is filled by its own POST request, and the
 * callback parses the JSON body and then shows or hides that section. initView binds the views and
 * the analytics name table. initData starts the requests on a background task and, 1.5 seconds
 * later, marks the fragment initialized and hides a loading overlay that covers the whole window;
 * onResume reloads only once that flag is set. Routes that need a session go through a login
 * dialog that stores the target in pendingUrl, which onResume uses once a token exists.
 */
package com.gardevik.appproduct.frament;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.model.RetryInterceptor;
import cn.talrolor.lib.permission.PermissionCallback;
import cn.talrolor.lib.permission.PermissionHelper;
import cn.talrolor.lib.qrcode.activity.QRCodeScanActivity;
import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.dialog.HintCenterDialog;
import cn.talrolor.lib.util.dialog.LoginCenterDialog;
import cn.talrolor.lib.util.dialog.StampCenterDialog;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.thread.ThreadHelper;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.ScreenUtils;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.shca.loading.LoadingView;
import cn.talrolor.lib.widget.recyclerview.page.PagerGridSnapHelper;
import cn.talrolor.lib.util.textview.BlodTextview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.appproduct.activity.ApplicationManagerActivity;
import com.gardevik.appproduct.adapter.ApplicationAdpter;
import com.gardevik.appproduct.adapter.BannerHolderCreator;
import com.gardevik.appproduct.adapter.BidAdpter;
import com.gardevik.appproduct.adapter.DealAdpter;
import com.gardevik.appproduct.adapter.TodayBidAdpter;
import com.gardevik.appproduct.constant.AppConstant;
import com.gardevik.appproduct.main.HomeActivity;
import com.gardevik.appproduct.model.TabType;
import com.gardevik.appproduct.model.bean.AppDataBean;
import com.gardevik.appproduct.model.bean.BannerBean;
import com.gardevik.appproduct.model.bean.BidBean;
import com.gardevik.appproduct.model.bean.DealBean;
import com.gardevik.appproduct.model.bean.MarqueeBean;
import com.gardevik.appproduct.model.bean.NounApiBean;
import com.gardevik.appproduct.model.bean.UmengBean;
import com.gardevik.appproduct.util.SealDialog;
import com.gongwen.marqueen.SimpleMarqueeView;
import com.gongwen.marqueen.c_2;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */
public class HomeFrament extends BaseFragment implements View.OnClickListener {
    /**
     * Session token cached from UserSessionStore. initData and onResume refresh it, the app-list
     * request sends it as loginStatus, and whether it is empty decides if the bid-subscription
     * shortcut asks for a login.
     */
    private String token;
    private LinearLayout stampLayout, caLayout;//电子印章  CA
    private SimpleMarqueeView marqueeView;//公告通知
    private StampCenterDialog stampDialog;
    private HintCenterDialog hintDialog;//用户角色提示框
    private BlodTextview titleView;
    private TextView noticeView, hallTextView, todayBidTitle, keySizeView, certKeySizeView, subtitleView;
    private LinearLayout noticeContainer, bidContainer, businessContainer, dealContainer, todayBidContainer;
    private RecyclerView appRecycler, listRecycler, todayBidRecycler, dealRecycler;
    /**
     * Notice items from the last successful marquee response. Marquee click positions index into
     * this list, so it must stay in the same order as the titles handed to the marquee factory.
     */
    private List<MarqueeBean.DataBean> marqueeItems = new ArrayList<>();
    private List<BidBean.DataBean> bidItems = new ArrayList<>();
    /**
     * Backing list shared with the grid adapter; it is cleared and refilled in place before
     * setupAppGrid builds a new adapter over it.
     */
    List<AppDataBean> appItems = new ArrayList<>();
    /**
     * Pairs of a display name and an analytics event key. A grid click reports every entry whose
     * name is a substring of the tapped app's name; for example, an app named "我的项目" reports
     * "btn_my_project".
     */
    List<UmengBean> umengItems = new ArrayList<>();
    private ApplicationAdpter appAdapter;
    private BidAdpter bidAdapter;
    private TodayBidAdpter todayBidAdapter;
    private DealAdpter dealAdapter;
    /**
     * Set to true only by the delayed task that initData posts, so the first onResume after
     * creation does not start a second reload while the first requests are still running.
     */
    private boolean initialized = false;
    private LoadingView loadingView;
    private boolean dealLoaded = false;
    private int bidCount;
    //点击电子印章后为true，此时重新加载数据不再请求banner
    private boolean stampRequested = false;
    //登录后待打开的页面地址
    public String pendingUrl = "";
    private boolean tabSelected = false;
    //Banner
    List<BannerBean.DataBean> bannerItems = new ArrayList<>();
    private BannerViewPager bannerPager;
    private ImageView qrcodeView, bannerImage;
    /**
     * Kept in a field so the dialog's own listener can cancel it; each login prompt replaces the
     * previous instance.
     */
    private LoginCenterDialog loginDialog;
    //圆点集合
    private List<ImageView> indicatorDots = new ArrayList<>();
    private List<ImageView> dotViews = new ArrayList<>();
    private int lastSelectedIndex;//上一次选中圆点的位置
    private int currentBannerIndex;//当前Banner位置，取值[0,size)
    //导航指示器
    private LinearLayout bannerIndicator, todayBidIndicator;

    @Override
    protected void initView(View view) {
        // Adding the overlay to the window's decor view puts it above the fragment's whole layout.
        // The null check means it is added once per fragment instance, even if initView runs
        // again.
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        if (loadingView == null) {
            loadingView = new LoadingView(getActivity());
            decorView.addView(loadingView);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        bannerPager = view.findViewById(com.gardevik.appproduct.android.R.id.mBanner);
        bannerImage = view.findViewById(com.gardevik.appproduct.android.R.id.mBanner_img);
        titleView = view.findViewById(cn.talrolor.lib.shca.R.id.layout_toolbar_tv_title);
        titleView.setOnClickListener(this);
        bannerIndicator = view.findViewById(com.gardevik.appproduct.android.R.id.mBanner_indicatorView);
        appRecycler = view.findViewById(com.gardevik.appproduct.android.R.id.noun_rv);


        listRecycler = view.findViewById(com.alderel.umplus.R.id.list_image4);
        dealRecycler = view.findViewById(com.alderel.umplus.R.id.buttonPanel);

        qrcodeView = view.findViewById(com.gardevik.appproduct.android.R.id.home_qrcode);
        // The deal and notice containers found here are shown or hidden by their requests'
        // callbacks, depending on whether the response holds any items.
        bidContainer = view.findViewById(com.gardevik.appproduct.android.R.id.home_bid_is_show_rl);
        businessContainer = view.findViewById(com.gardevik.appproduct.android.R.id.home_business_is_show_rl);
        noticeContainer = view.findViewById(com.gardevik.appproduct.android.R.id.home_notice_ll);
        dealContainer = view.findViewById(com.gardevik.appproduct.android.R.id.home_deal_is_show_ll);
        noticeView = view.findViewById(com.alderel.umplus.R.id.rl_subjectUID);
        noticeView.setOnClickListener(this);
        subtitleView = view.findViewById(com.alderel.umplus.R.id.textView7);
        hallTextView = view.findViewById(com.alderel.umplus.R.id.textView12);
        hallTextView.setOnClickListener(this);
        todayBidContainer = view.findViewById(com.gardevik.appproduct.android.R.id.home_today_bid_is_show_rl);
        todayBidRecycler = view.findViewById(com.gardevik.appproduct.android.R.id.today_bid_rv);
        // A PagerGridSnapHelper is attached to the today-bid list before any adapter is set.
        PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
        pagerGridSnapHelper.attachToRecyclerView(todayBidRecycler);
        todayBidTitle = view.findViewById(com.gardevik.appproduct.android.R.id.home_today_bid_is_show_top);
        todayBidIndicator = view.findViewById(com.gardevik.appproduct.android.R.id.mTodayBid_indicatorView);
        stampLayout = view.findViewById(com.alderel.umplus.R.id.relativeLayout7);
        caLayout = view.findViewById(com.alderel.umplus.R.id.tvsubject);
        caLayout.setOnClickListener(this);
        stampLayout.setOnClickListener(this);
        qrcodeView.setOnClickListener(this);
        keySizeView = view.findViewById(com.alderel.umplus.R.id.textViewKeySize);
        keySizeView.setOnClickListener(this);
        certKeySizeView = view.findViewById(com.alderel.umplus.R.id.tvcertKeySize);
        certKeySizeView.setOnClickListener(this);
        //________________________________________________________________________________________________元素初始化


        marqueeView = view.findViewById(com.gardevik.appproduct.android.R.id.simpleMarqueeView);
        // Nested scrolling is switched off on all four lists before their adapters are created.
        appRecycler.setNestedScrollingEnabled(false);
        listRecycler.setNestedScrollingEnabled(false);
        todayBidRecycler.setNestedScrollingEnabled(false);
        dealRecycler.setNestedScrollingEnabled(false);
        // The list is cleared first so that a repeated initView does not append duplicates. Seven
        // entries then map each shortcut name to the analytics key that a tap on that shortcut
        // reports.
        umengItems.clear();
        umengItems.add(new UmengBean("我的项目", "btn_my_project"));
        umengItems.add(new UmengBean("保证金", "btn_deposit"));
        umengItems.add(new UmengBean("交易指南", "btn_enchiridion"));
        umengItems.add(new UmengBean("今日开标", "btn_today_bid_opening"));
        umengItems.add(new UmengBean("交易公告", "btn_transaction_information"));
        umengItems.add(new UmengBean("新闻资讯", "btn_comprehensive_news"));
        umengItems.add(new UmengBean("政策法规", "btn_public_information"));

    }

    /**
     * Reruns initData, repeating all four requests, or three of them while stampRequested is set;
     * onResume calls it after the initial load.
     */
    public void reloadData(boolean clearStyle) {
        initData();
    }

    @Override
    protected void initData() {
        // Read here so that the app-list request below sends the current login state.
        token = UserSessionStore.getAuthToken();
        // The loaders only build and execute requests, and this work runs through ThreadHelper.
        // One try block covers all of them, so an exception while starting one is printed and the
        // loaders after it are not started.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A stamp tap sets stampRequested. The reload that follows then skips
                    // refetching the banner and only calls a() on the existing pager.
                    if (!stampRequested) {
                        loadBanner();
                    } else if (bannerPager != null) {
                        bannerPager.a();
                    }
                    loadAppList();
                    loadMarquee();
                    loadDeals();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A fixed 1.5-second delay on the main handler, not tied to request completion. It hides
        // the loading overlay, sets initialized so later onResume calls reload, and clears
        // stampRequested so the next reload fetches the banner again.
        AppContextHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                stampRequested = false;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }, 1500);

    }

    /**
     * Supplies the home layout resource that the findViewById lookups in initView expect.
     */
    @Override
    protected int getContentView() {
        return com.gardevik.appproduct.android.R.layout.app_fragment_home;
    }

    @Override
    public void onClick(View v) {
        // isFastDoubleClick from the base class drops rapid repeat taps before any dispatch.
        if (isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // The CA and stamp entries need a session. openProtectedRoute shows a login dialog or
            // routes by user role, and its type argument picks the stamp dialog for "stamp".
            case com.alderel.umplus.R.id.tvsubject:
                openProtectedRoute("登录后办理移动证书", AppConstant.PATH_CA_DEAL, "ca");
                break;
            case com.alderel.umplus.R.id.relativeLayout7:
                openProtectedRoute("登录后申请电子印章", AppConstant.PATH_STAMP_DEAL, "stamp");
                break;
            // These four entries open public H5 pages built from a path constant, with no login
            // check.
            case com.alderel.umplus.R.id.textViewKeySize:
                PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5Url(AppConstant.PATH_BID));
                break;
            case com.alderel.umplus.R.id.tvcertKeySize:
                PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5Url(AppConstant.PATH_DEAL));
                break;
            case com.alderel.umplus.R.id.rl_subjectUID:
                PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5Url(AppConstant.PATH_HOME_NOTICE));
                break;
            case com.alderel.umplus.R.id.textView12:
                PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5Url(AppConstant.PATH_HALL));
                break;
            case com.gardevik.appproduct.android.R.id.home_qrcode:
                // The scanner activity starts only if PermissionHelper reports success, and it
                // receives the finishClosingPage extra set to true.
                PermissionHelper.requestPermission(getActivity(), new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean success) {
                        super.onPermissionResult(success);
                        Logger.log(LogModule.QRCODE_SCAN, "success: [%s]", success);
                        if (success) {
                            Intent intent = new Intent(getActivity(), QRCodeScanActivity.class);
                            intent.putExtra("finishClosingPage", true);
                            getActivity().startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    /**
     * The dots are built from bannerItems before the pager is configured. The pager then gets a
     * holder creator returning BannerHolderCreator, a page-change listener that keeps the dots in
     * sync, a position callback that opens a banner's jump path, and finally bannerItems.
     */
    private void setupBanner() {
        buildIndicators();
        bannerPager
                .c(false)
                .c(5000)
                .b(false)
                .a(true)
                .a(getResources().getDimensionPixelOffset(com.zhpan.bannerview.R.dimen.dp_16))
                .e(1500)
                .j(8)
                .a(Color.parseColor("#502B8FFF"), Color.parseColor("#2B8FFF"))
                .m(2)
                .l(2)
                .o(getResources().getDimensionPixelOffset(com.gardevik.appproduct.android.R.dimen.app_banner_indicator_width))
                .p(getResources().getDimensionPixelOffset(com.gardevik.appproduct.android.R.dimen.app_banner_indicator_width))
                .n(8)
                .d(0)
                .a(new com.zhpan.bannerview.c.a_2() {
                    @Override
                    public com.zhpan.bannerview.c.b_2 a() {
                        return new BannerHolderCreator(getActivity());
                    }
                }).a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection updates currentBannerIndex and restyles every dot.
                selectBannerPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).a(new BannerViewPager.a_2() {
            @Override
            public void a(int position) {
                // Repeat taps are dropped first. The banner at the given position supplies a jump
                // path, which is opened through DomainManager.getDynamicH5Url only when it is
                // non-null and non-empty. Any exception from the lookup or routing is swallowed,
                // so a stale position does nothing.
                if (isFastDoubleClick()) {
                    return;
                }
                try {
                    Object url = bannerItems.get(position).getJumpPath();
                    if (url != null) {
                        String jumpurl = url.toString();
                        if (!CharSequenceUtils.isEmpty(jumpurl)) {
                            PageRouter.getInstance().openUrl(getActivity(), DomainManager.getDynamicH5Url(jumpurl));
                        }
                    }
                } catch (Exception e) {

                }
            }
        }).a(bannerItems);
    }

    /**
     * Each call creates a fresh DealAdpter and LinearLayoutManager, so every successful deal
     * response replaces the list content instead of adding to it.
     */
    private void showDeals(List<DealBean.DataBeanX.DataBean> dealItems) {
        dealAdapter = new DealAdpter(getActivity(), dealItems);
        dealRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        dealRecycler.setAdapter(dealAdapter);
    }

    /**
     * Each app-list response gets a new four-column grid and adapter. The adapter receives
     * appItems itself and the RecyclerView cast to SwipeRecyclerView, so appRecycler must be that
     * type or the cast throws.
     */
    private void setupAppGrid() {
        appRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        appAdapter = new ApplicationAdpter(getActivity(), appItems, (com.yanzhenjie.recyclerview.SwipeRecyclerView) appRecycler);
        appRecycler.setAdapter(appAdapter);
        appAdapter.setOnItemClickListener(new ApplicationAdpter.ApplicationItemClickListener() {
            @Override
            public void onClick(View view, int position, ApplicationAdpter.NounHolder holder, List<AppDataBean> appBeans) {
                if (isFastDoubleClick()) {
                    return;
                }
                // Dispatch by display name, checked in order. "更多" opens
                // ApplicationManagerActivity. The CA and stamp names go through
                // openProtectedRoute, and the stamp name also sets stampRequested. The
                // subscription name prompts for login only when no token is cached; with a token
                // it falls through to the generic branch.
                if (appBeans.get(position).getAppName().equals("更多")) {
                    startActivity(new Intent(getActivity(), ApplicationManagerActivity.class));
                } else if (appBeans.get(position).getAppName().equals("移动证书")) {
                    openProtectedRoute("登录后办理移动证书", AppConstant.PATH_CA_DEAL, "ca");
                } else if (appBeans.get(position).getAppName().equals("电子印章")) {
                    stampRequested = true;
                    openProtectedRoute("登录后申请电子印章", AppConstant.PATH_STAMP_DEAL, "stamp");
                } else if (CharSequenceUtils.isEmpty(token) && appBeans.get(position).getAppName().equals("标讯订阅")) {
                    showLoginPrompt(appBeans.get(position));
                    if (appBeans.get(position).getAppName().equals("标讯订阅")) {
                        UMengManager.getInstance().addNewsSuccessNumber("首页");
                    }
                } else if (appBeans.get(position).getAppName().equals("保证金") || appBeans.get(position).getAppName().equals("我的开标")) {
                    // Deposit and bid opening need a real name, a company name and a role type
                    // other than 1. If any of these fails, the role hint dialog is shown instead
                    // of the page.
                    if (CharSequenceUtils.isEmpty(getUserRealName()) || CharSequenceUtils.isEmpty(getUserCompanyName())
                            || (getUserRoleType() != null && getUserRoleType() == 1)) {
                        showUserTypeDialog();
                        return;
                    } else {
                        UMengManager.getInstance().addClickSuccessNumber("btn_my_bid_opening");
                        PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5Url(appBeans.get(position).getUiRouteUrl()));
                    }
                } else {
                    // Generic case: open the item's route URL, then report a click for every
                    // analytics entry whose name appears in the app name, so one tap can report
                    // more than one key.
                    Log.e("--routeUrl---", appBeans.get(position).getUiRouteUrl());
                    String uRl = DomainManager.getH5Url(appBeans.get(position).getUiRouteUrl());
                    PageRouter.getInstance().openUrl(getActivity(), uRl);
                    //点击量
                    for (int i = 0; i < umengItems.size(); i++) {
                        if (appBeans.get(position).getAppName().contains(umengItems.get(i).getApp_name())) {
                            UMengManager.getInstance().addClickSuccessNumber(umengItems.get(i).getUmeng_type());
                        }
                    }
                }
            }
        });
    }

    /**
     * Titles are copied into a separate list for the marquee factory, while a click position looks
     * up marqueeItems, so both lists must keep the same order.
     */
    private void setupMarquee() {
        c_2<String> marqueeFactory = new c_2<String>(getActivity());
        List<String> myMF = new ArrayList<>();
        for (int i = 0; i < marqueeItems.size(); i++) {
            myMF.add(marqueeItems.get(i).getDataTitle());
        }
        marqueeFactory.a(myMF);
        marqueeView.setMarqueeFactory(marqueeFactory);
        // With exactly one title, flipping is stopped. Otherwise flipping starts, or restarts if
        // it is already running, only when HomeActivity reports the home tab as current, so a
        // response that arrives while another tab is shown does not start the animation.
        if (myMF.size() == 1) {
            marqueeView.stopFlipping();
        } else {
            if (HomeActivity.currentTabType != null) {
                if (HomeActivity.currentTabType == TabType.HOME) {
                    if (marqueeView.isFlipping()) {
                        marqueeView.stopFlipping();
                        marqueeView.startFlipping();
                    } else {
                        marqueeView.startFlipping();
                    }
                }
            }
        }
        marqueeView.setOnItemClickListener(new com.gongwen.marqueen.a.b_2() {
            @Override
            public void a(View view, Object object, int position) {
                if (isFastDoubleClick()) {
                    return;
                }
                // The detail URL appends the item's dataId to fixed notice parameters (title,
                // dataCode TZGG, code and detailType), then a click is reported under
                // btn_homepage_announcement.
                PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5Url(AppConstant.DETAIL) + "?dataId=" + marqueeItems.get(position).getDataId() + "&title=通知公告&dataCode=TZGG&code=1&detailType=1");
                UMengManager.getInstance().addClickSuccessNumber("btn_homepage_announcement");
            }
        });
    }

    /**
     * 获取招标列表
     */
    private void loadDeals() {

        // Request body: an empty search, type "JYGG", and the first page of 20 items, serialized
        // to JSON and sent as a cached POST.
        Map<String, Object> params = new HashMap<>();
        params.put("dataSearch", "");
        params.put("totalDateType", "JYGG");
        params.put("page", 1);
        params.put("pageSize", 20);
        String jsonString = JsonUtil.toJSONString(params);
        Log.d("交易信息获取路径", DomainManager.getApiUrl(AppConstant.HOMEDEAL) + "::" + jsonString);
        RequestConfig requestConfig = new RequestConfig.Builder()
                .url(DomainManager.getApiUrl(AppConstant.HOMEDEAL))
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.of(BodyType.JSON, jsonString))
                .cache(true)
                .tag("getTenderList")
                .cancelable(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult networkResult) {
                        super.onDidCompleted(requestConfig, networkResult);
                        if (networkResult.isSuccess() && networkResult != null) {
                            try {
                                Log.d("交易信息返回数据", networkResult.body);
                                DealBean dealBean = JsonUtil.parseObject(networkResult.getBody(), DealBean.class);
                                if (dealBean != null) {
                                    // An empty or missing inner list hides the deal section, and a
                                    // non-empty one shows it and rebuilds the list. A failed
                                    // request, a null DealBean or a parse exception leaves the
                                    // section as it was.
                                    if (dealBean.getData().getData() == null || dealBean.getData().getData().size() == 0) {
                                        dealContainer.setVisibility(View.GONE);
                                    } else {
                                        dealContainer.setVisibility(View.VISIBLE);
                                        showDeals(dealBean.getData().getData());
                                    }
                                }
                            } catch (Exception e) {

                            }

                        }
                    }
                })
                .build();
        requestConfig.execute();
    }

    /**
     * 获取应用列表
     */
    private void loadAppList() {
        // Body: appType "0", loginStatus set to the normalized cached token, and regId set to the
        // user id concatenated onto an empty string.
        final String url = DomainManager.getApiUrl(AppConstant.NOUNAPPLIST);
        Map<String, Object> params = new HashMap<>();
        UserSessionStore.getRegid();
        params.put("appType", "0");
        params.put("loginStatus", StringUtils.normalize(token));
        params.put("regId", "" + UserSessionStore.getUserId());
        String jsonString = JsonUtil.toJSONString(params);
        Log.d("获取路径", url);
        RequestConfig requestConfig = new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.of(BodyType.JSON, jsonString))
                .cache(true)
                .tag("getAppList")
                .cancelable(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult networkResult) {
                        super.onDidCompleted(requestConfig, networkResult);
                        Log.d("我的应用返回数据", ":::" + networkResult.body + "::" + networkResult.getValue("code"));
                        try {
                            // A successful response with a data list replaces appItems and
                            // returns. A failed request or a body without data falls through to
                            // clearing the list and building an empty grid. An exception skips
                            // both paths and is swallowed.
                            if (networkResult.isSuccess() && networkResult != null) {
                                NounApiBean nounApiBean = JsonUtil.parseObject(networkResult.body, NounApiBean.class);
                                if (nounApiBean != null && nounApiBean.getData() != null) {
                                    appItems.clear();
                                    appItems.addAll(nounApiBean.getData());
                                    setupAppGrid();
                                    return;
                                }
                            }
                            appItems.clear();
                            setupAppGrid();
                        } catch (Exception ignore) {
                        }
                    }
                })
                .build();
        requestConfig.execute();
    }

    /**
     * 请求跑马灯公告
     */
    private void loadMarquee() {
        // Only the notice code "TZGG" is sent in the body.
        Map<String, Object> params = new HashMap<>();
        //TZGG 通知公告
        params.put("dataCode", "TZGG");
        String jsonString = JsonUtil.toJSONString(params);
        RequestConfig requestConfig = new RequestConfig.Builder()
                .url(DomainManager.getApiUrl(AppConstant.HOMEMARQUEE))
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.of(BodyType.JSON, jsonString))
                .cache(true)
                .tag("getBulletinBoardPage")
                .cancelable(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult networkResult) {
                        super.onDidCompleted(requestConfig, networkResult);
                        // Only a successful response changes the section. A non-empty list shows
                        // it and rebuilds the marquee; an empty list, missing data or a parse
                        // exception ends by hiding it. A failed response leaves the notice section
                        // untouched.
                        if (networkResult.isSuccess() && networkResult != null) {
                            try {
                                Log.d("跑马灯返回数据", networkResult.body);
                                MarqueeBean marqueeBean = JsonUtil.parseObject(networkResult.getBody(), MarqueeBean.class);
                                if (marqueeBean != null && marqueeBean.getData() != null) {
                                    marqueeItems.clear();
                                    marqueeItems.addAll(marqueeBean.getData());
                                    if (marqueeItems == null || marqueeItems.size() <= 0) {
                                        noticeContainer.setVisibility(View.GONE);
                                    } else {
                                        noticeContainer.setVisibility(View.VISIBLE);
                                        setupMarquee();
                                        return;
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                            noticeContainer.setVisibility(View.GONE);
                        }
                    }
                })
                .build();
        requestConfig.execute();
    }

    /**
     * 获取首页banner
     */
    private void loadBanner() {
        // Banner request with an empty JSON body, caching enabled, and a retry count of 3 paired
        // with the policy below.
        final String url = DomainManager.getApiUrl(AppConstant.HOMEBANNER);
        Log.d("获取路径", url);
        RequestConfig requestConfig = new RequestConfig.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(BodyHolder.of(BodyType.JSON, ""))
                .cache(true)
                .retryCount(3)
                .retryPolicy(new RetryInterceptor() {
                    @Override
                    public boolean shouldRetry(NetworkResult networkResult) {
                        if (networkResult.isSuccess() && networkResult != null) {
                            BannerBean bannerBean = JsonUtil.parseObject(networkResult.body, BannerBean.class);
                            if (bannerBean != null && bannerBean.getData() != null && bannerBean.getData().size() > 0) {
                                return false;
                            }
                        }
                        try {
                            TimeUnit.MILLISECONDS.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                })
                .tag("getNewsCarousels")
                .cancelable(true)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult networkResult) {
                        super.onDidCompleted(requestConfig, networkResult);
                        // Non-empty data replaces bannerItems, swaps the placeholder image for the
                        // pager and configures it. An empty list, a parse failure or a failed
                        // request instead hides the pager and its dots and shows the static
                        // placeholder image.
                        if (networkResult.isSuccess() && networkResult != null) {
                            boolean hasData = false;
                            try {
                                Log.d("banner返回数据", networkResult.body);
                                BannerBean bannerBean = JsonUtil.parseObject(networkResult.body, BannerBean.class);
                                if (bannerBean != null && bannerBean.getData() != null) {
                                    if (bannerBean.getData().size() > 0) {
                                        hasData = true;
                                        bannerItems.clear();
                                        bannerItems.addAll(bannerBean.getData());
                                        bannerImage.setVisibility(View.GONE);
                                        bannerPager.setVisibility(View.VISIBLE);
                                        setupBanner();
                                        return;
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                            if (!hasData) {
                                bannerIndicator.setVisibility(View.GONE);
                                bannerImage.setVisibility(View.VISIBLE);
                                bannerPager.setVisibility(View.GONE);
                            }
                        } else {
                            bannerIndicator.setVisibility(View.GONE);
                            bannerImage.setVisibility(View.VISIBLE);
                            bannerPager.setVisibility(View.GONE);
                        }
                    }
                }).build();
        requestConfig.execute();
    }

    /**
     * 停止滚动
     */
    public void stopCarousels(boolean status) {
        // Each carousel is stopped only if its view exists: the marquee via stopFlipping and the
        // pager via its b() call.
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }
        if (bannerPager != null) {
            bannerPager.b();
        }
    }

    /**
     * 离开页面时停止轮播
     */
    @Override
    public void onPause() {
        // Both carousels are stopped every time the fragment pauses.
        super.onPause();
        stopCarousels(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("生命周期", "home返回");
        Logger.log(LogModule.HOME, "首页返回[%s]", initialized + "::" + marqueeView.isFlipping());
        // The token is read again because a login page opened from this fragment may have created
        // a session while it was paused.
        token = UserSessionStore.getAuthToken();
        // A pending URL is acted on only when a token now exists. Every branch resets it to "", so
        // it fires at most once, and without a token it is discarded.
        if (!CharSequenceUtils.isEmpty(pendingUrl) && !CharSequenceUtils.isEmpty(token)) {
            // The comparisons use full H5 URLs built the same way the login dialogs stored them.
            // The stamp URL opens the stamp dialog, the CA URL goes to role-based routing, and
            // hall or bond URLs pass the same name, company and role check as the grid; any other
            // URL is opened directly.
            if (pendingUrl.equals(DomainManager.getH5Url(AppConstant.PATH_STAMP_DEAL))) {
                showStampDialog("", AppConstant.PATH_STAMP_DEAL);
                pendingUrl = "";
                return;
            }
            if (pendingUrl.equals(DomainManager.getH5Url(AppConstant.PATH_CA_DEAL))) {
                routeByUserInfo("", AppConstant.PATH_CA_DEAL);
                pendingUrl = "";
                return;
            }
            if (pendingUrl.equals(DomainManager.getH5Url(AppConstant.PATH_HALL)) || pendingUrl.equals(DomainManager.getH5Url(AppConstant.PATH_BOND))) {
                if (CharSequenceUtils.isEmpty(getUserRealName()) || CharSequenceUtils.isEmpty(getUserCompanyName())
                        || (getUserRoleType() != null && getUserRoleType() == 1)) {
                    pendingUrl = "";
                    showUserTypeDialog();
                    return;
                }
            }
            PageRouter.getInstance().openUrl(getActivity(), pendingUrl);
            pendingUrl = "";
        } else {
            pendingUrl = "";
        }
        // Once the initial load has finished, each resume schedules a full reload 200 ms later on
        // the main handler.
        if (initialized) {
            AppContextHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadData(false);
                }
            }, 200);
        }
    }

    /**
     * Message choice: a user with a real name and a company but role type 1 gets the bidder-only
     * message and the "业务角色弹框" value. A user missing a name or company gets the default message.
     * The window type is reported before the hint is shown.
     */
    private void showUserTypeDialog() {
        String dialogMsg = "该功能目前仅面向已认证的法人用户及其办事员开放";
        String paramValue = "用户类型弹框";
        if (!CharSequenceUtils.isEmpty(getUserRealName()) && !CharSequenceUtils.isEmpty(getUserCompanyName())
                && (getUserRoleType() != null && getUserRoleType() == 1)) {
            dialogMsg = "该功能目前仅面向投标人开放";
            paramValue = "业务角色弹框";
        }
        HashMap<String, String> sytemMaps = new HashMap<String, String>();
        sytemMaps.put("WindowType", paramValue);
        UMengManager.getInstance().addClickTypeSuccessNumber("page_my_bid_opening_permission_window", sytemMaps);
        hintDialog = new HintCenterDialog(getActivity(), dialogMsg, new HintCenterDialog.OnHintClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean isPositive) {
                if (isFastDoubleClick()) {
                    return;
                }
                hintDialog.cancel();
            }
        });
        hintDialog.show();
    }

    /**
     * A position equal to the list size wraps to the first dot: with 3 banners, position 3 becomes
     * index 0. Any other position is used as is.
     */
    private void selectBannerPage(int position) {
        if (position == bannerItems.size()) {
            currentBannerIndex = 0;
        } else {
            currentBannerIndex = position;
        }
        refreshIndicators();
    }

    /**
     * Walks every banner index, giving the checked drawable and selected state to
     * currentBannerIndex and the unchecked drawable to the rest; lastSelectedIndex records the
     * index that received the checked drawable. indicatorDots must hold at least as many dots as
     * bannerItems has entries.
     */
    private void refreshIndicators() {
        int size = bannerItems.size();
        Resources resources = getActivity().getResources();
        for (int i = 0; i < size; i++) {
            if (i == currentBannerIndex) {
                indicatorDots.get(i).setImageDrawable(resources.getDrawable(com.gardevik.appproduct.android.R.drawable.app_banner_point_check));
                lastSelectedIndex = currentBannerIndex;
            } else {
                indicatorDots.get(i).setImageDrawable(resources.getDrawable(com.gardevik.appproduct.android.R.drawable.app_banner_point_no_check));
            }
            indicatorDots.get(i).setSelected(i == currentBannerIndex ? true : false);
        }
    }


    /**
     * With fewer than two banners, the dot row is hidden and not rebuilt. Otherwise it is cleared
     * and one dot per banner is added, the first one checked and each padded 2 dp on every side.
     */
    private void buildIndicators() {
        if (bannerItems != null && bannerItems.size() < 2) {
            bannerIndicator.setVisibility(View.GONE);
            return;
        }
        indicatorDots.clear();
        bannerIndicator.removeAllViews();
        Resources resources = getActivity().getResources();
        for (int i = 0; i < bannerItems.size(); i++) {
            ImageView indicator = new ImageView(getActivity());
            indicator.setImageDrawable(i == 0 ? resources.getDrawable(com.gardevik.appproduct.android.R.drawable.app_banner_point_check) : resources.getDrawable(com.gardevik.appproduct.android.R.drawable.app_banner_point_no_check));
            indicator.setPadding(ScreenUtils.dpToPxForContext(getActivity(), 2), ScreenUtils.dpToPxForContext(getActivity(), 2), ScreenUtils.dpToPxForContext(getActivity(), 2), ScreenUtils.dpToPxForContext(getActivity(), 2));
            indicatorDots.add(indicator);
            bannerIndicator.addView(indicator);
        }
        bannerIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * The message and analytics login counter come from the first substring match among
     * subscription, deposit, my projects and my bid opening; the bid-opening case also reports its
     * permission window type. Confirming stores the app's H5 route in pendingUrl, marks the home
     * tab current and opens the login page with a bottom slide animation, so onResume can continue
     * the route after login.
     */
    private void showLoginPrompt(final AppDataBean app) {
        String message = "登录后可进入到相应的功能页";
        if (app.getAppName().contains("标讯订阅")) {
            UMengManager.getInstance().addLoginSuccessNumber("标讯订阅");
            message = "登录后查看我的订阅信息";
        } else if (app.getAppName().contains("保证金")) {
            UMengManager.getInstance().addLoginSuccessNumber("保证金");
            message = "登录后查看保证金信息";
        } else if (app.getAppName().contains("我的项目")) {
            UMengManager.getInstance().addLoginSuccessNumber("我的项目");
            message = "登录后查看我的项目信息";
        } else if (app.getAppName().contains("我的开标")) {
            UMengManager.getInstance().addLoginSuccessNumber("我的开标");
            HashMap<String, String> sytemMaps = new HashMap<String, String>();
            sytemMaps.put("WindowType", "登录弹框");
            UMengManager.getInstance().addClickTypeSuccessNumber("page_my_bid_opening_permission_window", sytemMaps);
            message = "登录后查看我的开标信息";
        }
        loginDialog = new LoginCenterDialog(getActivity(), message, new LoginCenterDialog.OnLoginResultListener() {
            @Override
            public void onClick(Dialog dialog, boolean isPositive) {
                if (isFastDoubleClick()) {
                    return;
                }
                if (isPositive) {
                    pendingUrl = DomainManager.getH5Url(app.getUiRouteUrl());
                    HomeActivity.currentTabType = TabType.HOME;
                    PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5LoginUrl());
                    getActivity().overridePendingTransition(cn.talrolor.lib.shca.R.anim.anim_bottom_in, cn.talrolor.lib.shca.R.anim.anim_bottom_out);
                } else {
                    loginDialog.cancel();
                }
                loginDialog.cancel();
            }
        });
        loginDialog.show();
    }

    /**
     * Reads the token fresh instead of using the cached field. Without a session it shows a login
     * dialog that saves the H5 form of url as pendingUrl for onResume. With a session, type
     * "stamp" goes to the stamp dialog and any other type goes to routeByUserInfo.
     */
    private void openProtectedRoute(String message, final String url, String type) {
        String token = UserSessionStore.getAuthToken();
        if (CharSequenceUtils.isEmpty(token)) {
            loginDialog = new LoginCenterDialog(getActivity(), message, new LoginCenterDialog.OnLoginResultListener() {
                @Override
                public void onClick(Dialog dialog, boolean isPositive) {
                    if (isFastDoubleClick()) {
                        return;
                    }
                    if (isPositive) {
                        pendingUrl = DomainManager.getH5Url(url);
                        HomeActivity.currentTabType = TabType.HOME;
                        PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5LoginUrl());
                        getActivity().overridePendingTransition(cn.talrolor.lib.shca.R.anim.anim_bottom_in, cn.talrolor.lib.shca.R.anim.anim_bottom_out);
                    } else {
                        loginDialog.cancel();
                    }
                    loginDialog.cancel();
                }
            });
            loginDialog.show();
        } else {
            if (type.equals("stamp")) {
                showStampDialog(message, url);
                return;
            }
            routeByUserInfo(message, url);
        }
    }

    /**
     * Decides from the stored user JSON. subType 3 or login system code "JG" gets a hint dialog,
     * with the JG message taking precedence. subType 1 opens the path directly. Everyone else
     * opens the path only when realName and companyId are both non-empty, and otherwise goes to
     * the no-auth page with "&origin=CA" appended. Any exception, including unparsable user info,
     * shows an error toast.
     */
    public void routeByUserInfo(String title, String path) {
        try {
            String userInfo = UserSessionStore.getUserInfo();
            JSONObject userJson = JSON.parseObject(userInfo);
            if (userJson != null) {
                Integer userType = userJson.getInteger("subType");
                userJson.getInteger("accountType");
                String companyId =  userJson.getString("companyId");
                String realName = userJson.getString("realName");
                String platformSource = UserSessionStore.getLoginSysCode();
                if ((userType != null && userType == 3) || TextUtils.equals(platformSource,"JG")) {
                    String dialogMessage = TextUtils.equals(platformSource,"JG") ? "您好，该功能目前仅面向市场主体提供服务。" : "专家您好，该功能目前仅面向市场主体提供服务。";
                    HintCenterDialog hintCenterDialog = new HintCenterDialog(getActivity(), dialogMessage, new HintCenterDialog.OnHintClickListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean isPositive) {
                            if (isFastDoubleClick()) {
                                return;
                            }
                            dialog.cancel();
                        }
                    });
                    hintCenterDialog.show();
                } else {
                    if (userType != null && userType == 1) {
                        PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5Url(path));
                    } else {
                        userJson.getInteger("caStatus");
                        userJson.getInteger("companyRegisterType");
                        if (realName == null || CharSequenceUtils.isEmpty(realName) || companyId == null || CharSequenceUtils.isEmpty(companyId)) {
                            PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5Url(AppConstant.PATH_NO_AUTH + "&origin=CA"));
                        } else {
                            PageRouter.getInstance().openUrl(getActivity(), DomainManager.getH5Url(path));
                        }
                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
            ToastUtils.showToast(getActivity(), "用户信息出错", false);
        }
    }

    /**
     * Passes the title, a null second argument, the path and the activity to
     * SealDialog.stampDialog; any exception is printed and reported with a toast.
     */
    public void showStampDialog(String title, String path) {
        try {
            SealDialog sealDialog = new SealDialog();
            sealDialog.stampDialog(title, null, path, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), "申请印章失败[未知错误]", false);
        }
    }
}
