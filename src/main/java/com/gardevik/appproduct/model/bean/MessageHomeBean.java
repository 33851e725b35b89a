/*
 * Pairs a message text with its creation date, both kept as plain strings.
 */
package com.gardevik.appproduct.model.bean;

public class MessageHomeBean {
    private String meaagseInfo;
    /**
     * Text as received, not parsed into a date.
     */
    private String createDate;

    public String getMeaagseInfo() {
        return meaagseInfo;
    }

    public void setMeaagseInfo(String meaagseInfo) {
        this.meaagseInfo = meaagseInfo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}

