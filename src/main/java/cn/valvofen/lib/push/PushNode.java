/*
 * Runs push start-up when the app container creates its nodes, ordered by NodeOrder 101. In the
 * main process it starts push only if the stored policy flag is true. It then registers the
 * appPush JS interface and logs how long the step took.
 */
package cn.valvofen.lib.push;

import android.app.Application;

import cn.talrolor.container.annotation.NodeOrder;
import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.Node;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.storage.AssetReader;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.webview.component.JSInterfaceRegister;
import cn.valvofen.lib.push.jsinterface.PushJSInterface;
import cn.valvofen.lib.push.model.PushAssetConfig;

import com.sankuai.waimai.router.annotation.RouterService;

/**
 * 推送节点
 */
@NodeOrder(
        order = 101
)
@RouterService(interfaces = Node.class)
public class PushNode extends BaseNode {
    /**
     * 资产配置文件
     */
    private static final String ASSET_CONFIG_PATH = "config_push.json";

    @Override
    public void onCreate(Application application, String processName, boolean mainProcess) {
        super.onCreate(application, processName, mainProcess);
        // Other processes skip both the push start-up and the JS interface registration.
        if (!mainProcess) {
            return;
        }

        Logger.info(LogModule.PUSH, "PushNode begin initialization");
        long startTime = System.currentTimeMillis();

        // 启动推送服务
        boolean policy = PreferenceUtils.getBoolean(application, "policy", false);
        if (policy) {
            // Throws IllegalArgumentException for a missing or invalid asset, which leaves
            // onCreate before the JS interface is registered.
            PushAssetConfig config = getPushAssetConfig();
            PushConfig pushConfig = new PushConfig();
            pushConfig.setAppId(config.getAppId());
            pushConfig.setAppKey(config.getAppKey());

            // initialize reads the asset file again itself. setPushEnabled(true) then overwrites
            // any stored off switch with on.
            PushManager.getInstance().initialize(pushConfig);
            PushManager.getInstance().setPushEnabled(true);
        }

        JSInterfaceRegister.register("appPush", PushJSInterface.class);

        long endTime = System.currentTimeMillis();
        Logger.info(LogModule.PUSH, "PushNode complete initialization, it takes [%s] MS", String.valueOf(endTime - startTime));
    }

    /**
     * 获取assets下配置文件返回对象信息
     *
     * @return 返回对象
     */
    private PushAssetConfig getPushAssetConfig() {
        PushAssetConfig data = null;

        String content = AssetReader.readAsset(AppContextHolder.getContext(), ASSET_CONFIG_PATH);
        // Follows the same rule as PushManager.loadPushAssetConfig: empty text, a null parse
        // result or a config failing isValid raises the exception below.
        if (StringUtils.isNotEmpty(content)) {
            data = JsonUtil.parseObject(content, PushAssetConfig.class);
        }

        if (data == null || !data.isValid()) {
            throw new IllegalArgumentException(String.format("Cannot find configuration file or configuration is illegal, filePath: [%s]", ASSET_CONFIG_PATH));
        }

        return data;
    }
}
