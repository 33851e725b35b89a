package quatetix.saas.mobileshield.sdk.cert.base.listener;

/**
 * Marker of the certificate listeners; each CA has its own.
 */
public interface ICertBaseListener {
}
