/*
 * Lists the payment platforms, each with a numeric value and a short description, and keeps a
 * static map from value to constant for fromValue.
 */
package cn.valvofen.lib.pay.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付平台
 **/
public enum PayPlatform {
    ALIPAY(1, "alipay"),
    WECHAT(2, "wechat"),
    BROWSER(3, "browser");

    private static final Map<Integer, PayPlatform> ENUM_MAP = new HashMap<>();

    static {
        // Runs once when the class loads, and a repeated value throws here, so two constants that
        // share a number stop the enum from loading.
        registerEnum(values());
    }

    private int value;
    private String desc;

    PayPlatform(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public String getDesc() {
        return this.desc;
    }

    public static PayPlatform fromValue(int value) {
        // A value with no constant, such as 0 or 4, gives null.
        return ENUM_MAP.get(value);
    }

    protected static void registerEnum(PayPlatform[] items) {
        if (items != null) {
            for (PayPlatform s : items) {
                int v = s.getValue();
                PayPlatform old = ENUM_MAP.put(v, s);
                if (old != null) {
                    throw new RuntimeException("重复的value:" + old.name());
                }
            }
        }
    }
}
