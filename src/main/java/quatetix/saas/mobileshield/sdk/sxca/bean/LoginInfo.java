package quatetix.saas.mobileshield.sdk.sxca.bean;

/**
 * Body of the eseal login post; its fields go to the service as they are.
 */
public class LoginInfo {
}
