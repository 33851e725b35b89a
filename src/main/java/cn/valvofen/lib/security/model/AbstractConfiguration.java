/*
 * Supplies the CA endpoints and config file name shared by security configurations. Each endpoint
 * joins a fixed path to the API base from DomainManager.
 */
package cn.valvofen.lib.security.model;

import cn.talrolor.lib.util.utils.DomainManager;

/**
 * The app backend's CA addresses (under the API url) and the name of the CA config file.
 */
public abstract class AbstractConfiguration implements SecurityConfiguration {

    /**
     * The URL is rebuilt on every call instead of cached, so each request uses whatever
     * DomainManager returns at that moment.
     */
    public String getCaTokenUrl() {
        return DomainManager.getApiUrl("/ca/caToken");
    }

    public String getNotifyCreateCAUrl() {
        return DomainManager.getApiUrl("/ca/notifyCreateCA");
    }

    public String getNotifyUpdateCADateUrl() {
        return DomainManager.getApiUrl("/ca/notifyUpdateCADate");
    }

    public String getNotifyCreateOrderUrl() {
        return DomainManager.getApiUrl("/ca/notifyCreateOrder");
    }

    public String getSetUserCAPinUrl() {
        return DomainManager.getApiUrl("/user/setUserCAPin");
    }

    public String getGetUserCAPinUrl() {
        return DomainManager.getApiUrl("/user/getUserCAPin");
    }

    /**
     * The name is fixed, and since the method is not final a subclass can override it.
     */
    public String getCaConfigName() {
        return "ca.config";
    }
}
