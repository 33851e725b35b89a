package cn.talrolor.container.startup;

import android.app.Application;

import cn.talrolor.container.node.Node;

/**
 * A node with a part that the container runs off the main thread after onCreate.
 */
public interface StartupNode extends Node {

    void asyncOnCreate(Application application, String processName, boolean isMainProcess);
}
