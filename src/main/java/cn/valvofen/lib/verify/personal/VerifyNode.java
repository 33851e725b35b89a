package cn.valvofen.lib.verify.personal;

import android.app.Application;

import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.Node;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.valvofen.lib.verify.personal.jsinterface.PersonalVerifyJSInterface;
import cn.valvofen.lib.verify.personal.web.VerifyWebBridge;

import com.sankuai.waimai.router.annotation.RouterService;

/**
 * Registers the personal verification interface ("verify_personal") and its page callback.
 */
@RouterService(interfaces = Node.class)
public class VerifyNode extends BaseNode {
    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) {
            return;
        }
        PageRouter.registerJsInterface("verify_personal", PersonalVerifyJSInterface.class);
        PageRouter.registerJsMethod(VerifyWebBridge.class);
    }
}
