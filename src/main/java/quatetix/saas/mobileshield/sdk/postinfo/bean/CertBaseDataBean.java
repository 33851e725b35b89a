/*
 * Wraps one Cert record returned by getCertInfo, and every field in it, keys and algorithm names
 * included, is kept as a plain string.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean;

import java.io.Serializable;

public class CertBaseDataBean implements Serializable {

	public class Cert{
		public String country;
		public String from;
		public String hashAlg;
		public String issuer;
		public String pubKey;
		public String seriealNum;
		public String signAlg;
		public String to;
		public String user;
		public String version;
	}

	public Cert cert;
}
