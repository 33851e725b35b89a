package cn.valvofen.lib.security.model;

/**
 * Key algorithms of the device certificates: key length and the key type the mobile shield names.
 */
public enum EnumAlgorithm {
    RSA_1024(1024, "RSA"),
    RSA_2048(2048, "RSA"),
    SM2(256, "SM2");

    private final int length;
    private final String keyType;

    EnumAlgorithm(int length, String keyType) {
        this.length = length;
        this.keyType = keyType;
    }

    public int getLength() {
        return length;
    }

    public String getKeyType() {
        return keyType;
    }
}
