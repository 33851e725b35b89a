/*
 * Starts the application's nodes in stages that must come in order. attachContext stores the
 * Application, and preInit resolves the process and builds the sorted node list once. postInit
 * runs each node's onCreate on the calling thread, then hands the startup nodes' async step to one
 * background thread. The forwarding methods pass later events to the same list.
 */
package cn.talrolor.container;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.sankuai.waimai.router.Router;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.talrolor.container.annotation.NodeOrder;
import cn.talrolor.container.annotation.NodePriority;
import cn.talrolor.container.node.Node;
import cn.talrolor.container.node.NodeService;
import cn.talrolor.container.startup.StartupNode;
import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;

/**
 * Runs the application's nodes: every class registered with the router as a Node, NodeService or
 * StartupNode is created once and started in @NodeOrder/@NodePriority order (unordered last).
 * It also gives the util helpers the application (AppContextHolder) and feeds ActivityStack.
 */
public class AppContainer {

    private static final String TAG = "AppContainer";

    /**
     * Filled once by preInit; every stage walks it front to back, so its order is the start order.
     */
    private final List<Node> nodes = new ArrayList<>();
    private Application application;
    private String processName;
    private boolean isMainProcess;

    public void attachContext(Application application) {
        this.application = application;
        AppContextHolder.init(application);
    }

    /**
     * From attachBaseContext: finds the process and creates the nodes.
     */
    public void preInit() {
        processName = findProcessName(application);
        // True only when the process name equals the package name; a secondary process, named with
        // a ':' suffix, gets false.
        isMainProcess = application.getPackageName().equals(processName);
        // Stops a second call from creating and starting duplicate node instances.
        if (!nodes.isEmpty()) {
            return;
        }
        // The LinkedHashSet drops a class registered under several interfaces and keeps discovery
        // order: NodeService classes, then Node, then StartupNode.
        Set<Class<? extends Node>> classes = new LinkedHashSet<>();
        classes.addAll(Router.getAllServiceClasses(NodeService.class));
        classes.addAll(Router.getAllServiceClasses(Node.class));
        classes.addAll(Router.getAllServiceClasses(StartupNode.class));
        for (Class<? extends Node> clazz : classes) {
            try {
                // Each class needs a no-argument constructor; a class that fails to instantiate is
                // logged and left out.
                nodes.add(clazz.getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                Log.e(TAG, "Cannot create node " + clazz.getName(), e);
            }
        }
        // Collections.sort is stable, so nodes with equal order keep discovery order.
        // Integer.compare avoids the overflow a subtraction would hit: order -5 against an
        // unordered node's Integer.MAX_VALUE still sorts -5 first.
        Collections.sort(nodes, (a, b) -> Integer.compare(orderOf(a), orderOf(b)));
    }

    /**
     * From onCreate: runs each node, registers the lifecycle callbacks it returns and runs the
     * async part of the startup nodes off the main thread.
     */
    public void postInit() {
        application.registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        final List<StartupNode> startupNodes = new ArrayList<>();
        for (final Node node : nodes) {
            Log.i(TAG, "Run node " + node.getClass().getName() + " (order " + orderOf(node)
                    + ", process " + processName + ", main " + isMainProcess + ")");
            try {
                // Callbacks are registered only after onCreate returns. If either step throws, the
                // node skips the async step, but callbacks registered so far stay.
                node.onCreate(application, processName, isMainProcess);
                List<Application.ActivityLifecycleCallbacks> callbacks = node.registerActivityLifecycleCallbacks();
                if (callbacks != null) {
                    for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                        application.registerActivityLifecycleCallbacks(callback);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Node " + node.getClass().getName() + " failed", e);
                continue;
            }
            if (node instanceof StartupNode) {
                startupNodes.add((StartupNode) node);
            }
        }
        // The async steps run one after another on a single thread, in sorted order, after every
        // main-thread onCreate has finished; a failing one is logged and the rest continue.
        if (!startupNodes.isEmpty()) {
            new Thread(() -> {
                for (StartupNode node : startupNodes) {
                    try {
                        node.asyncOnCreate(application, processName, isMainProcess);
                    } catch (Exception e) {
                        Log.e(TAG, "Node " + node.getClass().getName() + " failed off the main thread", e);
                    }
                }
            }, "startup-nodes").start();
        }
    }

    public void onConfigChanged(Configuration newConfig) {
        for (Node node : nodes) {
            node.onConfigurationChanged(newConfig);
        }
    }

    public void onLowMemory() {
        for (Node node : nodes) {
            node.onLowMemory();
        }
    }

    public void onTrimMemory(int level) {
        for (Node node : nodes) {
            node.onTrimMemory(level);
        }
    }

    public void onTerminate() {
        for (Node node : nodes) {
            node.onTerminate();
        }
    }

    /**
     * NodeOrder wins over NodePriority; with neither, Integer.MAX_VALUE puts the node last.
     * Example: order 0, priority 1 and unannotated sort as 0, 1, MAX_VALUE.
     */
    private static int orderOf(Node node) {
        NodeOrder order = node.getClass().getAnnotation(NodeOrder.class);
        if (order != null) {
            return order.order();
        }
        NodePriority priority = node.getClass().getAnnotation(NodePriority.class);
        return priority != null ? priority.priority() : Integer.MAX_VALUE;
    }

    private static String findProcessName(Context context) {
        // Application.getProcessName exists from API 28; a null or empty result falls through to
        // the process list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for this pid; getRunningAppProcesses may return null, which
        // skips the scan.
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Last resort: reporting the package name makes isMainProcess true.
        return context.getPackageName();
    }
}
