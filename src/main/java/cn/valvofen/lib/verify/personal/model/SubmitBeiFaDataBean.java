package cn.valvofen.lib.verify.personal.model;

/**
 * Body of /user/addUserCertification: the ID number and real name checked for this user; the
 * upload page (/app/addUserCertification) also sends the resource ids of the ID card's two sides
 * and two more values, which it leaves empty (their names are not known from the code).
 */
public class SubmitBeiFaDataBean {
    private String idNumber;
    private String realName;
    private String userId;
    private String idCardFrontResourceId;
    private String idCardBackResourceId;
    private String faceResourceId;
    private String remark;

    public SubmitBeiFaDataBean(String idNumber, String realName, String userId) {
        this.idNumber = idNumber;
        this.realName = realName;
        this.userId = userId;
    }

    public SubmitBeiFaDataBean(String idNumber, String realName, String userId, String idCardFrontResourceId,
                               String idCardBackResourceId, String faceResourceId, String remark) {
        this(idNumber, realName, userId);
        this.idCardFrontResourceId = idCardFrontResourceId;
        this.idCardBackResourceId = idCardBackResourceId;
        this.faceResourceId = faceResourceId;
        this.remark = remark;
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

    public String getIdCardFrontResourceId() {
        return idCardFrontResourceId;
    }

    public String getIdCardBackResourceId() {
        return idCardBackResourceId;
    }

    public String getFaceResourceId() {
        return faceResourceId;
    }

    public String getRemark() {
        return remark;
    }
}
