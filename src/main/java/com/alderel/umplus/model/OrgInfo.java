/*
 * Holds one organisation record as twenty-two plain fields with matching getters and setters that
 * store values unchanged; nothing checks that the identity numbers agree with each other or with
 * the paper type.
 */
package com.alderel.umplus.model;

/**
 * An organisation row of the orginfo table (OrgInfoDao).
 */
public class OrgInfo {
    private int id;
    private String commonName;
    /**
     * paperType is an int code paired with paperNo; its codes are not defined in this class, and
     * an unset value reads 0.
     */
    private int paperType;
    private String paperNo;
    /**
     * certification is an int, not a boolean, so it can carry more than two states; it reads 0
     * until set.
     */
    private int certification;
    private String lrName;
    /**
     * lrPaperType and lrPaperNo form a second code and number pair, built the same way as
     * paperType and paperNo.
     */
    private int lrPaperType;
    private String lrPaperNo;
    /**
     * The three place names are free text; none is checked against a list.
     */
    private String countryName;
    private String provinceName;
    private String localityName;
    /**
     * The five registration numbers are Strings, so leading zeros and letters are kept exactly;
     * any of them may be null, since nothing sets a default.
     */
    private String creditNumber;
    private String organizationCode;
    private String icRegistrationNumber;
    private String taxationNumber;
    private String institutionsNumber;
    private String insuranceNumber;
    private String organizationUid;
    /**
     * Nothing here checks that accountName and accountUid belong together.
     */
    private String accountName;
    private String accountUid;
    /**
     * phoneno is a String, so a leading zero or a plus sign is kept.
     */
    private String phoneno;
    /**
     * orgType is another int code whose values are not defined here; it reads 0 until set.
     */
    private int orgType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public String getPaperNo() {
        return paperNo;
    }

    public void setPaperNo(String paperNo) {
        this.paperNo = paperNo;
    }

    public int getCertification() {
        return certification;
    }

    public void setCertification(int certification) {
        this.certification = certification;
    }

    public String getLrName() {
        return lrName;
    }

    public void setLrName(String lrName) {
        this.lrName = lrName;
    }

    public int getLrPaperType() {
        return lrPaperType;
    }

    public void setLrPaperType(int lrPaperType) {
        this.lrPaperType = lrPaperType;
    }

    public String getLrPaperNo() {
        return lrPaperNo;
    }

    public void setLrPaperNo(String lrPaperNo) {
        this.lrPaperNo = lrPaperNo;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getLocalityName() {
        return localityName;
    }

    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }

    public String getCreditNumber() {
        return creditNumber;
    }

    public void setCreditNumber(String creditNumber) {
        this.creditNumber = creditNumber;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getIcRegistrationNumber() {
        return icRegistrationNumber;
    }

    public void setIcRegistrationNumber(String icRegistrationNumber) {
        this.icRegistrationNumber = icRegistrationNumber;
    }

    public String getTaxationNumber() {
        return taxationNumber;
    }

    public void setTaxationNumber(String taxationNumber) {
        this.taxationNumber = taxationNumber;
    }

    public String getInstitutionsNumber() {
        return institutionsNumber;
    }

    public void setInstitutionsNumber(String institutionsNumber) {
        this.institutionsNumber = institutionsNumber;
    }

    public String getInsuranceNumber() {
        return insuranceNumber;
    }

    public void setInsuranceNumber(String insuranceNumber) {
        this.insuranceNumber = insuranceNumber;
    }

    public String getOrganizationUid() {
        return organizationUid;
    }

    public void setOrganizationUid(String organizationUid) {
        this.organizationUid = organizationUid;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }
}
