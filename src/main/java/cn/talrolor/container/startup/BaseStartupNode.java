/*
 * Startup node whose async step does nothing, so subclasses override only the parts they need.
 */
package cn.talrolor.container.startup;

import android.app.Application;

import cn.talrolor.container.node.BaseNode;

public abstract class BaseStartupNode extends BaseNode implements StartupNode {

    @Override
    public void asyncOnCreate(Application application, String processName, boolean isMainProcess) {
    }
}
