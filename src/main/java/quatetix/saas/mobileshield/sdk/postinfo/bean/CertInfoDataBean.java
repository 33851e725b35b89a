/*
 * Holds the encCert, encPrivate and signCert strings that getCert returns for a user.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean;

import java.io.Serializable;

public class CertInfoDataBean implements Serializable {

	public class Info{
		public String encCert;
		public String encPrivate;
		public String signCert;

	}
	public Info info;
}
