/*
 * Startup hook for the photo library, declared to the router as a Node service and run with the
 * application and process details. In the main process only, it registers the JavaScript interface
 * under the name appPhoto and the method class that sends results back to pages, then logs how
 * long that took in milliseconds.
 */
package cn.valvofen.lib.photo;

import android.app.Application;

import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.Node;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.valvofen.lib.photo.jsinterface.PhotoJSInterface;
import cn.valvofen.lib.photo.jsmethod.PhotoJSMethod;

import com.sankuai.waimai.router.annotation.RouterService;

@RouterService(interfaces = Node.class)
public class PhotoNode extends BaseNode {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);

        // Other processes get only the base setup, so pages there have no photo bridge.
        if (!isMainProcess) {
            return;
        }

        Logger.info(LogModule.PHOTO, "PhotoNode begin initialization");
        long startTime = System.currentTimeMillis();

        // 注册 JSBridge
        PageRouter.registerJSInterface("appPhoto", PhotoJSInterface.class);
        PageRouter.registerJSMethod(PhotoJSMethod.class);

        long initTime = System.currentTimeMillis() - startTime;
        Logger.info(LogModule.PHOTO, "PhotoNode complete initialization, it takes [%s] MS", initTime);
    }
}
