/*
 * One signing record: result, username, sign time, signed string and client type.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean;

import java.io.Serializable;

public class SignInfoBaseDataBean implements Serializable {
	public String result;
	public String username;
	public String signtime;
	public String signstr;
	public String clientType;
}
