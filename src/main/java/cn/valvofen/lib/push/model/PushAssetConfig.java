package cn.valvofen.lib.push.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

/**
 * config_push.json: the push service's app id and key.
 */
@Keep
public class PushAssetConfig {
    private String appId;
    private String appKey;

    /**
     * Valid only when both the app id and the key are set.
     */
    public boolean isValid() {
        return StringUtils.isNotEmpty(appId) && StringUtils.isNotEmpty(appKey);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
