/*
 * Forwards each Application lifecycle call to one AppContainer. In attachBaseContext the container
 * gets the context and runs preInit before MultiDex.install. In onCreate it gets the context again
 * and runs postInit. Configuration, memory and terminate events are passed straight through after
 * the framework's own handling.
 */
package com.gardevik.appproduct.application;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.talrolor.container.AppContainer;

public class BSApplication extends MultiDexApplication {

    /**
     * One container per application instance. Every lifecycle method below delegates to this same
     * object.
     */
    private final AppContainer container = new AppContainer();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        container.attachContext(this);
        // preInit runs before MultiDex.install. On devices that need MultiDex, only classes in the
        // primary dex file can be loaded at this point.
        container.preInit();
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The context is attached again here, so postInit sees the fully created application.
        container.attachContext(this);
        container.postInit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        container.onConfigChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        container.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        container.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        container.onTerminate();
    }
}
