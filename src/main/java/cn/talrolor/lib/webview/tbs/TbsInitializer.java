/*
 * Wraps the Tencent QbSdk calls in two separate entry points. initKernel only applies two loader
 * settings and returns the time it took. init pre-initializes the SDK, registers logging
 * listeners, allows downloads off Wi-Fi and starts X5 environment setup. Nothing in this class
 * calls one entry point from the other.
 */
package cn.talrolor.lib.webview.tbs;

import android.app.Application;
import android.content.Context;

import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

public class TbsInitializer {
    /**
     * Prepares the X5 environment once the user has accepted the policy (the splash calls this):
     * pre-init, then the listener and environment setup.
     */
    public static void init(Application app) {
        preInit(app);
        setupX5(app);
    }

    /**
     * Returns the elapsed milliseconds for the settings call; TbsInitModule ignores this value and
     * measures the time itself.
     */
    public static long initKernel(Context context) {
        long st = System.currentTimeMillis();
        Logger.debug(LogModule.WEBVIEW_TBS, "开始初始化腾讯X5内核, context: [%s]", context);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        // Both flags are passed to the SDK in a single map; the SDK reads them, and this method
        // does nothing else with the kernel.
        QbSdk.initTbsSettings(map);

        long cost = System.currentTimeMillis() - st;
        Logger.debug(LogModule.WEBVIEW_TBS, "结束初始化腾讯X5内核, 耗时: [%s]ms", cost);

        return cost;
    }

    private static void preInit(Context context) {
        QbSdk.preInit(context);
    }

    private static void setupX5(Context context) {
        // These listener callbacks only log the download progress, download result and install
        // completion.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Logger.debug(LogModule.WEBVIEW_TBS, "onDownloadFinish, i: [%s]", i);
            }

            @Override
            public void onInstallFinish(int i) {
                Logger.debug(LogModule.WEBVIEW_TBS, "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Logger.debug(LogModule.WEBVIEW_TBS, "onDownloadProgress, i: [%s]", i);
            }
        });

        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg) {
                Logger.debug(LogModule.WEBVIEW_TBS, "onViewInitFinished, arg: [%s]", arg);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.debug(LogModule.WEBVIEW_TBS, "onCoreInitFinished");
            }
        };

        // Lets the SDK download its core over mobile data, not only over Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);

        // Starts X5 environment setup; its outcome is reported only to the callback above, which
        // logs it.
        QbSdk.initX5Environment(context, preInitCallback);
    }
}
