package cn.valvofen.lib.security.model;

/**
 * AES modes with PKCS#5 padding; CBC uses a zero IV.
 */
public enum EnumAESModel {
    ECB("AES/ECB/PKCS5Padding"),
    CBC("AES/CBC/PKCS5Padding");

    private final String transformation;

    EnumAESModel(String transformation) {
        this.transformation = transformation;
    }

    public String getTransformation() {
        return transformation;
    }
}
