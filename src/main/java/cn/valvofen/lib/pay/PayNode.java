/*
 * Registered as a NodeService through the router annotation. When the main process is created, it
 * reads config_pay.json from the app's assets and seeds a PayConfiguration with the WeChat appId.
 * It then installs that configuration into PayManager, sets the ValvofenPayProvider, and registers
 * the "pay" JS interface and the page handler. It also remembers the activity that started a
 * payment. When that same activity resumes, it schedules PayManager.retryPendingQuery one second
 * later, so a payment whose result never came back gets re-checked.
 */
package cn.valvofen.lib.pay;

import android.app.Activity;
import android.app.Application;

import cn.talrolor.container.node.BaseNode;
import cn.talrolor.container.node.NodeService;
import cn.talrolor.lib.util.activity.LifecycleCallbacksAdapter;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.storage.AssetReader;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.text.StringUtils;
import cn.talrolor.lib.webview.component.PageRouter;
import cn.valvofen.lib.pay.valvofen.ValvofenPayProvider;
import cn.valvofen.lib.pay.jsinterface.PayJSInterface;
import cn.valvofen.lib.pay.jsmethod.PayJSMethod;
import cn.valvofen.lib.pay.model.PayAssetConfig;
import cn.valvofen.lib.pay.model.PayConfiguration;
import cn.valvofen.lib.pay.model.PayPlatform;

import com.sankuai.waimai.router.annotation.RouterService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付节点
 */
@RouterService(interfaces = NodeService.class)
public class PayNode extends BaseNode {

    private static final String ASSET_CONFIG_PATH = "config_pay.json";

    /**
     * Starts as an empty reference so get() returns null instead of the field being null.
     */
    private static WeakReference<Activity> weakStartPayActivity = new WeakReference<>(null);

    /**
     * Called by PayManager.startPay; replaces any earlier activity.
     */
    public static void setStartPayActivity(Activity activity) {
        weakStartPayActivity = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Application app, String processName, boolean mainApp) {
        super.onCreate(app, processName, mainApp);

        // Other processes skip all pay setup, including the provider and JS registrations.
        if (!mainApp) {
            return;
        }

        Logger.info(LogModule.VERIFY, "PayNode begin initialization");
        long time = System.currentTimeMillis();

        // Throws when the asset is missing or invalid, so a misconfigured app fails during startup
        // rather than at payment time.
        PayAssetConfig assetConfig = getPayAssetConfig();

        // 业务相关
        PayConfiguration configuration = new PayConfiguration();
        configuration.setAppId(PayPlatform.WECHAT, assetConfig.getAppId());
        PayManager.getInstance().setPlatformConfig(configuration);
        // PayManager's query methods call PayProviderHolder.getProvider(), so this must run before
        // any payment is queried.
        PayProviderHolder.setProvider(new ValvofenPayProvider());

        PageRouter.registerJsInterface("pay", PayJSInterface.class);
        PageRouter.registerPageHandler(PayJSMethod.class);

        time = System.currentTimeMillis() - time;
        Logger.info(LogModule.VERIFY, "PayNode complete initialization, it takes [%s] MS", time);
    }

    /**
     * 获取配置数据
     *
     * @return 配置数据
     */
    private PayAssetConfig getPayAssetConfig() {
        String assetContent = AssetReader.readAsset(AppContextHolder.getContext(), ASSET_CONFIG_PATH);
        PayAssetConfig assetConfig = null;
        if (StringUtils.isNotEmpty(assetContent)) {
            assetConfig = JsonUtil.parseObject(assetContent, PayAssetConfig.class);
        }

        // Covers both an empty or missing file and content that parses but fails isValid.
        if (assetConfig == null || !assetConfig.isValid()) {
            throw new IllegalArgumentException(String.format(
                    "Cannot find configuration file or configuration is illegal, filePath: [%s]", ASSET_CONFIG_PATH));
        }

        return assetConfig;
    }

    @Override
    public List<Application.ActivityLifecycleCallbacks> registerActivityLifecycleCallbacks() {
        List<Application.ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
        callbacks.add(new LifecycleCallbacksAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);

                Activity pendingActivity = weakStartPayActivity.get();
                // Identity comparison, so only the exact activity instance that started the
                // payment triggers a retry.
                if (pendingActivity != null && pendingActivity == activity) {
                    // The retry runs 1000 ms after the resume on AppContextHolder's handler.
                    AppContextHolder.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 尝试重新查询订单状态
                            PayManager.getInstance().retryPendingQuery();
                        }
                    }, 1000);
                }
            }
        });

        return callbacks;
    }
}
