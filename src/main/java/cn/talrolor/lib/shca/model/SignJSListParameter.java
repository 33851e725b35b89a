/*
 * Batch signing request for one certificate, identified by certId and certsn, together with an
 * authorising user, a device and a list of signPlainBean items. Each item carries source text, a
 * certificate, a sign field and grant and user details. The same item type comes back through
 * ISHResultHandler.onSignatureComplete, so one class serves as both the request element and the
 * result element. isValid requires the certificate identifiers and a non-empty list.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

import java.util.List;

@Keep
public class SignJSListParameter {

    private String certId;
    private String certsn;
    private String authUserId;
    /**
     * deviceId and authUserId exist both here and on each item, and nothing in this class copies
     * values from one level to the other.
     */
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * data is null until it is set, and isValid treats a null list the same as an empty one.
     */
    private List<signPlainBean> data;


    /**
     * The null test comes before data.size() and && short-circuits, so a null list yields false
     * instead of throwing; an empty list also yields false. The items themselves are not
     * inspected, and deviceId and authUserId are not required.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(certId) && !StringUtils.isEmpty(certsn) && data != null && data.size() != 0;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertsn() {
        return certsn;
    }

    public void setCertsn(String certsn) {
        this.certsn = certsn;
    }

    public String getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserId(String authUserId) {
        this.authUserId = authUserId;
    }


    public List<signPlainBean> getData() {
        return data;
    }

    public void setData(List<signPlainBean> data) {
        this.data = data;
    }

    /**
     * The lower-case name is part of the public type SignJSListParameter.signPlainBean, which
     * appears in the ISHResultHandler.onSignatureComplete signature. Renaming the class changes
     * that signature.
     */
    @Keep
    public static class signPlainBean {


        /**
         * signPlainText : 源数据（Base64String）
         * cert : 签名者证书的公钥（Base64String 证书公钥）
         * sigAlg : 签名算法预留字段 默认为null
         */

        private String deviceId;
        /**
         * The grant fields and the user fields are parallel sets of name, ID number and phone, and
         * no code here relates the two sets.
         */
        private String authUserId;
        private String grantUserName;
        private String grantUserIdNo;
        private String grantUserPhone;
        private String userName;
        private String userIdNo;
        private String userPhone;
        private String grantContentType;
        private String grantUserType;
        private String signPlainText;
        /**
         * sign is separate from signPlainText and cert, and no method in this class fills it.
         */
        private String sign;
        private String cert;
        /**
         * sigAlg is typed Object, so any value is stored unchanged and callers must cast what
         * getSigAlg returns.
         */
        private Object sigAlg;

        /**
         * bizNo exists only on items and has no counterpart at the list level.
         */
        private String bizNo;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSignPlainText() {
            return signPlainText;
        }

        public void setSignPlainText(String signPlainText) {
            this.signPlainText = signPlainText;
        }

        public String getCert() {
            return cert;
        }

        public void setCert(String cert) {
            this.cert = cert;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public Object getSigAlg() {
            return sigAlg;
        }

        public void setSigAlg(Object sigAlg) {
            this.sigAlg = sigAlg;
        }


        public String getAuthUserId() {
            return authUserId;
        }

        public void setAuthUserId(String authUserId) {
            this.authUserId = authUserId;
        }

        public String getGrantUserName() {
            return grantUserName;
        }

        public void setGrantUserName(String grantUserName) {
            this.grantUserName = grantUserName;
        }

        public String getGrantUserIdNo() {
            return grantUserIdNo;
        }

        public void setGrantUserIdNo(String grantUserIdNo) {
            this.grantUserIdNo = grantUserIdNo;
        }

        public String getGrantUserPhone() {
            return grantUserPhone;
        }

        public void setGrantUserPhone(String grantUserPhone) {
            this.grantUserPhone = grantUserPhone;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserIdNo() {
            return userIdNo;
        }

        public void setUserIdNo(String userIdNo) {
            this.userIdNo = userIdNo;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getGrantContentType() {
            return grantContentType;
        }

        public void setGrantContentType(String grantContentType) {
            this.grantContentType = grantContentType;
        }

        public String getGrantUserType() {
            return grantUserType;
        }

        public void setGrantUserType(String grantUserType) {
            this.grantUserType = grantUserType;
        }

        public String getBizNo() {
            return bizNo;
        }

        public void setBizNo(String bizNo) {
            this.bizNo = bizNo;
        }
    }
}
