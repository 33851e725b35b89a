package cn.talrolor.extension.base.init;

import android.app.Application;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;

/**
 * Initializes the extension modules once the user has accepted the policy. The router needs only
 * the application context, which it takes from each request.
 */
public class ExtensionInitializer {

    private static boolean initialized;

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        if (AppContextHolder.getContext() == null) {
            AppContextHolder.init(application);
        }
        Logger.info(LogModule.APP, "Extension initialized");
    }
}
