package com.gardevik.appproduct.model.bean;

import android.text.TextUtils;

/**
 * live.goLiveRoom's argument: the live stream path, its title, bid section code and telephone.
 */
public class goLivePageJSParameter {
    private String path;
    private String title;
    private String bidCode;
    private String telephone;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBidCode() {
        return bidCode;
    }

    public void setBidCode(String bidCode) {
        this.bidCode = bidCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /** A live room needs its stream path. */
    public boolean isValid() {
        return !TextUtils.isEmpty(path);
    }
}
