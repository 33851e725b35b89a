/*
 * Holds the three identifiers a CA order returns. They are set once in the constructor and exposed
 * only through getters, so an instance does not change after creation.
 */
package cn.valvofen.lib.security.model;

/**
 * A CA order: the CA's trade id and the envelope serial number with its code.
 */
public class ApplyOrderResult {
    private String caOrderId;
    private String envsn;
    private String envSnCode;

    public ApplyOrderResult(String caOrderId, String envsn, String envSnCode) {
        this.caOrderId = caOrderId;
        this.envsn = envsn;
        this.envSnCode = envSnCode;
    }

    public String getCaOrderId() {
        return caOrderId;
    }

    public String getEnvsn() {
        return envsn;
    }

    public String getEnvSnCode() {
        return envSnCode;
    }

    @Override
    public String toString() {
        // Prints all three fields unquoted, so a null value shows as the word null.
        return "ApplyOrderResult{" +
                "caOrderId=" + caOrderId +
                ", envsn=" + envsn +
                ", envSnCode=" + envSnCode +
                "}";
    }
}
