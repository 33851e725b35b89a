package cn.valvofen.lib.verify.personal.model;

/**
 * Body of /user/addUserCertification: the ID number and real name checked for this user.
 */
public class SubmitBeiFaDataBean {
    private String idNumber;
    private String realName;
    private String userId;

    public SubmitBeiFaDataBean(String idNumber, String realName, String userId) {
        this.idNumber = idNumber;
        this.realName = realName;
        this.userId = userId;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }
}
