package com.garlator.dyrz.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK's open screens by name, so that a result can close them all. */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private final Map<String, Activity> activities = new LinkedHashMap<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public synchronized void putActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    /** Forgets the screen and finishes it if it is not finishing already. */
    public synchronized void closeActivity(String name) {
        Activity activity = activities.remove(name);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized void finishAll() {
        for (String name : new ArrayList<>(activities.keySet())) {
            closeActivity(name);
        }
    }
}
