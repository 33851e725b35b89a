package cn.talrolor.lib.shca;

import android.app.Application;

import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.Node;
import cn.talrolor.lib.shca.callback.ShcaWebCallback;
import cn.talrolor.lib.shca.jsinterface.CaJSInterface;
import cn.talrolor.lib.webview.component.PageRouter;

import com.sankuai.waimai.router.annotation.RouterService;

/**
 * Sets up the CA client: the settings that CaManager hands to the CA SDK (UniTrust), and the
 * page interface "shca" (callbacks lib.shca.*).
 */
@RouterService(interfaces = Node.class)
public class CaNodeInitializer extends BaseNode {

    /** Package in which the CA SDK looks up its resources by name */
    public static String CAPACKAGENAME = "";
    /** Licence server of the crypto engine */
    public static String ENGINEURL = "";
    /** appID, authKeyID and appSecret the CA issues to the app */
    public static String APPKEY_ID = "";
    public static String AUTHKEY_ID = "";
    public static String APP_PRIVATE_KEY = "";
    public static String APP_PACKAGE_NAME = "";
    /** The CA's UMSP service */
    public static String UMSPURL = "";

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        if (!isMainProcess) {
            return;
        }
        CAPACKAGENAME = application.getPackageName();
        APP_PACKAGE_NAME = application.getPackageName();
        ENGINEURL = application.getString(R.string.UMSP_Service_AlderelCrypto);
        UMSPURL = application.getString(R.string.UMSP_Base_Service);
        APPKEY_ID = application.getString(R.string.shca_app_id);
        AUTHKEY_ID = application.getString(R.string.shca_auth_key_id);
        APP_PRIVATE_KEY = application.getString(R.string.shca_app_secret);

        PageRouter.registerJsInterface("shca", CaJSInterface.class);
        PageRouter.registerJsMethod(ShcaWebCallback.class);
    }
}
