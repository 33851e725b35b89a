/*
 * Startup node, registered with the router as a Node implementation at priority 102, that sets up
 * analytics support only in the main process. When the "policy" preference is true it makes sure a
 * device ID exists. It then registers UMengJSInterface under the name "umeng" so web pages can
 * call it, and logs how many milliseconds the setup took.
 */
package cn.talrolor.lib.umeng;

import android.app.Application;

import cn.talrolor.container.annotation.NodePriority;
import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.Node;
import cn.talrolor.lib.umeng.jsinterface.UMengJSInterface;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.webview.component.PageRouter;

import com.sankuai.waimai.router.annotation.RouterService;

@NodePriority(priority = 102)
@RouterService(interfaces = Node.class)
public class UMengNode extends BaseNode {
    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        // Other processes get only the base setup done by super.onCreate.
        if (!isMainProcess) {
            return;
        }
        Logger.debug(LogModule.PUSH, "UMengNode begin initialization");
        long const_time = System.currentTimeMillis();

        // The if has no braces, so only the device-ID call depends on the policy flag; the JS
        // interface registration below always runs.
        if (PreferenceUtils.getBoolean(application,"policy",false))
        UserSessionStore.getOrCreateDeviceId();


        //注册JSInterface
        PageRouter.registerJsInterface("umeng", UMengJSInterface.class);

        long useTime = System.currentTimeMillis() - const_time;
        Logger.debug(LogModule.PUSH, "UMengNode complete initialization, it takes :[%s]MS", useTime);
    }

}
