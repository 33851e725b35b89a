/*
 * Stand-in for the Tencent TBS (X5) web engine SDK, which no registry serves. It runs on the
 * platform android.webkit engine and carries only the members this project calls.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The X5 kernel is never downloaded or installed here: pages run on the system engine, so the
 * init callbacks report the core ready and the X5 view not loaded.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onViewInitFinished(boolean x5Loaded);

        void onCoreInitFinished();
    }

    private static final Map<String, Object> settings = new HashMap<>();
    private static TbsListener tbsListener;
    private static boolean downloadWithoutWifi;

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void preInit(Context context) {
        // The system engine needs no preparation.
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void setDownloadWithoutWifi(boolean value) {
        downloadWithoutWifi = value;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
