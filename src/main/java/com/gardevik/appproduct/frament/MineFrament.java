/*
 * Drives the account tab: it shows the signed-in user's name, avatar and certification badge, and
 * fills up to seven vertical menu lists whose entries depend on the login token, the login system
 * code and the role string. initData picks between a logged-out layout and loadUserInfo.
 * loadUserInfo fetches the profile, caches parts of it in UserSessionStore and calls
 * refreshMenuItems, which first fetches the expert-signature link and only then rebuilds the lists
 * in buildMenuItems and pushes them to the adapters. Visibility callbacks and a 100 ms delayed
 * task on the main handler run a company-change query, whose dialog appears only while the page is
 * visible. Taps either open pages through PageRouter or, with no token, store the target in
 * pendingJumpUrl and route to login, and onResume later replays that target.
 */
package com.gardevik.appproduct.frament;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.dialog.HintCenterDialog;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.system.SystemUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.EnvConfigUtils;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.image.CircleCropTransform;
import cn.talrolor.lib.version.manager.VersionManager;
import cn.talrolor.lib.permission.PermissionCallback;
import cn.talrolor.lib.permission.PermissionHelper;
import cn.talrolor.lib.webview.component.PageRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.gardevik.appproduct.activity.NativeWebViewActivity;
import com.gardevik.appproduct.adapter.MineAdpter;
import com.gardevik.appproduct.constant.AppConstant;
import com.gardevik.appproduct.main.HomeActivity;
import com.gardevik.appproduct.model.ExpertSignCallback;
import com.gardevik.appproduct.model.TabType;
import com.gardevik.appproduct.model.bean.MineBean;
import com.alderel.umplus.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens both for header-row clicks (View.OnClickListener) and for menu-row clicks from every
 * MineAdpter, so both onClick overloads share the debounce and the visibility flag.
 */
public class MineFrament extends BaseFragment implements View.OnClickListener, MineAdpter.MineItemClickListener {

    /**
     * Target page picked while logged out. onResume opens it once a token exists and clears it in
     * every case, so it survives only one trip to the login page.
     */
    public String pendingJumpUrl = "";
    /**
     * avatarImage and avatarText are shown one at a time: the image holds a photo or the default
     * icon, the text holds a single initial character.
     */
    private ImageView avatarImage;
    private TextView avatarText;
    /**
     * New-version marker. Its visibility is set on every initData call from VersionManager.
     */
    private TextView redDotView;

    private TextView authStatusText;
    private TextView nameText;
    private TextView roleTipText;
    private TextView loginHintText;

    /**
     * List 1 shows mainItems, 2 zjItems, 3 cqczyItems, 4 fwItems, 5 fwProjectItems, 6 authItems
     * and 7 jgItems, following the adapter bindings in updateAdapters.
     */
    private RecyclerView itemList1;
    private RecyclerView itemList2;
    private RecyclerView itemList3;
    private SwipeRecyclerView itemList4;
    private SwipeRecyclerView itemList5;
    private SwipeRecyclerView itemList6;
    private SwipeRecyclerView itemList7;

    /**
     * Each adapter is created once on the first updateAdapters call and then kept; later calls
     * only notify it of changes.
     */
    private MineAdpter mainAdapter;
    private MineAdpter zjAdapter;
    private MineAdpter cqczyAdapter;
    private MineAdpter fwAdapter;
    private MineAdpter fwProjectAdapter;
    private MineAdpter authAdapter;
    private MineAdpter jgAdapter;

    /**
     * These list instances are handed to the adapters on creation, so buildMenuItems must clear
     * and refill them in place rather than replace them, or the adapters would keep showing the
     * old data.
     */
    private List<MineBean> mainItems;
    private List<MineBean> zjItems;
    private List<MineBean> cqczyItems;
    private List<MineBean> fwItems;
    private List<MineBean> fwProjectItems;
    private List<MineBean> authItems;
    private List<MineBean> jgItems;

    /**
     * Header container whose top margin is toggled: 0 when logged out or when the displayed name
     * is long, 10 dp otherwise.
     */
    private LinearLayout headerLayout;
    /* -------------------- 登录信息 -------------------- */
    private String loginToken;

    /* -------------------- 用户信息 -------------------- */
    private String userName;
    /**
     * Start as empty strings, but loadUserInfo overwrites them with whatever the JSON holds, which
     * may be null.
     */
    private String realName = "";
    private String companyName = "";
    /**
     * Compared against "ZJ", "FW" and "JG" to choose the menu branch and the header layout.
     */
    private String loginSys;
    /**
     * Role codes are tested by substring (contains), so one string can carry several roles at
     * once, as the JG branch relies on.
     */
    private String roleType;
    /**
     * Also checked by onResume: while false, each resume runs initData a second time.
     */
    private boolean isCertified;
    /**
     * Set only from loginSys == "ZJ" in loadUserInfo and reset when logged out. It gates the
     * certification badge and the "实名认证" menu entry.
     */
    private boolean isZjSystem;

    /* -------------------- 生命周期状态 -------------------- */
    // 标记当前 Fragment 是否对用户可见
    private boolean isVisibleToUser = false;
    // 标记是否跳过了可见性刷新
    private boolean skipVisibilityRefresh = false;

