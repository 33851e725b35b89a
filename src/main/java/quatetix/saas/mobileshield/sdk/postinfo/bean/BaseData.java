/*
 * Response fields shared by subclasses: error code, message and result text.
 */
package quatetix.saas.mobileshield.sdk.postinfo.bean;

import java.io.Serializable;

class BaseData implements Serializable {
	public String errCode;
	public String msg;
	public String result;

}
