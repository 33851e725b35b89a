/*
 * Adds no fields and serves as the response class for requests whose result is ignored.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean;

public class LoginReturnDataBean extends BaseData {
    //登录返回Bean
}
