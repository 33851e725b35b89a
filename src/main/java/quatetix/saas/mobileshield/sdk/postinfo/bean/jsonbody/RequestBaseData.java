/*
 * Fields sent in every request body: company id, secret key, udid and app id.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean.jsonbody;

import java.io.Serializable;

/**
 *request公共数据
 */
public class RequestBaseData implements Serializable {

    public String companyId;
    public String secretKey;
    public String udid;

    public String appId;

}
