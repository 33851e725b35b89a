/*
 * Lets page script ask for the contents of a config file by name. getConfigString logs the name
 * and passes the work to execute. A SimpleAsyncTask then reads the text through ConfigManager in
 * doInBackground. In onPostExecute it hands the text to the ConfigCallback that findJSMethod
 * returns.
 */
package cn.talrolor.lib.config.jsinterface;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import cn.talrolor.lib.config.ConfigManager;
import cn.talrolor.lib.config.callback.ConfigCallback;
import cn.talrolor.lib.util.model.LogModule;
import cn.talrolor.lib.util.log.Logger;
import cn.talrolor.lib.util.async.SimpleAsyncTask;
import cn.talrolor.lib.webview.component.jsinterface.SimpleJSInterface;

/**
 * 配置JS接口
 */
@Keep
public class ConfigJSInterface extends SimpleJSInterface {

    @JavascriptInterface
    public void getConfigString(final String fileName) {
        Logger.info(LogModule.CONFIG, "fileName: [%s]", fileName);
        execute(new Runnable() {
            @Override
            public void run() {
                getConfigStringInWorkThread(fileName);
            }
        });
    }

    /**
     * 在后台读取配置内容，完成后回调给JS
     * @param fileName 文件名
     */
    private void getConfigStringInWorkThread(String fileName) {
        new SimpleAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ConfigManager.getInstance().getConfigString(fileName);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A missing config is sent as an empty string, so the JS callback always receives
                // a string argument.
                if (s == null) {
                    s = "";
                }
                // If no ConfigCallback is found, the result is dropped and the page gets no
                // callback.
                ConfigCallback callback = findJSMethod(ConfigCallback.class);
                if (callback != null) {
                    callback.sendConfigString(s);
                }
            }
        }.execute(new Void[0]);
    }
}
