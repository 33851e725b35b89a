package quatetix.saas.mobileshield.sdk.business.sync.util;

/**
 * A mobile-shield request that failed: the service's error code, or the transport error.
 */
public class SyncMobileShieldException extends Exception {
    public SyncMobileShieldException(String message) {
        super(message);
    }
}
