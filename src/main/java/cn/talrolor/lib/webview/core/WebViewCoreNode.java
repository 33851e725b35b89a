/*
 * Hooks the web container into application start. In the main process only, it registers with
 * PageRouter the named JS interfaces that page scripts can call and the JS method classes that
 * call back into pages. It also registers the URI interceptors, passing each one as a class rather
 * than an instance.
 */
package cn.talrolor.lib.webview.core;

import android.app.Application;

import com.sankuai.waimai.router.annotation.RouterService;

import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.Node;
import cn.talrolor.lib.config.callback.ConfigCallback;
import cn.talrolor.lib.config.jsinterface.ConfigJSInterface;
import cn.talrolor.lib.qrcode.jsinterface.PhotoJSInterface;
import cn.talrolor.lib.qrcode.jsinterface.QRCodeJSInterface;
import cn.talrolor.lib.qrcode.jsmethod.PhotoJSMethod;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.talrolor.lib.webview.core.handler.LoadingStateHandler;
import cn.talrolor.lib.webview.core.handler.NavStyleHandler;
import cn.talrolor.lib.webview.core.handler.NewPageHandler;
import cn.talrolor.lib.webview.core.handler.PassThroughWebHandler;
import cn.talrolor.lib.webview.core.handler.WebViewLogger;
import cn.talrolor.lib.webview.core.jsinterface.login.LoginJSInterface;
import cn.talrolor.lib.webview.core.jsinterface.page.PageJSInterface;
import cn.talrolor.lib.webview.core.jsinterface.statusbar.StatusbarJSInterface;
import cn.talrolor.lib.webview.core.jsmethod.LoginJSMethod;
import cn.talrolor.lib.webview.core.jsmethod.PageJSMethod;

/**
 * Registers what every H5 page gets from the web container: the page, statusbar, config, avatar,
 * qrcode (scan) and login interfaces (their callbacks go to lib.page, lib.config, lib.avatar,
 * lib.login) with their JS methods, and the URL handlers, the logger first.
 */
@RouterService(interfaces = Node.class)
public class WebViewCoreNode extends BaseNode {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        // The base node's own start-up runs in every process, before the main-process check.
        super.onCreate(application, processName, isMainProcess);
        // Other processes return here, so this node registers nothing with PageRouter in them.
        if (!isMainProcess) {
            return;
        }
        // Each string is the object name a page's script calls. Only page, config, avatar and
        // login have a JS method class registered after them; statusbar and qrcode register an
        // interface alone.
        PageRouter.registerJsInterface("page", PageJSInterface.class);
        PageRouter.registerJsMethod(PageJSMethod.class);
        PageRouter.registerJsInterface("statusbar", StatusbarJSInterface.class);
        PageRouter.registerJsInterface("config", ConfigJSInterface.class);
        PageRouter.registerJsMethod(ConfigCallback.class);
        PageRouter.registerJsInterface("avatar", PhotoJSInterface.class);
        PageRouter.registerJsMethod(PhotoJSMethod.class);
        PageRouter.registerJsInterface("qrcode", QRCodeJSInterface.class);
        PageRouter.registerJsInterface("login", LoginJSInterface.class);
        PageRouter.registerJsMethod(LoginJSMethod.class);

        // Interceptor classes are registered in this written sequence; a new handler must be
        // placed in it deliberately.
        PageRouter.registerUriInterceptor(WebViewLogger.class);
        PageRouter.registerUriInterceptor(NewPageHandler.class);
        PageRouter.registerUriInterceptor(NavStyleHandler.class);
        PageRouter.registerUriInterceptor(LoadingStateHandler.class);
        PageRouter.registerUriInterceptor(PassThroughWebHandler.class);
        // Logged only after all the registrations above have run in the main process.
        Logger.debug(LogModule.WEBVIEW, "WebViewCoreNode complete initialization");
    }
}
