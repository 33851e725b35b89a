/*
 * Carries one push message to a PushListener: the target topic, account or alias, the text content
 * and a string map of extra values.
 */
package cn.valvofen.lib.push.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息内容
 */
public class PushMessage {
    /** 主题 */
    private String topic;
    /** 账号 */
    private String userAccount;
    /** 别名 */
    private String alias;
    /** 内容 */
    private String content;
    /** 后面扩展的Map */
    private Map<String, String> extraMap;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExtraMap() {
        // Creates an empty map on first read, so this getter never returns null and callers can
        // add entries directly. setExtraMap(null) returns it to that lazy state.
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        return extraMap;
    }

    public void setExtraMap(Map<String, String> extraMap) {
        this.extraMap = extraMap;
    }

    @Override
    public String toString() {
        // Reads the field directly, so it prints extraMap=null when the map was never set or read.
        return "PushMessage{" +
                "topic='" + topic + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", alias='" + alias + '\'' +
                ", content='" + content + '\'' +
                ", extraMap=" + extraMap +
                '}';
    }
}
