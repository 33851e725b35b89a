/*
 * Exposes version and external-link functions to web pages. The version calls read the installed
 * version name, trigger an update check against a fixed config name, and report or record the
 * unread-version state kept by the version manager. The three open methods share hasScheme, which
 * lets a URI through only when its scheme is in that method's own allow list; anything else
 * returns silently before the system is asked to open it.
 */
package com.gardevik.appproduct.jsinterface;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.system.DevicesUtils;
import cn.talrolor.lib.util.system.SystemUtils;
import cn.talrolor.lib.version.manager.VersionManager;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

@Keep
public class VersionJSInterface extends SimpleJSInterface {

    private static final String VERSION_CONFIG_NAME = "huijiaoyi/version.config";

    @JavascriptInterface
    public String getVersion() {
        Logger.log(LogModule.WEBVIEW, "getversion");
        Activity context = ActivityStack.getInstance().getCurrentActivity();
        // Returns the version name for the activity on top of the stack as a plain string to the
        // calling script.
        return DevicesUtils.getVersionName(context);
    }

    @JavascriptInterface
    public void updateVersion(final String data) {
        Logger.log(LogModule.WEBVIEW, "getversion" + data);
        Activity activity = ActivityStack.getInstance().getCurrentActivity();
        // The data argument is only logged; the check always uses the fixed config name and the
        // value 1.
        VersionManager.getInstance().checkUpdate(activity, VERSION_CONFIG_NAME, 1);
    }

    @JavascriptInterface
    public void openBrowser(String data) {
        Logger.log(LogModule.WEBVIEW, "openBrowser" + data);
        // Only http and https links go on; a URI such as "tel:123" has the scheme "tel" and is
        // dropped here.
        if (!hasScheme(data, "http", "https")) {
            return;
        }
        // Uses the application context rather than the current activity, and passes the extra true
        // flag that the other two open methods leave out.
        SystemUtils.openUri(AppContextHolder.getContext(), data, true);
    }

    @JavascriptInterface
    public void openAlipay(String data) {
        Logger.log(LogModule.WEBVIEW, "openAlipay" + data);
        if (!hasScheme(data, "alipays", "alipay", "http", "https")) {
            return;
        }
        SystemUtils.openUri(AppContextHolder.getContext(), data);
    }
    @JavascriptInterface
    public void openWeChat(String data) {
        Logger.log(LogModule.WEBVIEW, "openWeChat" + data);
        if (!hasScheme(data, "weixin", "http", "https")) {
            return;
        }
        SystemUtils.openUri(AppContextHolder.getContext(), data);
    }

    private static boolean hasScheme(String data, String... schemes) {
        if (data == null) {
            return false;
        }
        String scheme = Uri.parse(data).getScheme();
        if (scheme == null) {
            return false;
        }
        for (String s : schemes) {
            if (s.equalsIgnoreCase(scheme)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示小红点
     * 返回0：需要显示
     * 返回1：不需要显示
     */
    @JavascriptInterface
    public String canShowUnreadVersion() {
        try {
            // Any exception thrown while reading or testing this value falls to the catch and
            // yields "1", so the dot stays hidden on error.
            Boolean isUpData = VersionManager.getInstance().hasUnreadVersion();
            Logger.log(LogModule.WEBVIEW, "是否显示小红点" + isUpData);
            if (isUpData) {
                return "0";
            } else
             return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "1";
    }
    @JavascriptInterface
    public void updateUnreadVersion(final String data) {
        try {
            Logger.log(LogModule.WEBVIEW, "添加已读版本" + data);
            // Hands the page's version string to the version manager to record as read; failures
            // are only printed, and the page gets no result either way.
            VersionManager.getInstance().addReadVersion(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
