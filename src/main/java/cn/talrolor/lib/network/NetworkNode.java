package cn.talrolor.lib.network;

import android.app.Application;

import cn.talrolor.container.annotation.NodeOrder;
import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.NodeService;
import cn.talrolor.lib.network.net.Settings;
import cn.talrolor.lib.network.net.client.NetworkClient;

import com.sankuai.waimai.router.annotation.RouterService;

import okhttp3.OkHttpClient;

/**
 * Sets up requests: the app context they use and the OkHttp client they go through. Ordered right
 * after EnvNode (0), before the nodes that send requests.
 */
@NodeOrder(order = 1)
@RouterService(interfaces = {NodeService.class})
public class NetworkNode extends BaseNode {

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        super.onCreate(application, processName, isMainProcess);
        Settings.appContext = application;
        NetworkClient.initClient(new OkHttpClient.Builder());
    }
}
