package cn.valvofen.lib.security.model.net;

/**
 * Algorithm type of a certificate as the backend's notify calls send it.
 */
public enum EnumCertAlgorithm {
    RSA_1024(1),
    RSA_2048(2),
    SM2_256(3);

    private final int value;

    EnumCertAlgorithm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
