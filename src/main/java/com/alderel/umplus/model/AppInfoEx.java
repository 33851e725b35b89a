/*
 * Holds one application row as a mutable bean: an int id and seven String columns, each read and
 * written through its own unchecked getter and setter. The field names are all lower case, and the
 * accessor names follow that spelling. An unset id reads 0 and an unset String reads null.
 */
package com.alderel.umplus.model;

/**
 * A row of the appinfo table (AppInfoDao).
 */
public class AppInfoEx {
    private int id;
    private String appidinfo;
    private String name;
    private String description;
    private String contactperson;
    private String contactphone;
    private String contactemail;
    /**
     * assigntime is kept as a String, so whatever time format is given is stored and returned
     * unchanged.
     */
    private String assigntime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppidinfo() {
        return appidinfo;
    }

    public void setAppidinfo(String appidinfo) {
        this.appidinfo = appidinfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContactperson() {
        return contactperson;
    }

    public void setContactperson(String contactperson) {
        this.contactperson = contactperson;
    }

    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public String getContactemail() {
        return contactemail;
    }

    public void setContactemail(String contactemail) {
        this.contactemail = contactemail;
    }

    public String getAssigntime() {
        return assigntime;
    }

    public void setAssigntime(String assigntime) {
        this.assigntime = assigntime;
    }
}
