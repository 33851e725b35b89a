package cn.talrolor.lib.util.context;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application and a main-thread handler for code that has no context of its own.
 * The app container calls {@link #init(Application)} once the application is attached.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private static Application application;
    private static Handler mainHandler;

    public static void init(Application app) {
        application = app;
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static Application get() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Application getContext() {
        return application;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }
}
