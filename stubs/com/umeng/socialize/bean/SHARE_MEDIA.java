/*
 * Stand-in for the UMeng share and login SDK (com.umeng.socialize), an outside service that no
 * registry serves. Only the members this project calls.
 */
package com.umeng.socialize.bean;

/** The share and login platforms, with the package of the app that serves each. */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), QQ("com.tencent.mobileqq");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
