/*
 * Holds five fields of a seal row with plain getters and setters; each has the same name and type
 * as the matching SealInfo field, so values copy across without conversion.
 */
package com.alderel.umplus.model;

/**
 * The short form of a seal row (SealInfoDao.getSimpleSealsByCertsn).
 */
public class SimpleSealInfo {
    private int id;
    private String sealname;
    private String picdata;
    private int state;
    private int sealType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSealname() {
        return sealname;
    }

    public void setSealname(String sealname) {
        this.sealname = sealname;
    }

    public String getPicdata() {
        return picdata;
    }

    public void setPicdata(String picdata) {
        this.picdata = picdata;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSealType() {
        return sealType;
    }

    public void setSealType(int sealType) {
        this.sealType = sealType;
    }
}
