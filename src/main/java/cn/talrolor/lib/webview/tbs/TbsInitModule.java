/*
 * Runs as an app startup node, registered through the router as a StartupNode. In the main process
 * it times an optional X5 kernel settings step. The step runs only when the stored "policy" flag
 * is true. It then posts a sticky WebViewInitEvent from the main thread, whether or not the step
 * ran.
 */
package cn.talrolor.lib.webview.tbs;

import android.app.Application;

import cn.talrolor.container.startup.BaseStartupNode;
import cn.talrolor.container.startup.StartupNode;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.webview.component.model.WebViewInitEvent;

import com.sankuai.waimai.router.annotation.RouterService;

import org.greenrobot.eventbus.EventBus;

@RouterService(interfaces = StartupNode.class)
public class TbsInitModule extends BaseStartupNode {

    @Override
    public void asyncOnCreate(Application app, String process, boolean isMainProcess) {
        super.asyncOnCreate(app, process, isMainProcess);
        // Other processes return before logging and before the event is posted, so they never
        // receive WebViewInitEvent from here.
        if (!isMainProcess) {
            return;
        }

        Logger.debug(LogModule.WEBVIEW, "TbsNode begin initialization");
        final long startTime = System.currentTimeMillis();

        // A missing "policy" preference reads as false, so the kernel settings are skipped until
        // something stores true.
        boolean policy = PreferenceUtils.getBoolean(app, "policy", false);

        if (policy) {
            TbsInitializer.initKernel(app);
        }

        final long endTime = System.currentTimeMillis();
        Logger.debug(LogModule.WEBVIEW, "TbsNode complete initialization, it takes [%s] MS", String.valueOf(endTime - startTime));

        // The event is posted sticky through the main handler, so a subscriber that registers
        // later still receives the most recent one.
        AppContextHolder.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(new WebViewInitEvent());
            }
        });
    }
}
