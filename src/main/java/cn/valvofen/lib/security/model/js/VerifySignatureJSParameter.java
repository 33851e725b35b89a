/*
 * Carries a request to verify a signature over a plaintext for a CA user, and isValid decides
 * whether the request is complete. The algorithm is an int code, and zero counts as unset. The
 * pretreatment flag is carried along but is never checked by isValid.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

@Keep
public class VerifySignatureJSParameter {

    /**
     * Zero is both the int default and the value isValid rejects, so an algorithm that was never
     * set fails validation.
     */
    private int algorithm;
    /**
     * CA用户ID
     */
    private String caUserId;
    /**
     * 被签名明文
     */
    private String plaintext;
    /**
     * 被签名后的签名值
     */
    private String signature;
    /**
     * 是否已进行预处理。
     */
    private boolean pretreatmentPlaintext;

    /**
     * Rejects algorithm 0, then an empty caUserId, plaintext or signature, in that order.
     * pretreatmentPlaintext has no effect on the result, so either flag value passes when the
     * other fields are filled.
     */
    public boolean isValid() {
        if (algorithm == 0)
            return false;

        if (StringUtils.isEmpty(caUserId))
            return false;

        if (StringUtils.isEmpty(plaintext))
            return false;

        if (StringUtils.isEmpty(signature))
            return false;

        return true;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public String getCaUserId() {
        return caUserId;
    }

    public void setCaUserId(String caUserId) {
        this.caUserId = caUserId;
    }

    public String getPlaintext() {
        return plaintext;
    }

    public void setPlaintext(String plaintext) {
        this.plaintext = plaintext;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isPretreatmentPlaintext() {
        return pretreatmentPlaintext;
    }

    public void setPretreatmentPlaintext(boolean pretreatmentPlaintext) {
        this.pretreatmentPlaintext = pretreatmentPlaintext;
    }

    @Override
    public String toString() {
        return "VerifySignatureJSParameter{" +
                "algorithm=" + algorithm +
                ", caUserId='" + caUserId + '\'' +
                ", plaintext='" + plaintext + '\'' +
                ", signature='" + signature + '\'' +
                ", pretreatmentPlaintext=" + pretreatmentPlaintext +
                '}';
    }
}
