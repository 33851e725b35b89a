package cn.valvofen.lib.resource.model;

/**
 * 资源类型: 1 公开, 2 私有 (the token uploader sends these values as "type")
 */
public enum ResourceType {
    PUBLIC_RESOURCE(1),
    PRIVATE_RESOURCE(2);

    private final int value;

    ResourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value that no type has.
     */
    public static ResourceType fromValue(int value) {
        for (ResourceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
