package cn.talrolor.lib.widget.navigationbar;

import android.content.Context;

import cn.talrolor.lib.widget.navigationbar.config.NavigationBarConfig;
import cn.talrolor.lib.widget.navigationbar.view.NavigationBar;

/**
 * Creates navigation bars and their configs. Each config call returns a fresh default config, so
 * one screen's changes never reach another.
 */
public class NavigationBarManager {

    private static final NavigationBarManager INSTANCE = new NavigationBarManager();

    public static NavigationBarManager getInstance() {
        return INSTANCE;
    }

    public NavigationBar createNavigationBar(Context context) {
        return new NavigationBar(context);
    }

    public NavigationBar create(Context context) {
        return createNavigationBar(context);
    }

    public NavigationBarConfig createConfig() {
        return new NavigationBarConfig();
    }

    public NavigationBarConfig getConfig() {
        return createConfig();
    }

    public NavigationBarConfig getDefaultConfig() {
        return createConfig();
    }
}
