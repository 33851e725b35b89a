/*
 * A container node for version handling. Its constructor subscribes to EventBus. In the main
 * process, onCreate registers three named JS interfaces and initialises VersionManager with the
 * app name. A GotoMainPageEvent sets a flag and, one second later, runs an update check on the top
 * activity. While the flag is set, every activity start runs another check. Each activity destroy
 * schedules a 100 ms task that clears the flag when a foreground activity remains, so checks stop
 * until the next GotoMainPageEvent.
 */
package com.gardevik.appproduct.application;

import android.app.Activity;
import android.app.Application;

import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.NodeService;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.activity.LifecycleCallbacksAdapter;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.version.manager.VersionManager;
import cn.talrolor.lib.webview.component.PageRouter;

import com.gardevik.appproduct.jsinterface.LiveJSInterface;
import com.gardevik.appproduct.jsinterface.SealJSInterface;
import com.gardevik.appproduct.jsinterface.VersionJSInterface;
import com.gardevik.appproduct.model.GotoMainPageEvent;
import com.sankuai.waimai.router.annotation.RouterService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import quatetix.saas.R;

@RouterService(interfaces = {NodeService.class})
public class VersionNode extends BaseNode {
    // The config name passed on every checkUpdate call, both from the event and from activity
    // starts.
    private static final String VERSION_CONFIG_NAME = "huijiaoyi/version.config";

    // Shared by the event handler and the lifecycle callbacks. It is true from a GotoMainPageEvent
    // until a post-destroy check clears it.
    private boolean hasGotoMainPageEvent;

    // The subscription is made when the node is constructed, not in onCreate. It is therefore
    // active even in non-main processes, where onCreate returns early.
    public VersionNode() {
        hasGotoMainPageEvent = false;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) return;
        Logger.log(LogModule.VERSION, "VersionNode begin initialization");
        long beginTime = System.currentTimeMillis();
        // The three names are the keys under which the interfaces are registered with PageRouter.
        PageRouter.registerJsInterface("version", VersionJSInterface.class);
        PageRouter.registerJsInterface("live", LiveJSInterface.class);
        PageRouter.registerJsInterface("seal", SealJSInterface.class);
        // The app name comes from the string resource and is handed to VersionManager.init.
        String appName = application.getString(R.string.app_name);
        VersionManager.getInstance().init(application, com.alderel.umplus.R.menu.main, appName, null);

        long updateTime = System.currentTimeMillis() - beginTime;
        Logger.log(LogModule.VERSION, "VersionNode complete initialization, it takes [%s] MS", updateTime);
    }

    @Subscribe
    public void onReceiveGotoMainPageEvent(GotoMainPageEvent event) {
        Logger.log(LogModule.VERSION, "Receive GotoMainPageEvent");
        hasGotoMainPageEvent = true;

        // After a 1000 ms delay the check runs on whichever activity is on top then. If none is on
        // top, that delayed check is skipped, but the flag stays set for later activity starts.
        AppContextHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = ActivityStack.getInstance().getTopActivity();
                if (topActivity != null) {
                    VersionManager.getInstance().checkUpdate(topActivity, VERSION_CONFIG_NAME, 0);
                }
            }
        }, 1000);
    }

    @Override
    public List<Application.ActivityLifecycleCallbacks> registerActivityLifecycleCallbacks() {
        List<Application.ActivityLifecycleCallbacks> list = new ArrayList<>();
        list.add(new VersionLifecycleCallbacks());
        return list;
    }

    // Reads and clears the outer node's hasGotoMainPageEvent, so it is an inner, not static,
    // class.
    private class VersionLifecycleCallbacks extends LifecycleCallbacksAdapter {
        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);

            // Each start while the flag is set triggers a check. Two starts in a row mean two
            // checks.
            if (hasGotoMainPageEvent) {
                VersionManager.getInstance().checkUpdate(activity, VERSION_CONFIG_NAME, 0);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);

            // 100 ms after any activity is destroyed, the flag is cleared only if ActivityStack
            // still reports a foreground activity. After that, starts stop checking until the next
            // GotoMainPageEvent.
            AppContextHolder.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ActivityStack.getInstance().hasForeground()) {
                        hasGotoMainPageEvent = false;
                    }
                }
            }, 100);
        }
    }
}
