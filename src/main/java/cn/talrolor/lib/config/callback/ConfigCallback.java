package cn.talrolor.lib.config.callback;

import cn.talrolor.lib.webview.component.jsmethod.JSMethod;

/**
 * 配置回调
 */
public class ConfigCallback extends JSMethod {

    /**
     * Sends the config text to the page through lib.config.onGetConfigStringCallback.
     */
    public void sendConfigString(String configString) {
        executeScript("lib.config.onGetConfigStringCallback('%s');", configString);
    }
}
