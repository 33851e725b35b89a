package quatetix.saas.mobileshield.sdk.sxca.bean;

import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseRequestData;

/**
 * An SXCA certificate request body; its fields go to the service as they are.
 */
public class SXCACertRequestData extends BaseRequestData {
}
