/*
 * Runs the single-device login check and its forced-logout dialog through one shared singleton.
 * requestIsLogin asks the server whether the stored user is still valid on this device. When the
 * reply shows another device id, a changed phone, removal from the company or a nonzero
 * modifyType, it clears the stored session, posts an event and shows goLoginPage's dialog.
 * onLoginComplete uploads the push regid and device id; on success it sets the login flag and
 * starts that same check. The isLogin flag blocks overlapping requests, and isShow records whether
 * the dialog is up.
 */
package com.gardevik.appproduct.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.talrolor.lib.network.net.model.BodyHolder;
import cn.talrolor.lib.network.net.model.BodyType;
import cn.talrolor.lib.network.net.model.HttpMethod;
import cn.talrolor.lib.network.net.model.NetworkResult;
import cn.talrolor.lib.network.net.request.RequestCallback;
import cn.talrolor.lib.network.net.request.RequestConfig;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.webview.core.model.UpdateTokenEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardevik.appproduct.android.R;
import com.gardevik.appproduct.constant.AppConstant;
import com.gardevik.appproduct.main.HomeActivity;
import com.gardevik.appproduct.model.bean.PushRegidBean;
import com.gardevik.appproduct.msg.MessageEvent;
import com.tencent.smtt.sdk.WebStorage;

import org.greenrobot.eventbus.EventBus;

@Keep
public class LoginManager {
    /**
     * Eagerly created single instance; every caller shares its flags and dialog, so the state
     * below is per process, not per activity.
     */
    private static final LoginManager mLoginManager = new LoginManager();
    /**
     * The dialog currently shown, kept so that a new one can dismiss it first and the button
     * listeners can close it.
     */
    private AlertDialog alertDialog;
    /**
     * True while a verify request is in flight; a second requestIsLogin made before the callback
     * resets it sends nothing.
     */
    private boolean isLogin = false;
    /**
     * Set to true, together with oldUserId, when the dialog's login button is pressed.
     */
    private boolean isGoLogin = false;
    private String oldUserId = "";
    /**
     * True from when the dialog is built until a button press or a cancel clears it.
     */
    private boolean isShow = false;

    private LoginManager() {

    }

    public static LoginManager getInstance() {
        return mLoginManager;
    }

