/*
 * A container node that does app-wide setup in the main process only. It sets up screen scaling,
 * the push receiver, a JS method, two routed pages and its own EventBus subscription. When a
 * LoginCompleteEvent arrives it opens HomeActivity and reports the login to LoginManager. It also
 * returns activity lifecycle callbacks. On each resume these re-check the login and the CA list
 * while a token is stored, fetch the unread-message count when HomeActivity resumes, and clear the
 * "policy" preference on every resume and pause.
 */
package com.gardevik.appproduct.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.talrolor.container.annotation.NodeOrder;
import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.NodeService;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.activity.LifecycleCallbacksAdapter;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.text.CharSequenceUtils;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.webview.core.model.LoginCompleteEvent;
import cn.valvofen.lib.push.PushManager;

import com.gardevik.appproduct.jsmethod.AppTabJSMethod;
import com.gardevik.appproduct.login.LoginManager;
import com.gardevik.appproduct.main.HomeActivity;
import com.gardevik.appproduct.msg.MessageManager;
import com.gardevik.appproduct.push.AppPushReceiver;
import com.gardevik.appproduct.splash.NativeSplashActivity;
import com.gardevik.appproduct.util.UnloadingDialog;
import com.sankuai.waimai.router.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The order values 0 (EnvNode), 100 (this node) and 200 (CrashNode) give the container this node's
 * position relative to the other nodes.
 */
@NodeOrder(order = 100)
@RouterService(interfaces = {NodeService.class})
public class AppNode extends BaseNode {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        // Other processes skip all setup, so no EventBus subscription exists there and login
        // events are not handled in them.
        if (!isMainProcess) {
            return;
        }
        Logger.log(LogModule.APP, "AppNode begin initialization");
        long beginTime = System.currentTimeMillis();

        initAutoSize();

        PushManager.getInstance().setReceiver(new AppPushReceiver());

        PageRouter.registerJsMethod(AppTabJSMethod.class);

        // Without this registration the @Subscribe method below never receives LoginCompleteEvent,
        // so a finished login would not open the home screen.
        EventBus.getDefault().register(this);

        PageRouter.registerPage(HomeActivity.class.getName());
        PageRouter.registerPage(NativeSplashActivity.class.getName());

        long updateTime = System.currentTimeMillis() - beginTime;

        Logger.log(LogModule.APP, "AppNode complete initialization, it take [%s] MS", String.valueOf(updateTime));
    }

    @Subscribe
    public void onReceiveLoginCompleteEvent(LoginCompleteEvent event) {

        // The top activity is used when there is one, so HomeActivity opens in the current task.
        // The application context is the fallback when no activity is on the stack.
        Context context = ActivityStack.getInstance().getTopContext();
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        Intent intent = new Intent(context, HomeActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context, and throws otherwise. The flag is added only for the fallback context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The login is reported with the push id; the single-device check follows its answer.
        LoginManager.getInstance().onLoginComplete();
    }

    // Scales layouts by screen width, allows per-fragment customisation and logs adaptation.
    // Turning off sp support leaves font sizes in sp unadapted, so they follow the system font
    // scale.
    private void initAutoSize() {
        AutoSizeConfig.getInstance().setCustomFragment(true).setLog(true)
                .setBaseOnWidth(true);
        AutoSizeConfig.getInstance().getUnitsManager().setSupportSP(false);
    }

    // Returns a single callback object that carries the login and "policy" handling on activity
    // resume and pause.
    @Override
    public List<Application.ActivityLifecycleCallbacks> registerActivityLifecycleCallbacks() {
        List<Application.ActivityLifecycleCallbacks> list = new ArrayList<>();
        list.add(new LoginLifecycleCallbacks());
        return list;
    }

    private class LoginLifecycleCallbacks extends LifecycleCallbacksAdapter {
        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);

        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            // Any Exception from the token read, the checks or the preference write is swallowed
            // here, so a failure does not propagate into the activity lifecycle.
            try {
                String token = UserSessionStore.getAuthToken();
                // Each resume outside the splash screen and the com.alderel.umplus activities
                // re-checks the login state and the CA list, but only while a token is stored.
                if (!(activity instanceof NativeSplashActivity) && !activity.toString().contains("com.alderel.umplus")) {
                    if (!CharSequenceUtils.isEmpty(token)) {
                        // This inner catch means a failing login or CA-list request still lets the
                        // unread-count request and the "policy" write below run.
                        try {
                            LoginManager.getInstance().requestIsLogin("0", activity);
                            UnloadingDialog.getInstance().getCaList(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

                // The unread count is fetched only when HomeActivity resumes with a non-empty
                // token. A resume of any other activity, or with no token, skips it.
                if (activity instanceof HomeActivity) {
                    if (!CharSequenceUtils.isEmpty(token)) {
                        MessageManager.getInstance().requestUnReadMsgCount();
                    }
                }
                // This write runs on every resume, including the splash screen and sessions
                // without a token, so "policy" is false after any activity comes to the front.
                PreferenceUtils.putBoolean(AppContextHolder.getContext(), "policy", false);
            } catch (Exception e) {
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            try {
                // The pause path clears the same flag, so it also reads false while the app moves
                // between activities.
                PreferenceUtils.putBoolean(AppContextHolder.getContext(), "policy", false);
            } catch (Exception e) {

            }
        }
    }

}
