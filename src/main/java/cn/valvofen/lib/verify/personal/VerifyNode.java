/*
 * Configures the personal verifier once, in the app's main process. It builds a Configuration from
 * three service addresses that DomainManager resolves and installs it on the verifier from
 * PersonalVerifierHolder. It then registers the page interface under "verify_personal" and the
 * VerifyWebBridge methods with PageRouter.
 */
package cn.valvofen.lib.verify.personal;

import android.app.Application;

import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.Node;
import cn.talrolor.lib.util.utils.DomainManager;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.valvofen.lib.verify.personal.api.PersonalVerifierHolder;
import cn.valvofen.lib.verify.personal.model.Configuration;
import cn.valvofen.lib.verify.personal.jsinterface.PersonalVerifyJSInterface;
import cn.valvofen.lib.verify.personal.web.VerifyWebBridge;

import com.sankuai.waimai.router.annotation.RouterService;

/**
 * Sets the verifier's service addresses and registers the personal verification interface ("verify_personal") and its page callback.
 */
@RouterService(interfaces = Node.class)
public class VerifyNode extends BaseNode {
    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        // Other processes return here, so the configuration and both web registrations happen only
        // in the main process.
        if (!isMainProcess) {
            return;
        }
        // memberId is never set here, so it keeps the Configuration default of an empty string.
        Configuration configuration = new Configuration();
        configuration.setServiceProtocolUrl(DomainManager.getH5Url("/verifyProtocol"));
        configuration.setCheckIdCardUrl(DomainManager.getApiUrl("/user/checkIdCard"));
        configuration.setSubmitIdCardUrl(DomainManager.getApiUrl("/user/submitIdCard"));
        PersonalVerifierHolder.getVerifier().setConfiguration(configuration);
        PageRouter.registerJsInterface("verify_personal", PersonalVerifyJSInterface.class);
        PageRouter.registerJsMethod(VerifyWebBridge.class);
    }
}
