/*
 * One app entry read from JSON: a display name, icon URL and route URL, the loginSeeApp and
 * msgShow flags, a group name and an int sort key. It is the element type both of
 * ApplicationBean.DataBean's list and of NounApiBean's data.
 */
package com.gardevik.appproduct.model.bean;

public class AppDataBean {
    private String appName;
    private String imgUrl;
    private String uiRouteUrl;
    private boolean loginSeeApp;
    private String groupName;
    /**
     * Stays 0 when never set; nothing in this class orders entries by it, so any sorting is up to
     * the caller.
     */
    private int sort;
    private boolean msgShow;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUiRouteUrl() {
        return uiRouteUrl;
    }

    public void setUiRouteUrl(String uiRouteUrl) {
        this.uiRouteUrl = uiRouteUrl;
    }

    public boolean isLoginSeeApp() {
        return loginSeeApp;
    }

    public void setLoginSeeApp(boolean loginSeeApp) {
        this.loginSeeApp = loginSeeApp;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isMsgShow() {
        return msgShow;
    }

    public void setMsgShow(boolean msgShow) {
        this.msgShow = msgShow;
    }
}

