package cn.talrolor.lib.util.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in creation order, the newest on top. The app container registers
 * {@link #getInstance()} with {@link Application#registerActivityLifecycleCallbacks}.
 */
public class ActivityStack extends LifecycleCallbacksAdapter {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private static final String SIGN_PAGE = "SignPageActivity";

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // The resumed activity is the one on top.
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    /** The top activity, or null when none is alive. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    public Activity getLastActivity() {
        return getTopActivity();
    }

    public Context getTopContext() {
        return getTopActivity();
    }

    /** True while at least one activity is started (visible). */
    public synchronized boolean hasForeground() {
        return startedCount > 0;
    }

    public void finishAll() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivities() {
        finishAll();
    }

    /** The H5 closed its sign pages: the native sign page activities close with them. */
    public void onSignPageClosed() {
        List<Activity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            if (SIGN_PAGE.equals(activity.getClass().getSimpleName()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
