/*
 * Keeps the values onCreate receives in protected fields for subclasses, which call super.onCreate
 * to fill them. It registers no lifecycle callbacks by returning null, which AppContainer skips.
 */
package cn.talrolor.container.node;

import android.app.Application;

import java.util.List;

public abstract class BaseNode implements NodeService {

    protected Application application;
    protected String processName;
    protected boolean isMainProcess;

    @Override
    public void onCreate(Application application, String processName, boolean isMainProcess) {
        this.application = application;
        this.processName = processName;
        this.isMainProcess = isMainProcess;
    }

    @Override
    public List<Application.ActivityLifecycleCallbacks> registerActivityLifecycleCallbacks() {
        return null;
    }
}