    /* -------------------- UI 相关 -------------------- */
    private HintCenterDialog hintDialog;
    /**
     * Bound to the main looper so the delayed reload touches views on the UI thread. Its queue is
     * flushed whenever the page becomes visible again.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 初始化所有 UI 控件和数据
     */
    @Override
    protected void initView(View contentView) {
        // 用户信息相关控件
        avatarImage = contentView.findViewById(R.id.textView11);
        // The ids do not match the widget kinds or roles they name, so the view types and field
        // names here, not the ids, show how each view is used.
        avatarText = contentView.findViewById(R.id.tvcertunicode);

        LinearLayout loginLayout = contentView.findViewById(com.gardevik.appproduct.android.R.id.mine_top_login_ll);
        LinearLayout insNumberLayout = contentView.findViewById(R.id.tvcertinsnumber);
        LinearLayout icNumberLayout = contentView.findViewById(R.id.tvcerticnumber);
        LinearLayout realNameLayout = contentView.findViewById(R.id.relativeLayout15);

        headerLayout = contentView.findViewById(R.id.textView16);
        roleTipText = contentView.findViewById(R.id.relativeLayout14);
        nameText = contentView.findViewById(R.id.tvcerttaxnumber);
        loginHintText = contentView.findViewById(R.id.relativeLayout12);
        authStatusText = contentView.findViewById(R.id.textView14);

        RelativeLayout orgCodeLayout = contentView.findViewById(R.id.tvcertorgcode);
        // All five rows share this fragment as listener. onClick only branches on the login row
        // and the settings (org-code) row ids.
        loginLayout.setOnClickListener(this);
        orgCodeLayout.setOnClickListener(this);
        insNumberLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        icNumberLayout.setOnClickListener(this);

        // 初始化 7 个 RecyclerView 并设置布局管理器
        itemList1 = contentView.findViewById(com.gardevik.appproduct.android.R.id.rv_item1);
        // Each list gets its own vertical LinearLayoutManager, since a RecyclerView lays out
        // nothing without one.
        itemList1.setLayoutManager(new LinearLayoutManager(getActivity()));

        itemList2 = contentView.findViewById(com.gardevik.appproduct.android.R.id.rv_item2);
        itemList2.setLayoutManager(new LinearLayoutManager(getActivity()));

        itemList3 = contentView.findViewById(com.gardevik.appproduct.android.R.id.rv_item3);
        itemList3.setLayoutManager(new LinearLayoutManager(getActivity()));

        itemList4 = contentView.findViewById(com.gardevik.appproduct.android.R.id.rv_item4);
        itemList4.setLayoutManager(new LinearLayoutManager(getActivity()));

        itemList5 = contentView.findViewById(com.gardevik.appproduct.android.R.id.rv_item5);
        itemList5.setLayoutManager(new LinearLayoutManager(getActivity()));

        itemList6 = contentView.findViewById(com.gardevik.appproduct.android.R.id.rv_item6);
        itemList6.setLayoutManager(new LinearLayoutManager(getActivity()));

        itemList7 = contentView.findViewById(com.gardevik.appproduct.android.R.id.rv_item7);
        itemList7.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 新版本小红点
        redDotView = contentView.findViewById(R.id.relativeLayout3);

        // 初始化数据源
        mainItems = new ArrayList<>();
        // Empty lists are created before any adapter exists, so updateAdapters can bind them on
        // the first build.
        zjItems = new ArrayList<>();
        cqczyItems = new ArrayList<>();
        fwItems = new ArrayList<>();
        fwProjectItems = new ArrayList<>();
        authItems = new ArrayList<>();
        jgItems = new ArrayList<>();
    }

    @Override
    protected int getContentView() {
        // Layout that holds every view looked up in initView.
        return com.gardevik.appproduct.android.R.layout.app_fragment_mine;
    }

    /**
     * 刷新数据，可选择是否跳过可见性检查
     *
     * @param skipCheck 是否跳过可见性检查
     */
    public void refreshData(boolean skipCheck) {
        // Once set to true, the flag stops onHiddenChanged and setUserVisibleHint from
        // re-querying. Passing true also forces the page to count as visible, so the delayed
        // reload will run.
        this.skipVisibilityRefresh = skipCheck;
        if (skipCheck) {
            this.isVisibleToUser = true;
        }
        // 延迟 100ms 执行
        mainHandler.postDelayed(MineFrament.this::reloadIfLoggedIn, 100);
        // initData runs at once, while reloadIfLoggedIn waits 100 ms; a visibility callback within
        // that window clears the pending task and runs its own reload.
        initData();
    }

