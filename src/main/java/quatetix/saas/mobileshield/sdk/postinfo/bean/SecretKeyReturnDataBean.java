/*
 * Response with the inherited fields plus a single secretKey1 string.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean;

public class SecretKeyReturnDataBean extends BaseData{
    public String secretKey1;
}