    /**
     * 接口轮询是否是登录状态
     */
    public void requestIsLogin(String addOrJpush, final Activity activity) {
        String loginFlag = UserSessionStore.getLoginFlag();
        // With addOrJpush "2" and no login flag, no verify request is made; the stored auth token
        // is broadcast as an UpdateTokenEvent instead. addOrJpush must be non-null because equals
        // is called on it.
        if (addOrJpush.equals("2") && CharSequenceUtils.isEmpty(loginFlag)) {
            String authToken = UserSessionStore.getAuthToken();
            UpdateTokenEvent updateTokenEvent = new UpdateTokenEvent(authToken);
            EventBus.getDefault().post(updateTokenEvent);
            return;
        }
        // A request needs a non-empty login flag and no request already in flight; a blank user id
        // also skips it, without setting isLogin.
        if (!isLogin && ((!CharSequenceUtils.isEmpty(loginFlag)))) {
            String userId = UserSessionStore.getUserId();
            if (!StringUtils.isBlank(userId)) {
                isLogin = true;
                // The user id is appended as a query parameter, e.g. id "42" gives PORTVERIFY +
                // "?userId=42", which DomainManager turns into the full API URL.
                String apiUrl = DomainManager.getApiUrl(AppConstant.PORTVERIFY + "?userId=" + userId);
                new RequestConfig.Builder().url(apiUrl).method(HttpMethod.HttpGet).async(true).tag("requestIsLoginApi").logEnabled(true).callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult networkResult) {
                        super.onDidCompleted(requestConfig, networkResult);
                        Logger.log(LogModule.PUSH, "获取regid返回: [%s]", networkResult.body);
                        try {
                            JSONObject jsonObject = JSON.parseObject(networkResult.getBody());
                            if (jsonObject != null) {
                                boolean isOk = jsonObject.getBooleanValue("success");
                                JSONObject data = jsonObject.getJSONObject("data");
                                String bindingDate = "";
                                String phoneName = "";
                                // Defaults used when the response has no data object:
                                // conflictDeviceId starts as the text "null" and modifyType as 0.
                                String conflictDeviceId = "null";
                                boolean isUpPhone = false;
                                Integer modifyType = 0;
                                boolean isDelete = false;
                                if (data != null) {
                                    bindingDate = data.getString("bindingDate");
                                    phoneName = data.getString("phoneName");
                                    isUpPhone = data.getBooleanValue("isUpPhone");
                                    isDelete = data.getBooleanValue("isDelete");
                                    conflictDeviceId = data.getString("deviceId");//API返回的
                                    modifyType = data.getInteger("modifyType");//modifyType0:没有修改；1：修改过手机号；2：修改过密码；3：管理员将账号禁用
                                    // A missing modifyType becomes 0, so the later comparisons
                                    // treat it as unchanged.
                                    if (modifyType == null) {
                                        modifyType = 0;
                                    }
                                }
                                // Only a response with success true can trigger the logout; a
                                // false success or a parse failure only resets isLogin at the end.
                                if (isOk) {
                                    // Any one condition forces logout: data present with a device
                                    // id other than this device's, isUpPhone, isDelete, or a
                                    // nonzero modifyType. Example: the server returns deviceId "A"
                                    // while this device stored "B", so the session is cleared even
                                    // with every other field false.
                                    String deviceId = UserSessionStore.getDeviceId();
                                    //被挤占 true
                                    if ((data != null && !conflictDeviceId.equals(deviceId)) || isUpPhone || isDelete || (modifyType != null && modifyType != 0)) {
                                        String companyName = "";
                                        // The company name is read from the cached user info
                                        // before that info is cleared below, because the removal
                                        // message needs it.
                                        JSONObject userInfos = JSON.parseObject(UserSessionStore.getUserInfo());
                                        if (userInfos != null) {
                                            companyName = userInfos.getString("companyName");
                                        }
                                        // For account changes, as opposed to a plain device
                                        // conflict, the push registration is overwritten with an
                                        // empty token and device id. The auth token and user id
                                        // are read here, before the next lines wipe them.
                                        if (isUpPhone || isDelete || (modifyType != null && modifyType != 0)) {
                                            uploadPushBeiFaToken(UserSessionStore.getAuthToken(), "", "", UserSessionStore.getUserId());//清除发送token
                                        }
                                        // Clearing the user id, token, info and login flag ends
                                        // the local session; the empty flag also stops further
                                        // verify requests from this class until a new upload sets
                                        // it.
                                        UserSessionStore.setUserId("");
                                        UserSessionStore.setAuthToken("");
                                        UserSessionStore.setUserInfo("");
                                        UserSessionStore.setLoginFlag("");
                                        EventBus.getDefault().post(new MessageEvent(0,""));
                                        Log.d("单端登录弹框", "弹出");
                                        goLoginPage(bindingDate, phoneName, isUpPhone, isDelete, companyName, modifyType, activity, conflictDeviceId, deviceId, userId);
                                        // Badge removal and the wiping of web storage run 500 ms
                                        // later on the app handler, after the dialog has been
                                        // shown.
                                        AppContextHolder.getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //清除角标
                                                me.leolin.shortcutbadger.ShortcutBadger.removeCount(activity);
                                                //清空网页存储
                                                WebStorage.getInstance().deleteAllData();
                                            }
                                        }, 500);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reset after every completed response, whether it succeeded or failed, so
                        // the next requestIsLogin can send again.
                        isLogin = false;
                    }
                }).build().execute();
            }
        }
    }

    public void goLoginPage(String bindingDate, String phoneName, boolean isUpPhone, boolean isDelete, String companyName
            , Integer modifyType, Activity activity, String conflictDeviceId, String deviceId, String userId) {
        // Any earlier dialog is dismissed first, so at most one forced-logout dialog is on screen.
        if (alertDialog != null) alertDialog.dismiss();
        isShow = true;
        LinearLayout view;
        // The layout follows the current orientation; landscape gets its own dialog layout.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.app_islogin_heng_dialog, null);
        } else {
            view = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.app_islogin_dialog, null);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        TextView ok_bt = view.findViewById(cn.talrolor.lib.shca.R.id.ok_bt);
        TextView ok_cancle = view.findViewById(R.id.ok_cancle);
        TextView content = view.findViewById(R.id.login_out_content);
        // Default text for a device conflict; each later matching branch overwrites it, so the
        // last one wins, e.g. isDelete true with modifyType 2 shows the password message.
        String str = "您的账号于" + bindingDate + "在另一台" + phoneName + "登录了上海公共资源，当前设备已做下线处理。如非本人操作，则密码可能已泄露，请及时修改登录密码。";
        if (isUpPhone) {
            String roleIds = UserSessionStore.getUserRole();
            // The role check picks which info page name appears in the changed-phone text.
            Boolean asBoolean = isSubType2(UserSessionStore.getLoginSysCode(), roleIds);
            String infoPageName = asBoolean ? "法人信息管理" : "个人信息管理";
            str = "原手机号已被其他用户绑定，您可通过用户名和密码重新登录，并在【" + infoPageName + "】中绑定新手机号。";
            ok_cancle.setText("退出");
            ok_bt.setText("立即登录");
        }
        if (isDelete) {
            str = "您已被单位管理员移除 " + companyName + "，为保证数据同步，当前账号已做下线处理。您可重新登录，查看相关信息变动。";
            ok_cancle.setText("退出");
            ok_bt.setText("立即登录");
        }
        // modifyType must be non-null here; requestIsLogin turns a missing value into 0.
        if (modifyType == 0) {
            Log.d("用户数据", "没有修改");
        } else {
            Log.d("用户数据", "被修改");
            ok_cancle.setText("返回首页");
            ok_bt.setText("重新登录");
            if (modifyType == 1) {
                str = "您的账号在电脑端修改了手机号，为保证数据同步，请重新登录。";
            } else if (modifyType == 2) {
                str = "您的账号在电脑端修改了登录密码，为保证数据同步，请重新登录。";
            } else if (modifyType == 3) {
                // For modifyType 3 a single button remains: the login button is hidden, and the
                // cancel button is relabelled and recoloured.
                str = "您的账号已被单位管理员禁用，即将退出登录。";
                ok_cancle.setText("知道了");
                ok_cancle.setTextColor(Color.parseColor("#1E73FF"));
                ok_bt.setVisibility(View.GONE);
            }
            content.setGravity(Gravity.CENTER);
        }
        content.setText(Html.fromHtml(str));
        // The dialog is shown before its window is changed; the background is made transparent and
        // the decor padding removed, so the width set below applies to the layout itself.
        alertDialog = builder.show();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.getDecorView().setPadding(0, 0, 0, 0);
        int screenWidth = DevicesUtils.getScreenWidth(AppContextHolder.getContext());
        // Width is a fraction of the screen width, using integer division: 7/9 in portrait, 3/5 in
        // landscape. A 1080 px screen gives 1080/9*7 = 840 in portrait, or 1080/5*3 = 648 in
        // landscape.
        int mWidth = screenWidth / 9 * 7;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mWidth = screenWidth / 5 * 3;
            // The activity is locked to whichever orientation the dialog was built for.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Touching outside and pressing back cannot dismiss the dialog, so the user must press a
        // button; the cancel listener covers any other cancel path.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShow = false;
                alertDialog.dismiss();
                outLogin(isUpPhone);

            }
        });
        ok_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login button: starts HomeActivity with type "home" from the last activity in the
                // stack, then opens the H5 login page over the passed activity with a bottom slide
                // animation.
                isShow = false;
                alertDialog.dismiss();
                isGoLogin = true;
                oldUserId = userId;
                Activity homeActivity = ActivityStack.getInstance().getLastActivity();
                Intent intent = new Intent(homeActivity, HomeActivity.class);
                intent.putExtra("type", "home");
                homeActivity.startActivity(intent);
                homeActivity.overridePendingTransition(0, 0);
                PageRouter.getInstance().open(activity, DomainManager.getH5LoginUrl());
                activity.overridePendingTransition(cn.talrolor.lib.shca.R.anim.anim_bottom_in, cn.talrolor.lib.shca.R.anim.anim_bottom_out);
            }
        });
        ok_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = false;
                alertDialog.dismiss();
                // The cancel button only returns to the home page; the session was already cleared
                // before the dialog was shown.
                outLogin(isUpPhone);
            }
        });

    }


    /**
     * 登录完成：上传推送regid与本设备标识，上传成功后置登录标记并做单端登录校验
     */
    public void onLoginComplete() {
        // Registers this device with the current token, push regid and device id (created if
        // absent); the login flag is set only after the server accepts the upload.
        uploadPushBeiFaToken(UserSessionStore.getAuthToken(), UserSessionStore.getRegid(), UserSessionStore.getOrCreateDeviceId(), UserSessionStore.getUserId());
    }

    /**
     * 上传推送的唯一标识
     *
     * @param authToken 身份id
     */
    private void uploadPushBeiFaToken(String authToken, String token, String usp, String userId) {
        // The request body carries the device brand along with the token, user id and device id.
        String preparTxt = "" + Build.BRAND;
        String requestData = JsonUtil.toJSONString(new PushRegidBean(token, "0", userId, preparTxt, usp));
        String apiUrl = DomainManager.getApiUrl(AppConstant.SAVEREGID);
        Logger.log(LogModule.PUSH, "上传regid: [%s]", requestData);
        new RequestConfig.Builder().url(apiUrl).method(HttpMethod.HttpPost).body(BodyHolder.create(BodyType.JSON, requestData))
                .tag("uploadPushTokenApi").logEnabled(true).async(true)
                .header("Authorization", "" + authToken)
                .callback(new RequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull RequestConfig requestConfig, @NonNull NetworkResult networkResult) {
                        super.onDidCompleted(requestConfig, networkResult);
                        try {
                            Logger.log(LogModule.PUSH, "上传结果: [%s]", "::" + networkResult.getBody());
                            JSONObject jsonObject = JSON.parseObject(networkResult.getBody());
                            if (jsonObject != null) {
                                boolean isOk = jsonObject.getBooleanValue("success");
                                if (isOk) {
                                    // After a successful upload, an empty auth token means the
                                    // logout upload from requestIsLogin, whose session has since
                                    // been wiped, so the flag stays cleared. Otherwise the flag
                                    // becomes "login" and a verify check runs with "0" against the
                                    // current activity.
                                    if (CharSequenceUtils.isEmpty(UserSessionStore.getAuthToken())) {
                                        UserSessionStore.setLoginFlag("");
                                    } else {
                                        UserSessionStore.setLoginFlag("login");
                                        Activity current = ActivityStack.getInstance().getCurrentActivity();
                                        if (current != null) {
                                            requestIsLogin("0", current);
                                        }
                                    }
                                } else {
                                    // A reply without success true and any exception while parsing
                                    // both show the same failure toast; a null parse result shows
                                    // nothing.
                                    ToastUtils.show(AppContextHolder.getContext(), "上传唯一标示失败", false);
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.show(AppContextHolder.getContext(), "上传唯一标示失败", false);
                        }
                    }
                }).build().execute();
    }


    private void outLogin(boolean isUpPhone) {
        // Starts HomeActivity with type "home" from the activity now on top of the stack.
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("type", "home");
        activity.startActivity(intent);
    }

    private Boolean isSubType2(String loginSysCode, String userRole) {

        // True only for login system code "FW" and a role string containing any listed two-digit
        // code as a substring. For example, roles "5,21" match through "21", and "115" matches
        // through "11". userRole must be non-null.
        return TextUtils.equals(loginSysCode, "FW")
                && (userRole.contains("11") ||
                userRole.contains("12") ||
                userRole.contains("13")
                ||
                userRole.contains("21") ||
                userRole.contains("22")
                || userRole.contains("23")
                ||
                userRole.contains("31") ||
                userRole.contains("32")
                || userRole.contains("33"));
    }

}