    /**
     * 页面可见且已登录时查询公司信息变更
     */
    private void reloadIfLoggedIn() {
        // Rereads the token rather than trusting the field, so a login or logout since the last
        // initData is picked up before the company-change query is sent.
        if (this.isVisibleToUser) {
            this.loginToken = UserSessionStore.getAuthToken();
            if (!CharSequenceUtils.isEmpty(this.loginToken)) {
                queryCompanyInfoChange();
            }
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Returns early when the fragment is detached, because the later steps need the activity
        // for adapters and image loading.
        if (getActivity() == null) {
            return;
        }

        // 获取 token，用于区分当前登录状态
        this.loginToken = UserSessionStore.getAuthToken();
        // No token means logged out: the menu is rebuilt for guests and every cached profile field
        // is wiped below.
        if (CharSequenceUtils.isEmpty(loginToken)) {
            // 未登录状态：构建基础菜单和默认 UI
            refreshMenuItems();

            // Only the main list stays visible here; list 6 (guest auth items) becomes visible
            // later, when buildMenuItems runs after the expert-signature request.
            itemList1.setVisibility(View.VISIBLE);
            itemList2.setVisibility(View.GONE);
            itemList3.setVisibility(View.GONE);
            itemList4.setVisibility(View.GONE);
            itemList5.setVisibility(View.GONE);
            itemList6.setVisibility(View.GONE);
            itemList7.setVisibility(View.GONE);
            updateAdapters();

            // The logged-out header has no top margin; loadUserInfo sets 10 dp after a successful
            // profile load.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            headerLayout.setLayoutParams(params);

            nameText.setText("点击登录");
            loginHintText.setText("登录后开启更多功能");
            loginHintText.setVisibility(View.VISIBLE);
            authStatusText.setVisibility(View.GONE);
            roleTipText.setVisibility(View.GONE);

            // Shows the bundled default icon through Glide, which also hides the initial-letter
            // text view.
            loadAvatar(com.gardevik.appproduct.android.R.drawable.app_mine_header_icon);

            // Clears the in-memory profile and the session cache so a later logged-out click or a
            // later badge check cannot use the previous user's name, role or company.
            realName = "";
            companyName = "";
            isZjSystem = false;
            isCertified = false;
            UserSessionStore.setUserPhone("");
            UserSessionStore.setUserName("");
            UserSessionStore.setUserRole("");
            UserSessionStore.setLoginSysCode("");
            UserSessionStore.setUserCompany("");
        } else {
            // 已登录状态：加载用户信息并构建 UI
            loadUserInfo();
        }

        // 无论是否登录，都需要检查版本更新状态
        Boolean isHaveNewVersion = VersionManager.getInstance().hasNewVersion();
        // Runs in both branches, because the red-dot state does not depend on login.
        Logger.info(LogModule.HOME, "是否显示小红点[%s]", isHaveNewVersion);
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so the header does not
        // shift when the dot appears.
        if (redDotView != null) {
            if (isHaveNewVersion) {
                redDotView.setVisibility(View.VISIBLE);
            } else {
                redDotView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too close together, so one tap cannot open the same page twice.
        if (isFastDoubleClick()) {
            return;
        }

        // Marks the page visible, so a company-change reply that arrives after this tap is still
        // shown.
        this.isVisibleToUser = true;
        int id = v.getId();
        if (id == com.gardevik.appproduct.android.R.id.mine_top_login_ll) {
            // Goes through openPageOrLogin, so a guest tap stores the profile page as the
            // post-login target.
            openPageOrLogin(DomainManager.getH5Url(AppConstant.MINEINFO), "个人信息");
        } else if (id == R.id.tvcertorgcode) {
            // Settings opens without any login check.
            String settingUrl = DomainManager.getH5Url(AppConstant.PATH_SETTING);
            PageRouter.getInstance().openPage(getActivity(), settingUrl);
        }
    }

    /**
     * 查询专家电子签名跳转地址
     */
    private void queryExpertSignUrl(final ExpertSignCallback callback) {
        // 获取电子签名服务跳转地址
        String httpPath = AppConstant.PATH_EXPERT;
        // Turns the relative API path into a full URL for the current environment.
        String urlString = DomainManager.getApiUrl(httpPath);
        httpPath = urlString;

        Logger.info(LogModule.HOME, "查询专家电子签名:%s", (httpPath + "::"));

        // Sends a POST with an empty JSON body, showing a loading indicator. The reply is handled
        // on the callback, and nothing waits for it here.
        new RequestConfig.Builder().url(httpPath).method(HttpMethod.HttpPost).body(BodyHolder.create(BodyType.JSON, "")).tag("getExpertJumpUrl").showLoading(true).callback(new RequestCallback() {
            @Override
            public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult response) {
                super.onDidCompleted(request, response);
                try {
                    // On an unsuccessful response nothing is passed to the callback, so
                    // buildMenuItems does not run for that attempt.
                    if (response.isSuccess()) {
                        if (getActivity() == null) {
                            return;
                        }

                        JSONObject json = JSON.parseObject(response.getBody());
                        if (json != null) {
                            Logger.info(LogModule.HOME, "查询到了专家电子签名json:%s", (response.getBody() + "::"));

                            // getBoolean returns a boxed value, so if "success" is missing the
                            // unboxing throws; the catch below then reports an empty link.
                            if (json.getBoolean("success")) {
                                callback.onResult(json.getString("data"));
                            } else {
                                // An empty string tells buildMenuItems to leave out the "专家电子签名"
                                // entry.
                                callback.onResult("");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or callback failure ends with an empty link, so the menu still
                    // gets built without the signature entry.
                    Logger.info(LogModule.HOME, "查询专家电子签名地址失败:%s", (e.getMessage() + "::"));
                    callback.onResult("");
                }
            }
        }).build().send();
    }

    /**
     * 公司信息变更信息返回接口
     */
    private void queryCompanyInfoChange() {
        // 公司信息变更信息返回接口
        String httpPath = AppConstant.PATH_COMPANY_INFO_CHANGE + "?userId=" + UserSessionStore.getUserId();
        // The user id is put in the query string before the host is added, so both go into the
        // final URL.
        String urlString = DomainManager.getApiUrl(httpPath);
        httpPath = urlString;

        Logger.info(LogModule.HOME, ">>>>公司信息变更信息返回接口:%s", (httpPath + "::"));

        // A GET request that carries an empty JSON body holder, the same pattern as the other
        // requests in this class.
        new RequestConfig.Builder().url(httpPath).method(HttpMethod.HttpGet).body(BodyHolder.create(BodyType.JSON, "")).tag("queryCompanyInfoChange").showLoading(true).callback(new RequestCallback() {
            @Override
            public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult response) {
                super.onDidCompleted(request, response);

                try {
                    if (response.isSuccess()) {
                        if (getActivity() == null) {
                            return;
                        }

                        // 判断页面是否对用户可见，不可见则直接返回
                        if (!MineFrament.this.isVisibleToUser) {
                            // The reply is dropped if the user has left the tab since the request
                            // was sent, so no dialog pops up over another page.
                            return;
                        }

                        JSONObject json = JSON.parseObject(response.getBody());
                        if (json != null) {
                            String message = json.getString("message");
                            JSONObject jsonData = json.getJSONObject("data");
                            // A dialog appears only when both a data object and a non-empty
                            // message come back; either one missing is just logged.
                            if (jsonData != null && !CharSequenceUtils.isEmpty(message)) {
                                HintCenterDialog centerDialog = new HintCenterDialog(getActivity(), message, new HintCenterDialog.OnHintClickListener() {
                                    @Override
                                    public void onClick(Dialog messageDialog, boolean confirm) {
                                        if (isFastDoubleClick()) {
                                            return;
                                        }
                                        // Cancels the dialog passed to the listener rather than a
                                        // field, so each company-change dialog closes itself.
                                        messageDialog.cancel();
                                    }
                                });
                                centerDialog.show();
                            } else {
                                Logger.error("公司信息变更信息接口返回数据data == null 或者 message == null");
                            }

                        } else {
                            Logger.error("公司信息变更信息接口返回数据json == null");
                        }
                    }
                } catch (Exception e) {
                    Logger.error("公司信息变更信息接口返回数据失败:" + e.getMessage());
                }
            }
        }).build().send();
    }

    /**
     * 加载用户信息 & 头像，并根据用户角色刷新菜单
     */
    private void loadUserInfo() {
        // 我的信息返回接口
        String httpPath = AppConstant.USERCOMMON + "?userId=" + UserSessionStore.getUserId();
        // Builds the profile endpoint from the stored user id; the reply feeds the header, the
        // session cache and the menus.
        String urlString = DomainManager.getApiUrl(httpPath);
        httpPath = urlString;

        Logger.info(LogModule.HOME, "我的信息返回接口:%s", (httpPath + "::"));

        // Unlike the other two requests, a failure here also hides all seven lists, by falling
        // through to the code after the try block.
        new RequestConfig.Builder().url(httpPath).method(HttpMethod.HttpGet).body(BodyHolder.create(BodyType.JSON, "")).tag("goUserInfo").showLoading(true).callback(new RequestCallback() {
            @Override
            public void onDidCompleted(@NonNull RequestConfig request, @NonNull NetworkResult response) {
                super.onDidCompleted(request, response);

                try {
                    // Logs the raw body before any check, so failed responses are recorded too.
                    Logger.info(LogModule.HOME, "我的信息返回数据:%s", ("" + response.getBody()));

                    if (response.isSuccess()) {
                        if (getActivity() == null) {
                            return;
                        }

                        // Every non-returning path out of this block, including an exception, ends
                        // at the list-hiding code below.
                        JSONObject json = JSON.parseObject(response.getBody());
                        if (json != null) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData != null) {
                                // These fields must be set before refreshMenuItems, because
                                // buildMenuItems reads loginSys, roleType, isZjSystem and
                                // isCertified.
                                realName = jsonData.getString("realName");
                                String photoUrl = jsonData.getString("photoUrl");
                                companyName = jsonData.getString("companyName");
                                String tel = jsonData.getString("telephone");

                                userName = jsonData.getString("userName");
                                loginSys = jsonData.getString("loginSys");
                                roleType = jsonData.getString("roleType");

                                // 对数据进行缓存
                                UserSessionStore.setUserInfo(jsonData.toString());
                                // 是否实名认证（true 已实名认证,false 未实名认证)
                                isCertified = jsonData.getBoolean("userCertStatus");
                                // 判断登录系统是否为 ZJ
                                isZjSystem = TextUtils.equals(loginSys, "ZJ");

                                // 更新菜单列表
                                refreshMenuItems();

                                // 缓存部分值
                                UserSessionStore.setUserRole("" + roleType);
                                // The "" + prefix stores the text "null" rather than a null
                                // reference when the field is absent.
                                UserSessionStore.setLoginSysCode("" + loginSys);

                                // 设置头部上边距
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
                                // Logged-in headers get a 10 dp top margin, converted to pixels
                                // for the device density.
                                params.setMargins(0, DevicesUtils.dpToPx(AppContextHolder.getContext(), 10.0F), 0, 0);
                                headerLayout.setLayoutParams(params);

                                // FW general roles see the company as their display name, and the
                                // role tip, login hint and badge are hidden.
                                if (isFwGeneralRole()) {
                                    // 公司名展示
                                    String newCompanyName = companyName;
                                    // A company name longer than 9 characters drops the top margin
                                    // to make room, e.g. a 12-character name gets margin 0.
                                    if (companyName.length() > 9) {
                                        params.setMargins(0, 0, 0, 0);
                                        headerLayout.setLayoutParams(params);
                                    }
                                    // The company is cached only for FW general roles; otherwise
                                    // the cached value is left as it was.
                                    UserSessionStore.setUserCompany(companyName);

                                    //只显示公司
                                    roleTipText.setVisibility(View.GONE);
                                    loginHintText.setVisibility(View.GONE);
                                    authStatusText.setVisibility(View.GONE);
                                    // Shows the full company name, without the 7-character
                                    // truncation used for personal names.
                                    nameText.setText(newCompanyName);
                                    UserSessionStore.setUserName(realName);
                                } else {
                                    // 真实姓名为空时展示用户名
                                    if (CharSequenceUtils.isEmpty(realName)) {
                                        // Without a real name the login username is shown, with
                                        // the same 9-character margin rule as company names.
                                        if (userName.length() > 9) {
                                            params.setMargins(0, 0, 0, 0);
                                            headerLayout.setLayoutParams(params);
                                        }
                                        nameText.setText(userName);
                                        loginHintText.setVisibility(View.GONE);
                                        authStatusText.setVisibility(View.GONE);
                                        roleTipText.setVisibility(View.GONE);
                                        // The cached user name is blanked, so later checks read
                                        // this user as having no real name.
                                        UserSessionStore.setUserName("");
                                    } else {
                                        // 用户姓名展示
                                        String strNewUserName = realName;
                                        // Names longer than 7 characters are cut, e.g. a
                                        // 10-character name becomes its first 7 characters plus
                                        // "...".
                                        if (realName.length() > 7) {
                                            strNewUserName = realName.substring(0, 7) + "...";
                                        }

                                        nameText.setText(strNewUserName);
                                        authStatusText.setVisibility(View.GONE);
                                        // The role tip is shown only to logged-in users outside
                                        // the ZJ and JG systems.
                                        if (TextUtils.equals(loginSys, "ZJ") || TextUtils.equals(loginSys, "JG")) {
                                            roleTipText.setVisibility(View.GONE);
                                        } else {
                                            roleTipText.setVisibility(View.VISIBLE);
                                        }
                                        loginHintText.setVisibility(View.GONE);
                                        UserSessionStore.setUserName(realName);
                                    }
                                }

                                // Runs after the name branch, so for ZJ users the badge becomes
                                // visible even after a branch above hid it.
                                updateCertStatusView();

                                // 缓存手机号码
                                if (!CharSequenceUtils.isEmpty(tel)) {
                                    // Always writes a value, so a previous user's phone number
                                    // does not survive a profile without one.
                                    UserSessionStore.setUserPhone(tel);
                                } else {
                                    UserSessionStore.setUserPhone("");
                                }
                                // 加载头像
                                if (photoUrl == null || CharSequenceUtils.isEmpty(photoUrl)) {
                                    // With no photo, the initial-letter text replaces the image
                                    // view.
                                    avatarText.setVisibility(View.VISIBLE);
                                    avatarImage.setVisibility(View.GONE);

                                    // FW general roles take the first character of the company
                                    // name; other users take the first character of their real
                                    // name.
                                    if (isFwGeneralRole() && !CharSequenceUtils.isEmpty(companyName)) {
                                        String name = companyName.substring(0, 1);
                                        avatarText.setText(name);
                                    } else {
                                        if (!CharSequenceUtils.isEmpty(realName)) {
                                            String name = realName.substring(0, 1);
                                            avatarText.setText(name);
                                            avatarText.setVisibility(View.VISIBLE);
                                            avatarImage.setVisibility(View.GONE);
                                        } else {
                                            // With no name to take an initial from, the default
                                            // icon is loaded, which hides the text view again.
                                            loadAvatar(com.gardevik.appproduct.android.R.drawable.app_mine_header_icon);
                                        }
                                    }
                                } else {
                                    // Strings containing "base64" are passed to Glide unchanged as
                                    // inline image data; anything else is taken as a path on the
                                    // host.
                                    if (photoUrl.contains("base64")) {
                                        loadAvatar(photoUrl);
                                    } else {
                                        String imgUrl = DomainManager.getHuiHost() + photoUrl;
                                        loadAvatar(imgUrl);
                                    }
                                }
                                // 成功处理完毕，直接返回
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while filling the header ends here, followed by hiding every
                    // menu list.
                    ToastUtils.showToast(getActivity(), "刷新用户数据失败", false);
                }

                // 请求失败或无数据时隐藏菜单列表
                itemList1.setVisibility(View.GONE);
                itemList2.setVisibility(View.GONE);
                itemList3.setVisibility(View.GONE);
                itemList4.setVisibility(View.GONE);
                itemList5.setVisibility(View.GONE);
                itemList6.setVisibility(View.GONE);
                itemList7.setVisibility(View.GONE);
            }
        }).build().send();
    }

    /**
     * 根据用户状态刷新菜单项
     */
    private void refreshMenuItems() {
        // The menu is rebuilt only after the signature link is known, so buildMenuItems runs
        // asynchronously and only if the request gets a successful response.
        queryExpertSignUrl(new ExpertSignCallback() {
            @Override
            public void onResult(String result) {
                buildMenuItems(result);
            }
        });
    }

    /**
     * 构建菜单项集合
     *
     * @param expertHref 专家电子签名地址
     */
    private void buildMenuItems(String expertHref) {
        // All seven lists are emptied first, so no item from an earlier login state or role
        // survives the rebuild.
        mainItems.clear();
        zjItems.clear();
        cqczyItems.clear();
        fwItems.clear();
        fwProjectItems.clear();
        authItems.clear();
        jgItems.clear();

        // The certification entry is put first in the main list only for uncertified ZJ users.
        if (isZjSystem && !isCertified) {
            mainItems.add(new MineBean("实名认证", com.gardevik.appproduct.android.R.drawable.app_mine_real_name_auth_icon, "https://portal.example/shuiview/#/auth"));
        }
        // These two entries always appear; guests who tap "我的订阅" are sent to login.
        mainItems.add(new MineBean("收藏", com.gardevik.appproduct.android.R.drawable.app_mine_shoucang_icon, DomainManager.getH5Url(AppConstant.COLLECTED)));
        mainItems.add(new MineBean("我的订阅", com.gardevik.appproduct.android.R.drawable.app_mine_book_icon, DomainManager.getH5Url(AppConstant.PATH_NEWS)));

        // ========= 未登录状态 ====================================================================
        if (CharSequenceUtils.isEmpty(loginToken)) {
            // An empty link, from a failure or success == false, means no signature entry.
            if (!expertHref.isEmpty()) {
                authItems.add(new MineBean("专家电子签名", com.gardevik.appproduct.android.R.drawable.app_mine_expert_icon, expertHref));
            }
            // This guest entry is always added, so list 6 is visible for every logged-out user.
            authItems.add(new MineBean("进场人员实名认证", com.gardevik.appproduct.android.R.drawable.app_mine_real_name_auth_icon, "https://portal.example/shuiview/#/auth?isAuthType=true"));
        } else {
            // ========= ZJ 系统 ==========================================================================
            if (TextUtils.equals(loginSys, "ZJ")) {
                // Role tests use contains and else-if, so a role string holding both "PBZJ" and
                // "CQCZY" gets only the expert list.
                if (roleType.contains("PBZJ")) { // 评标专家
                    zjItems.add(new MineBean("项目请假", com.gardevik.appproduct.android.R.drawable.app_mine_cp_icon, DomainManager.getH5Url(AppConstant.PATH_RECORD)));
                    zjItems.add(new MineBean("长期请假", com.gardevik.appproduct.android.R.drawable.app_mine_qj_icon, DomainManager.getH5Url(AppConstant.PATH_LEAVE)));
                    zjItems.add(new MineBean("培训管理", com.gardevik.appproduct.android.R.drawable.app_mine_pxgl_icon, DomainManager.getH5Url(AppConstant.PATH_TRAINING)));
                    zjItems.add(new MineBean("专家考试", com.gardevik.appproduct.android.R.drawable.app_mine_zjks_icon, DomainManager.getH5Url(AppConstant.PATH_ZJKS)));
                    zjItems.add(new MineBean("退库申请", com.gardevik.appproduct.android.R.drawable.app_mine_tk_icon, DomainManager.getH5Url(AppConstant.PATH_ABOUT)));

                    if (!expertHref.isEmpty()) {
                        authItems.add(new MineBean("专家电子签名", com.gardevik.appproduct.android.R.drawable.app_mine_expert_icon, expertHref));
                    }
                } else if (roleType.contains("CQCZY")) {
                    cqczyItems.add(new MineBean("解密前补抽", com.gardevik.appproduct.android.R.drawable.app_mine_jmqbc_icon, DomainManager.getH5Url(AppConstant.PATH_EMERGENCY)));
                    cqczyItems.add(new MineBean("紧急补抽", com.gardevik.appproduct.android.R.drawable.app_mine_jjbc_icon, DomainManager.getH5Url(AppConstant.PATH_MANUAL)));
                    cqczyItems.add(new MineBean("查看评委名单", com.gardevik.appproduct.android.R.drawable.app_mine_ckpwmd_icon, DomainManager.getH5Url(AppConstant.PATH_JUDGES)));
                    cqczyItems.add(new MineBean("重发评标短信", com.gardevik.appproduct.android.R.drawable.app_mine_pbsms_icon, DomainManager.getH5Url(AppConstant.PATH_RETRY_PBSMS)));
                }
            } else if (TextUtils.equals(loginSys, "FW")) {
                // Every FW user gets these three entries, whatever the role digits.
                fwItems.add(new MineBean("移动证书管理", com.gardevik.appproduct.android.R.drawable.app_mine_pass_icon, DomainManager.getH5Url(AppConstant.PATH_CA)));
                fwItems.add(new MineBean("电子印章管理", com.gardevik.appproduct.android.R.drawable.app_mine_collect_icon, DomainManager.getH5Url(AppConstant.PATH_STAMP)));
                fwItems.add(new MineBean("订单", com.gardevik.appproduct.android.R.drawable.app_mine_order_icon, DomainManager.getH5Url(AppConstant.PATH_ORDER)));
                // 11 12 13 21 22 23 ==========================================================================
                if (EnvConfigUtils.isDebugStatus() && isFwDistributedRole()) {
                    // The tender-project entries appear only in debug builds, and only for the
                    // matching role groups.
                    fwProjectItems.add(new MineBean("我的招标项目", com.gardevik.appproduct.android.R.drawable.app_mine_project_icon, DomainManager.getH5Url(AppConstant.PROJECT_DISTRIBUTED)));
                }
                // 31 32 33 ==================================================================================
                if (EnvConfigUtils.isDebugStatus() && isFwBiddingRole()) {
                    fwProjectItems.add(new MineBean("我的投标项目", com.gardevik.appproduct.android.R.drawable.app_mine_project_icon, DomainManager.getH5Url(AppConstant.PROJECT_BIDDING)));
                }
                // 11 12 13 21 22 23 31 32 33 ===============================================================
                if (isFwGeneralRole()) {
                    // Any role digit from 11 to 33 adds these three project entries.
                    fwProjectItems.add(new MineBean("我的开标", com.gardevik.appproduct.android.R.drawable.app_mine_bid_icon, DomainManager.getH5Url(AppConstant.PATH_HALL)));
                    fwProjectItems.add(new MineBean("我的投诉", com.gardevik.appproduct.android.R.drawable.app_mine_scare_icon, DomainManager.getH5Url(AppConstant.PATH_COMPLAINT)));
                    fwProjectItems.add(new MineBean("评标场地预约", com.gardevik.appproduct.android.R.drawable.app_mine_yy_icon, DomainManager.getH5Url(AppConstant.PATH_VENUE)));
                }
            } else if (TextUtils.equals(loginSys, "JG")) {
                // Each JG role code is checked on its own, so a role string can add any mix of
                // these entries.
                if (roleType.contains("PR")) {
                    jgItems.add(new MineBean("项目待办事项", com.gardevik.appproduct.android.R.drawable.app_mine_project_icon, DomainManager.getH5Url(AppConstant.PATH_PROJECT_REVIEW_NOTICE)));
                }
                if (roleType.contains("EB")) {
                    jgItems.add(new MineBean("专家行为预警", com.gardevik.appproduct.android.R.drawable.app_mine_bid_icon, DomainManager.getH5Url(AppConstant.PATH_EXPERT_BEHAVIOR_WARNING)));
                }
                if (roleType.contains("EP")) {
                    jgItems.add(new MineBean("项目异常预警", com.gardevik.appproduct.android.R.drawable.app_mine_exception_prompt, DomainManager.getH5Url(AppConstant.PATH_EXCEPTION_PROMPT)));
                }
                if (roleType.contains("DV")) {
                    jgItems.add(new MineBean("数据看板", com.gardevik.appproduct.android.R.drawable.app_mine_data_viewers, DomainManager.getH5Url(AppConstant.PATH_DATA_VIEWERS)));
                }
                if (EnvConfigUtils.isDebugStatus() || EnvConfigUtils.isTestStatus()) {
                    // The two video entries are limited to debug or test environments.
                    if (roleType.contains("MEM")) { // 评标视频
                        jgItems.add(new MineBean("评标视频点播", com.gardevik.appproduct.android.R.drawable.app_mine_data_viewers, DomainManager.getH5Url(AppConstant.PATH_BID_EVA_MONITOR)));
                    }
                    if (roleType.contains("MOM")) { // 开标视频
                        jgItems.add(new MineBean("开标视频点播", com.gardevik.appproduct.android.R.drawable.app_mine_data_viewers, DomainManager.getH5Url(AppConstant.PATH_BID_OPEN_MONITOR)));
                    }
                }
            }
        }

        // ========= 设置可见性并更新适配器 ========================================================================
        itemList1.setVisibility(View.VISIBLE);
        // A list with no entries is collapsed to GONE, so empty sections take no space.
        itemList2.setVisibility(zjItems.isEmpty() ? View.GONE : View.VISIBLE);
        itemList3.setVisibility(cqczyItems.isEmpty() ? View.GONE : View.VISIBLE);
        itemList4.setVisibility(fwItems.isEmpty() ? View.GONE : View.VISIBLE);
        itemList5.setVisibility(fwProjectItems.isEmpty() ? View.GONE : View.VISIBLE);
        itemList6.setVisibility(authItems.isEmpty() ? View.GONE : View.VISIBLE);
        itemList7.setVisibility(jgItems.isEmpty() ? View.GONE : View.VISIBLE);
        // Runs after visibility is set, so adapters are created or notified while they hold the
        // newly filled lists.
        updateAdapters();
    }

    /**
     * Fragment 显示/隐藏状态改变时回调
     *
     * @param hidden true 隐藏，false 显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Also tracks hide/show transactions, as well as ViewPager paging through
        // setUserVisibleHint.
        super.onHiddenChanged(hidden);
        // Hidden means not visible, which blocks any company-change dialog whose reply arrives
        // later.
        this.isVisibleToUser = !hidden;
        if (!hidden && !this.skipVisibilityRefresh) {
            // 页面重新可见，清除旧的延迟任务后重新查询
            mainHandler.removeCallbacksAndMessages(null);
            // Pending delayed reloads are cleared first, so the query runs once now instead of
            // again 100 ms later.
            reloadIfLoggedIn();
        }
    }

    /**
     * 用户可见性改变回调（ViewPager 切换时触发）
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // ViewPager-style visibility follows the same rule as onHiddenChanged: no reload while
        // skipVisibilityRefresh is set.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (this.isVisibleToUser && !this.skipVisibilityRefresh) {
            // Clearing with null removes every pending task on this handler, not just the delayed
            // reload.
            mainHandler.removeCallbacksAndMessages(null);
            reloadIfLoggedIn();
        }
    }

    /**
     * 加载头像
     *
     * @param imgUrl 头像 URL 或资源 ID
     */
    private void loadAvatar(Object imgUrl) {
        // Accepts either a drawable resource id or a URL/string, since the parameter is typed as
        // Object.
        avatarText.setVisibility(View.GONE);
        avatarImage.setVisibility(View.VISIBLE);
        // A failed load falls back to the default header icon, and the circular crop is applied
        // either way.
        Glide.with(getActivity()).load(imgUrl).error(com.gardevik.appproduct.android.R.drawable.app_mine_header_icon).transform(new CircleCropTransform(getActivity())).into(avatarImage);
    }

    /**
     * 更新实名认证状态显示
     */
    private void updateCertStatusView() {
        // The badge exists only for the ZJ system; everyone else has it hidden.
        if (isZjSystem) {
            authStatusText.setVisibility(View.VISIBLE);
            if (isCertified) {
                // Certified users get static text, and their click listener is removed.
                authStatusText.setText(String.format("%s", "已实名认证"));
                // Removing the listener matters because a badge that was once uncertified keeps
                // its old listener until it is replaced.
                authStatusText.setOnClickListener(null);
            } else {
                authStatusText.setText(String.format("%s", "未实名认证"));

                // 点击跳转到实名认证页面
                authStatusText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFastDoubleClick()) {
                            return;
                        }
                        // Opens the certification page through the H5 path "/auth".
                        PageRouter.getInstance().openPage(getActivity(), DomainManager.getH5Url("/auth"));
                    }
                });
            }
        } else {
            // Hidden for every non-ZJ user, including after a logout, where isZjSystem was reset.
            authStatusText.setVisibility(View.GONE);
        }
    }

    /**
     * 更新所有 RecyclerView 的 Adapter（首次创建或数据变更后刷新）
     */
    private void updateAdapters() {
        // 设置主菜单Adapter
        if (mainAdapter == null) {
            // On the first call the adapter is bound to the list instance, which is why the lists
            // are never replaced.
            mainAdapter = new MineAdpter(getActivity(), mainItems);
            itemList1.setAdapter(mainAdapter);
        } else {
            // Later calls only refresh, since the adapter already references the refilled list.
            mainAdapter.notifyDataSetChanged();
        }

        // 设置评标专家菜单Adapter
        if (zjAdapter == null) {
            zjAdapter = new MineAdpter(getActivity(), zjItems);
            itemList2.setAdapter(zjAdapter);
        } else {
            zjAdapter.notifyDataSetChanged();
        }

        // 设置 CQCZY 菜单Adapter
        if (cqczyAdapter == null) {
            cqczyAdapter = new MineAdpter(getActivity(), cqczyItems);
            itemList3.setAdapter(cqczyAdapter);
        } else {
            cqczyAdapter.notifyDataSetChanged();
        }

        // 设置 FW 菜单Adapter
        if (fwAdapter == null) {
            fwAdapter = new MineAdpter(getActivity(), fwItems);
            itemList4.setAdapter(fwAdapter);
        } else {
            fwAdapter.notifyDataSetChanged();
        }

        // 设置 FW 项目菜单Adapter
        if (fwProjectAdapter == null) {
            fwProjectAdapter = new MineAdpter(getActivity(), fwProjectItems);
            itemList5.setAdapter(fwProjectAdapter);
        } else {
            fwProjectAdapter.notifyDataSetChanged();
        }

        // 设置认证菜单Adapter
        if (authAdapter == null) {
            authAdapter = new MineAdpter(getActivity(), authItems);
            itemList6.setAdapter(authAdapter);
        } else {
            authAdapter.notifyDataSetChanged();
        }

        // 设置 JG 菜单Adapter
        if (jgAdapter == null) {
            jgAdapter = new MineAdpter(getActivity(), jgItems);
            itemList7.setAdapter(jgAdapter);
        } else {
            jgAdapter.notifyDataSetChanged();
        }

        // 注册点击监听
        mainAdapter.setOnItemClickListener(this);
        // Listeners are set again on every call; doing so is harmless because each adapter always
        // points to this fragment.
        zjAdapter.setOnItemClickListener(this);
        cqczyAdapter.setOnItemClickListener(this);
        fwAdapter.setOnItemClickListener(this);
        fwProjectAdapter.setOnItemClickListener(this);
        authAdapter.setOnItemClickListener(this);
        jgAdapter.setOnItemClickListener(this);
    }

    /**
     * 处理列表项点击事件
     *
     * @param position 点击位置
     * @param dataList 数据列表
     */
    private void handleItemClick(int position, List<MineBean> dataList) {
        // 点击处理
        if (CharSequenceUtils.isEmpty(loginToken)) { // 未登录
            // For guests, only the favorites entry, the expert signature and entry-staff
            // certification work without logging in; any other title goes to login.
            if (dataList.get(position).getTitle().equals("收藏")) {
                PageRouter.getInstance().openPage(getActivity(), dataList.get(position).getType());
            } else if (dataList.get(position).getTitle().equals("专家电子签名")) {
                // The signature link is opened outside the app rather than through PageRouter.
                SystemUtils.openExternal(AppContextHolder.getContext(), dataList.get(position).getType(), true);
            } else if (dataList.get(position).getTitle().equals("进场人员实名认证")) {
                // Entry-staff certification needs the camera permission before the native web page
                // opens.
                openNativeWithPermission(dataList.get(position).getType());
            } else {
                // 保存跳转地址，等待登录成功后打开
                pendingJumpUrl = dataList.get(position).getType();

                // Sets the tab type to ME before the login page opens, so the app can return to
                // this tab after login.
                HomeActivity.currentTabType = TabType.ME;

                // Counts which entry sent the user to login, keyed by the entry title.
                UMengManager.getInstance().addLoginSuccessNumber(dataList.get(position).getTitle());
                // The chosen target stays in pendingJumpUrl until onResume sees a token.
                PageRouter.getInstance().openPage(getActivity(), DomainManager.getH5LoginUrl());
            }
        } else { // 已登录
            // 保证金 请求处理
            if (dataList.get(position).getTitle().equals("保证金")) {
                // A click is counted before the permission check, so denied attempts are counted
                // as well.
                UMengManager.getInstance().addClickSuccessNumber("btn_my_bid_opening");

                // Access is refused if the real name or company is empty, or if the role type is
                // exactly 1; a null role type alone does not refuse.
                if (CharSequenceUtils.isEmpty(getUserRealName())
                        || CharSequenceUtils.isEmpty(getUserCompanyName())
                        || (getUserRoleType() != null && getUserRoleType() == 1)) {

                    // 没有相关权限，弹窗
                    showCertHintDialog();
                } else {
                    // 有相关权限，那直接请求
                    PageRouter.getInstance().openPage(getActivity(), dataList.get(position).getType());
                }
            } else if ("实名认证".equals(dataList.get(position).getTitle())) {
                // Logged-in certification also needs the camera permission first.
                openNativeWithPermission(dataList.get(position).getType());
            } else {
                // 直接打开对应页面
                PageRouter.getInstance().openPage(getActivity(), dataList.get(position).getType());
            }
        }
    }

    /**
     * Shared by both certification entries; the page opens only after the permission result comes
     * back.
     */
    private void openNativeWithPermission(String url) {
        PermissionHelper.requestPermission(getActivity(), new PermissionCallback(){
            @Override
            public void onResult(boolean isPermission) {
                super.onResult(isPermission);

                if (isPermission) {
                    // Opens the URL in the native web-view activity, not through PageRouter.
                    NativeWebViewActivity.toActivity(getActivity(), url);
                } else {
                    // A denied permission leaves the user on this page with a toast.
                    ToastUtils.showToast(AppContextHolder.getContext(), "请先开启摄像头权限!");
                }
            }
        });
    }

    /**
     * 显示权限提示弹窗并上报埋点
     */
    private void showCertHintDialog() {
        // The default message covers a missing name or company; a role type of 1 switches to the
        // bidder-only message below.
        String message = "该功能目前仅面向已认证的法人用户及其办事员开放";
        String windowType = "用户类型弹框";
        HashMap<String, String> maps = new HashMap<>();
        if (CharSequenceUtils.isEmpty(getUserRealName())
                || CharSequenceUtils.isEmpty(getUserCompanyName())) {
            message = "该功能目前仅面向已认证的法人用户及其办事员开放";
            windowType = "用户类型弹框";
        } else {
            // Checked only when both name and company exist, matching the order of conditions in
            // handleItemClick.
            if (getUserRoleType() != null && getUserRoleType() == 1) {
                message = "该功能目前仅面向投标人开放";
                windowType = "业务角色弹框";
            }
        }

        // 权限弹窗提示
        maps.put("WindowType", windowType);
        // Reports which of the two dialog kinds was shown, keyed under "WindowType".
        UMengManager.getInstance().addClickTypeSuccessNumber("page_my_bid_opening_permission_window", maps);

        // 弹出提示框
        HintCenterDialog centerDialog = new HintCenterDialog(getActivity(), message, new HintCenterDialog.OnHintClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (isFastDoubleClick()) {
                    return;
                }
                // Cancels the hintDialog field, which is assigned right after show(); a click can
                // only come after that, so the field already holds this dialog.
                hintDialog.cancel();
            }
        });
        centerDialog.show();
        // Keeps the most recently shown permission dialog so its own listener can close it.
        hintDialog = centerDialog;
    }

    /**
     * 根据登录状态决定页面跳转方式
     *
     * @param pageUrl   目标页面地址
     * @param eventName 埋点事件名称
     */
    private void openPageOrLogin(String pageUrl, String eventName) {
        // Uses the token cached by initData, not a fresh read.
        if (CharSequenceUtils.isEmpty(loginToken)) {
            // 未登录时，先记录目标地址，登录成功后自动跳转
            pendingJumpUrl = pageUrl;
            // The event name identifies which action led to the login page.
            UMengManager.getInstance().addLoginSuccessNumber(eventName);
            HomeActivity.currentTabType = TabType.ME;
            // Opens the login page; onResume then opens pendingJumpUrl if a token exists by then.
            PageRouter.getInstance().openPage(getActivity(), DomainManager.getH5LoginUrl());
        } else {
            // 已登录，直接跳转
            PageRouter.getInstance().openPage(getActivity(), pageUrl, "mineInfo", "mineInfo");
        }
    }

    @Override
    public void onResume() {
        // refreshData(false) runs initData synchronously, so the loginToken used below is fresh.
        super.onResume();

        // 页面恢复时主动刷新数据
        refreshData(false);

        // Uncertified users (and every logged-out user) trigger a second initData, which means a
        // second profile or menu request.
        if (!isCertified) {
            initData();
        }

        // A stored target opens only once a token exists; in both branches it is cleared, so
        // returning without logging in drops it.
        if (!CharSequenceUtils.isEmpty(pendingJumpUrl) && !CharSequenceUtils.isEmpty(loginToken)) {
            PageRouter.getInstance().openPage(getActivity(), pendingJumpUrl);
            pendingJumpUrl = "";
        } else {
            pendingJumpUrl = "";
        }
    }

    /**
     * 判断是否为 FW 角色（11 12 13 21 22 23 31 32 33）
     */
    private Boolean isFwGeneralRole() {
        // Substring matching means any role string containing one of these digit pairs counts,
        // e.g. "31" or "131" both match.
        return TextUtils.equals(loginSys, "FW")
                && (
                roleType.contains("11")
                        || roleType.contains("12")
                        || roleType.contains("13")
                        || roleType.contains("21")
                        || roleType.contains("22")
                        || roleType.contains("23")
                        || roleType.contains("31")
                        || roleType.contains("32")
                        || roleType.contains("33")
        );
    }

    /**
     * 判断是否为 FW 招标项目角色（11 12 13 21 22 23）
     */
    private Boolean isFwDistributedRole() {
        // Covers the 11–23 digit pairs; together with isFwBiddingRole it matches exactly the pairs
        // in isFwGeneralRole.
        return TextUtils.equals(loginSys, "FW")
                && (
                roleType.contains("11")
                        || roleType.contains("12")
                        || roleType.contains("13")
                        || roleType.contains("21")
                        || roleType.contains("22")
                        || roleType.contains("23")
        );
    }

    /**
     * 判断是否为 FW 投标项目角色（31 32 33）
     */
    private Boolean isFwBiddingRole() {
        // Covers the 31–33 pairs. Like the others it returns a boxed Boolean, which if conditions
        // unbox.
        return TextUtils.equals(loginSys, "FW")
                && (
                roleType.contains("31")
                        || roleType.contains("32")
                        || roleType.contains("33")
        );
    }

    @Override
    public void onClick(View v, int position, MineAdpter.MineHolder holder, List<MineBean> dataList) {
        // Menu taps share the header's debounce, so a quick second tap on any row is ignored.
        if (isFastDoubleClick()) {
            return;
        }

        // A tap counts as proof the page is visible, even if no visibility callback has arrived.
        this.isVisibleToUser = true;
        // The adapter passes its own list, so the position indexes the list of the section that
        // was tapped.
        handleItemClick(position, dataList);
    }
}
