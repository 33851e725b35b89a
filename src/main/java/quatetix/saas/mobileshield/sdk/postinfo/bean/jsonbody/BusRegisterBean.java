package quatetix.saas.mobileshield.sdk.postinfo.bean.jsonbody;

/**
 * Register request body with the caller's own attributes.
 */
public class BusRegisterBean extends RequestBaseData {
    public String loginid;

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }
}
