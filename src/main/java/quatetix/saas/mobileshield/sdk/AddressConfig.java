package quatetix.saas.mobileshield.sdk;

/**
 * Address of the mobile-shield service; when null, the models read the string resource post_url.
 */
public class AddressConfig {
    public static String post_url;
}
