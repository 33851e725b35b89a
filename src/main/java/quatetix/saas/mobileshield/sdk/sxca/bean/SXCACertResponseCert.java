package quatetix.saas.mobileshield.sdk.sxca.bean;

/**
 * The certificate whose business data is asked for; its fields go to the service as they are.
 */
public class SXCACertResponseCert {
}
