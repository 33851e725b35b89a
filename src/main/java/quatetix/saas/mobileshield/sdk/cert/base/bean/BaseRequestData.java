package quatetix.saas.mobileshield.sdk.cert.base.bean;

/**
 * Base of the certificate request bodies.
 */
public class BaseRequestData {
}
