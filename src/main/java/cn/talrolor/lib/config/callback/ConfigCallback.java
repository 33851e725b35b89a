/*
 * Sends a config string back to the page by formatting it into a call to
 * lib.config.onGetConfigStringCallback.
 */
package cn.talrolor.lib.config.callback;

import cn.talrolor.lib.webview.component.jsmethod.BaseJSMethod;

/**
 * 配置回调
 */
public class ConfigCallback extends BaseJSMethod {

    public void sendConfigString(String configString) {
        executeScript("lib.config.onGetConfigStringCallback('%s');", configString);
    }
}
