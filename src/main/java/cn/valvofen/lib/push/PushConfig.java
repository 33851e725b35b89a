/*
 * Carries the app id and app key used to start push. PushManager.initialize fills a fresh instance
 * from the asset file and reads both values back from it.
 */
package cn.valvofen.lib.push;

/**
 * 推送配置
 */
public class PushConfig {
    private String appId;
    private String appKey;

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

    @Override
    public String toString() {
        return "PushConfig{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                '}';
    }
}
