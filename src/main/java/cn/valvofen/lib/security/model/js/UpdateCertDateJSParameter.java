/*
 * Holds the parameters of a request to update certificate dates, and checks that they are complete
 * before use. isValid requires caId and orderId, plus envsn and envSnCode for one specific scheme.
 * toString prints all four fields in order.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

@Keep
public class UpdateCertDateJSParameter {
    // 证书方案
    private String caId;
    // 任务ID
    private String orderId;
    private String envsn;
    private String envSnCode;

    /**
     * Returns false at the first missing field. The two env fields are checked only when caId is
     * exactly "10002", so caId "10001" with an empty envsn still passes. A missing field is
     * whatever StringUtils.isEmpty reports.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(caId)) {
            return false;
        }
        if (StringUtils.isEmpty(orderId)) {
            return false;
        }
        // 证书方案 10002 还需要 envsn 和 envSnCode
        if ("10002".equals(caId)) {
            if (StringUtils.isEmpty(envsn)) {
                return false;
            }
            if (StringUtils.isEmpty(envSnCode)) {
                return false;
            }
        }
        return true;
    }

    public String getCaId() {
        return caId;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEnvsn() {
        return envsn;
    }

    public void setEnvsn(String envsn) {
        this.envsn = envsn;
    }

    public String getEnvSnCode() {
        return envSnCode;
    }

    public void setEnvSnCode(String envSnCode) {
        this.envSnCode = envSnCode;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' rather than
        // being left out.
        final StringBuffer sb = new StringBuffer("UpdateCertDateJSParameter{");
        sb.append("caId='").append(caId).append('\'');
        sb.append(", orderId='").append(orderId).append('\'');
        sb.append(", envsn='").append(envsn).append('\'');
        sb.append(", envSnCode='").append(envSnCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
