/*
 * A single static lookup with no caching, so each call fetches the config text again and parses
 * it.
 */
package cn.valvofen.lib.pay.polling;

import cn.talrolor.lib.config.ConfigManager;
import cn.talrolor.lib.util.text.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 从 common.config 读取轮询间隔，默认 2.0
 **/
public class PollingConfig {

    public static float getPollingInterval() {
        float pollingInterval = 2.0f;

        String content = ConfigManager.getInstance().getConfig("common.config");
        // Empty text, bad JSON or a missing key all leave the default of 2.0, while
        // {"pollingInterval":3.5} gives 3.5.
        if (StringUtils.isNotEmpty(content)) {
            try {
                JSONObject object = JSON.parseObject(content);
                if (null != object) {
                    Float value = object.getFloat("pollingInterval");
                    if (null != value) {
                        pollingInterval = value;
                    }
                }
            } catch (Exception e) {
                // The exception is printed and not rethrown, so callers always get a value back.
                e.printStackTrace();
            }
        }

        return pollingInterval;
    }
}
