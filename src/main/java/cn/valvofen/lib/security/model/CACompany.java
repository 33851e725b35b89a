/*
 * Holds one CA entry as plain mutable fields with getters and setters and no checks. Every value
 * is whatever was last set: 0 for an unset int and null for an unset String. Nothing in the class
 * ties the fields to each other or validates them.
 */
package cn.valvofen.lib.security.model;

/**
 * One CA of the CA config file: its id and type (10002 BJCA), the company credentials of the
 * mobile shield, the validity in years, the renewal in days, and the Android envelope key settings.
 */
public class CACompany {
    private String caId;
    private String caType;
    private String companyId;
    private String companyKey;
    /**
     * indate counts years and renewDate counts days. Nothing here converts between the two, so
     * code that combines them has to convert explicitly. An unset value reads as 0.
     */
    private int indate;
    private int renewDate;
    /**
     * These two ints are kept as raw codes, with no enum or range check. ISecurity's
     * queryEncPrivateKey and decryptData take int symKeyType and encMode parameters of the same
     * form.
     */
    private int androidSymKeyType;
    private int androidEncModel;

    public String getCaId() {
        return caId;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public String getCaType() {
        return caType;
    }

    public void setCaType(String caType) {
        this.caType = caType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public int getIndate() {
        return indate;
    }

    public void setIndate(int indate) {
        this.indate = indate;
    }

    public int getRenewDate() {
        return renewDate;
    }

    public void setRenewDate(int renewDate) {
        this.renewDate = renewDate;
    }

    public int getAndroidSymKeyType() {
        return androidSymKeyType;
    }

    public void setAndroidSymKeyType(int androidSymKeyType) {
        this.androidSymKeyType = androidSymKeyType;
    }

    public int getAndroidEncModel() {
        return androidEncModel;
    }

    public void setAndroidEncModel(int androidEncModel) {
        this.androidEncModel = androidEncModel;
    }

    /**
     * Leaves out companyKey and androidSymKeyType and prints the other fields unquoted, so a null
     * shows as the word null.
     */
    @Override
    public String toString() {
        return "CACompany{" +
                "caId=" + caId +
                ", caType=" + caType +
                ", companyId=" + companyId +
                ", indate=" + indate +
                ", renewDate=" + renewDate +
                ", androidEncModel=" + androidEncModel +
                "}";
    }
}
