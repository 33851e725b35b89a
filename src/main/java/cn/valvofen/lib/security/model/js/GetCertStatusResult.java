/*
 * Reports the certificate status of one CA user with an optional error message; after construction
 * only status can change, through setStatus, while caUserId and errorMsg stay as built.
 */
package cn.valvofen.lib.security.model.js;

import cn.valvofen.lib.security.model.EnumExistStatus;

/**
 * Certificate status of one CA user.
 */
public class GetCertStatusResult {
    private String caUserId;
    private EnumExistStatus status;
    private String errorMsg;

    /**
     * errorMsg may be passed as null when there is nothing to explain; toString then prints the
     * word null.
     */
    public GetCertStatusResult(String caUserId, EnumExistStatus status, String errorMsg) {
        this.caUserId = caUserId;
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public EnumExistStatus getStatus() {
        return status;
    }

    public void setStatus(EnumExistStatus status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "GetCertStatusResult{" +
                "caUserId=" + caUserId +
                ", status=" + status +
                ", errorMsg=" + errorMsg +
                "}";
    }
}
