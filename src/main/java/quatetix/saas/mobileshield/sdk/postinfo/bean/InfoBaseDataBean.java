/*
 * Response holder for getInfo with company name, email, phone and public key, all as strings.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean;

import java.io.Serializable;

public class InfoBaseDataBean implements Serializable {

	public class Info{
		public String comname;
		public String email;
		public String phone;
		public String publicKey;
	}
	public Info info;
}
