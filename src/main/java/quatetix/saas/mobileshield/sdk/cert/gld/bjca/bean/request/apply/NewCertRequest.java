/*
 * Data of a BJCA certificate order: the user and trade ids, the organisation paper type and
 * number, the unit and common names, and the invoice company, tax number and e-mail, filled
 * through setters only.
 */
package quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.apply;

import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseRequestData;

/**
 * BJCA certificate order: the user, the trade id, the organisation paper and the invoice.
 */
public class NewCertRequest extends BaseRequestData {
    /**
     * The class has no getters, so Gson's default field reflection reads these when newCert posts
     * them; keys keep these exact spellings such as tradeid and taxserialno, and a field never set
     * is left out of the JSON.
     */
    private String userId;
    private String tradeid;
    private String paperType;
    private String paperId;
    private String unitName;
    private String commonName;
    private String company;
    private String taxserialno;
    private String email;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTradeid(String tradeid) {
        this.tradeid = tradeid;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setTaxserialno(String taxserialno) {
        this.taxserialno = taxserialno;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
