/*
 * Holds a single app id, and isValid is true only when StringUtils.isEmpty reports that the id is
 * not empty.
 */
package cn.valvofen.lib.pay.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

@Keep
public class PayAssetConfig {
    /**
     * No constructor sets this field, so it stays null until setAppId is called.
     */
    private String appId;

    public boolean isValid() {
        return !StringUtils.isEmpty(appId);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return "PayAssetConfig{"
                + "appId='" + appId + '\''
                + '}';
    }
}
