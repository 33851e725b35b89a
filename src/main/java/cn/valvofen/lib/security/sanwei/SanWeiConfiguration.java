package cn.valvofen.lib.security.sanwei;

import cn.valvofen.lib.security.model.AbstractConfiguration;

/**
 * Settings of the SANWEI platform: the backend addresses and the company id.
 */
public class SanWeiConfiguration extends AbstractConfiguration {
    private final String companyID;

    public SanWeiConfiguration(String companyID) {
        this.companyID = companyID;
    }

    public String getCompanyID() {
        return companyID;
    }
}
