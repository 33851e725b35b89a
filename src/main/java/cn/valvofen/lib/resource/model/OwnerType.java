/*
 * Maps the two owner kinds to the integer codes 1 and 2, and maps a code back to its kind.
 */
package cn.valvofen.lib.resource.model;

/**
 * 资源拥有者类型
 */
public enum OwnerType {
    USER(1),
    DEPARTMENT(2);

    private final int value;

    OwnerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for a value that no type has.
     */
    public static OwnerType fromValue(int value) {
        // This is a linear scan of the constants: fromValue(2) gives DEPARTMENT, while
        // fromValue(3) matches none and falls through to null.
        for (OwnerType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
