/*
 * Numbered list of certificate and seal operations, each paired with a Chinese description. A
 * static map indexes the constants by number, so fromValue can turn an incoming integer back into
 * a constant. Class initialisation fails if two constants share a number.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
@Keep
public enum EnumCertFunctionType {

    APPLICERT(1, "申请证书"),

    SIGNCERT(2, "签名功能"),

    QRCERT(3, "扫码加解密"),

    RENEW(4, "证书更新"),

    MODIFY(5, "申请变更"),

    REVOKE(6, "申请注销"),

    QUERY(7, "查询本地证书"),

    APPLYSEAL(8, "申请印章"),

    MAKESEAL(9, "制作印章"),

    SEALINFO(10, "印章信息"),

    SEALSTATUS(11, "印章状态"),

    DOWNSEAL(12, "印章下载"),

    SEALREVOKE(13, "印章撤销");

    private int value;
    private String desc;

    EnumCertFunctionType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Java runs static initialisers in source order, so this map must be declared above the static
     * block that fills it. Moved below that block, it would still be null when registerEnum runs.
     */
    private static final Map<Integer, EnumCertFunctionType> ENUM_MAP = new HashMap<>();

    static {
        EnumCertFunctionType.registerEnum(EnumCertFunctionType.values());
    }

    /**
     * fromValue(4) gives RENEW, while a number with no constant, such as 0 or 14, gives null.
     */
    public static EnumCertFunctionType fromValue(int value) {
        return EnumCertFunctionType.ENUM_MAP.get(value);
    }

    protected static void registerEnum(EnumCertFunctionType[] enums) {
        if (enums != null) {
            for (EnumCertFunctionType type : enums) {
                final int value = type.getValue();
                // put returns the constant already stored under that number, so a non-null result
                // means a duplicate. The exception then names the earlier constant and aborts
                // class loading.
                final EnumCertFunctionType prev = ENUM_MAP.put(value, type);
                if (prev != null)
                    throw new RuntimeException("重复的value:" + prev.name());
            }
        }
    }
}
