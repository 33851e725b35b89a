package quatetix.saas.mobileshield.sdk.sxca.bean;

import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;

/**
 * An SXCA answer whose data is text.
 */
public class SXCACertResponseStr extends CertResponse {
    public String data;
}
