package cn.talrolor.container.node;

import android.app.Application;
import android.content.res.Configuration;

import java.util.List;

/**
 * A unit of application startup, created once and run by the AppContainer.
 */
public interface Node {

    void onCreate(Application application, String processName, boolean isMainProcess);

    /**
     * Callbacks the container registers on the application after onCreate; null for none.
     */
    List<Application.ActivityLifecycleCallbacks> registerActivityLifecycleCallbacks();

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onLowMemory() {
    }

    default void onTrimMemory(int level) {
    }

    default void onTerminate() {
    }
}
