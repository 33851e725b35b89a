/*
 * Seal information record with a numeric ID, a seal type, a review state, a picture string whose
 * meaning depends on the seal type, and a seal name. All three numbers are boxed Integers, so
 * absent values are null. The class has no validation and no toString.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

@Keep
public class ReturnSealInfoBean {

    /**
     * Unboxing any of these Integer fields to an int while it is unset throws
     * NullPointerException.
     */
    private Integer id;

    /**
     * 印章类型
     */
    private Integer sealType;

    /**
     * 审核状态
     */
    private Integer state;

    /**
     * 草签图片：（个人章）
     * 公章图片（企业章）
     */
    private String picdata;

    private String sealname;

    public String getPicdata() {
        return picdata;
    }

    public void setPicdata(String picdata) {
        this.picdata = picdata;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSealType() {
        return sealType;
    }

    public void setSealType(Integer sealType) {
        this.sealType = sealType;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getSealname() {
        return sealname;
    }

    public void setSealname(String sealname) {
        this.sealname = sealname;
    }

}
